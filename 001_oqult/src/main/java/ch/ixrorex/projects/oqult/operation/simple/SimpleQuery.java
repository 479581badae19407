/*
 * Base for queries on one attribute. It adds the attribute to AbstractOperation's class-and-type
 * equality, and Equal and SubQuery layer their own fields on top by calling super.equals.
 */
package ch.ixrorex.projects.oqult.operation.simple;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.operation.internal.AbstractOperation;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * An abstract class, which represents operations which have an attribute
 *
 * @param <O> Object type
 * @param <A> Attribute type
 */
@Getter
public abstract class SimpleQuery<O, A> extends AbstractOperation<O> implements Query<O> {
    private final Attribute<O, A> attribute;

    public SimpleQuery(@NonNull Attribute<O, A> attribute) {
        super(attribute.getObjectType());
        this.attribute = attribute;
    }

    @Override
    public boolean equals(Object other) {
        // Requires the exact same class, so an Equal never equals an In on the same attribute.
        if (other == null || this.getClass() != other.getClass()) return false;
        SimpleQuery<?, ?> that = (SimpleQuery<?, ?>) other;
        // Attribute and base fields must both match; hashCode mixes the same parts so that equal
        // queries hash alike.
        return Objects.equals(attribute, that.getAttribute()) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attribute, super.hashCode());
    }
}
