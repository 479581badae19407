package ch.ixrorex.projects.oqultig.operation.transform;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Operation;

import java.util.Iterator;

import lombok.NonNull;

/**
 * This query maps an object to the values of an attribute.
 *
 * @param <O> The object
 * @param <A> The attribute type
 */
public class Map<O, A> extends TransformOperation<O, A> {
    private final Attribute<O, A> attribute;

    public Map(@NonNull Attribute<O, A> attribute, @NonNull Operation<O> operation) {
        // The resulting operation takes the attribute's value type as its object type.
        super(attribute.getAttributeType(), operation);
        this.attribute = attribute;
    }

    /**
     * One object can yield zero, one or many values, depending on what the attribute returns.
     */
    @Override
    public Iterator<A> transform(O object) {
        return attribute.getValues(object).iterator();
    }
}
