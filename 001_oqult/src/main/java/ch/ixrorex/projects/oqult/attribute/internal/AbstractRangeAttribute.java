/*
 * Attribute base whose value for an object is a commons-lang3 Range instead of a single value.
 */
package ch.ixrorex.projects.oqult.attribute.internal;

import lombok.NonNull;

import org.apache.commons.lang3.Range;

public abstract class AbstractRangeAttribute<O, A> extends AbstractAttribute<O, A> {

    /**
     * Lombok rejects a null name here, so the parent's fallback name never applies.
     */
    public AbstractRangeAttribute(@NonNull Class<O> objectType, @NonNull Class<A> attributeType, @NonNull String attributeName) {
        super(objectType, attributeType, attributeName);
    }

    public abstract Range<A> getValue(O object);
}
