/*
 * Transform step that replaces each source object with all values of one attribute and uses the
 * attribute's type as its result type.
 */
package ch.ixrorex.projects.oqult.operation.transform;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.operation.Operation;

import java.util.List;

import lombok.NonNull;

public class Map<O, A> extends TransformOperation<O, A> {

    private final Attribute<O, A> attribute;

    public Map(@NonNull Attribute<O, A> attribute, @NonNull Operation<O> operation) {
        super(attribute.getAttributeType(), operation);
        this.attribute = attribute;
    }

    @Override
    public List<A> transform(O object) {
        // Zero, one or many values per object, so one input may disappear or fan out.
        return this.attribute.getValues(object);
    }
}
