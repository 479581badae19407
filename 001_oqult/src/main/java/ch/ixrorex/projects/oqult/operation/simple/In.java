/*
 * Tests an attribute against a list of values that must first be handed over through setValues,
 * after the sub-operation has run.
 */
package ch.ixrorex.projects.oqult.operation.simple;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.operation.Operation;

import lombok.NonNull;

/**
 * Matches an object with an attribute value among the values the sub-operation yields.
 */
public class In<O, A> extends SubQuery<O, A> {

    public In(@NonNull Attribute<O, A> attribute, @NonNull Operation<A> operation) {
        super(attribute, operation);
    }

    @Override
    public boolean matches(O object) {
        // True when any of the object's values is in the list. setValues must come first, because
        // until then values is null.
        return getAttribute().getValues(object).stream().anyMatch(values::contains);
    }

    @Override
    public String toString() {
        return "in(" + getObjectType().getSimpleName() + "." + getAttribute().getAttributeName() + ", " + getOperation() + ")";
    }
}
