package ch.ixrorex.projects.oqultig.operation.simple;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Operation;

import lombok.NonNull;

/**
 * Matches an object with an attribute value among the objects the sub-operation yields.
 *
 * @param <O> The object type which holds the attribute
 * @param <A> The attribute type of the object
 */
public class In<O, A> extends SubQuery<O, A> {

    public In(@NonNull Attribute<O, A> attribute, @NonNull Operation<A> operation) {
        super(attribute, operation);
    }

    @Override
    public boolean matches(O object) {
        return getAttribute().getValues(object).stream().anyMatch(subqueryResult::contains);
    }

    @Override
    public String toString() {
        return "in(" + getObjectType().getSimpleName() + "." + getAttribute().getAttributeName() + ", " + getOperation() + ")";
    }
}
