/*
 * Map-based attribute index whose values are the lists of objects sharing a key.
 */
package ch.ixrorex.projects.oqultig.index.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.index.Factory;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;

/**
 * Fixes each map value to a list, so one key can stand for every object holding that attribute
 * value. getKeys still counts distinct keys, not objects.
 */
public abstract class AbstractMapBasedListValuesAttributeIndex<O, A, M extends Map<A, List<O>>>
        extends AbstractMapBasedAttributeIndex<O, A, List<O>, M> {

    protected AbstractMapBasedListValuesAttributeIndex(@NonNull Attribute<O, A> attribute, @NonNull Set<Class<? extends Query>> supportedQueries,
            @NonNull Factory<M> objectFactory) {
        // Query support and naming come unchanged from the base class.
        super(attribute, supportedQueries, objectFactory);
    }
}
