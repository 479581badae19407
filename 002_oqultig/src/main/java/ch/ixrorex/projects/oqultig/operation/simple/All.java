/*
 * Query that matches every object of its type; FallbackIndex returns the full scan for such a
 * query unfiltered.
 */
package ch.ixrorex.projects.oqultig.operation.simple;

import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.internal.AbstractOperation;

import lombok.NonNull;

/**
 * Matches every object of its type.
 */
public class All<O> extends AbstractOperation<O> implements Query<O> {

    public All(@NonNull Class<O> objectType) {
        super(objectType);
    }

    @Override
    public boolean matches(O object) {
        // The object is never inspected, so even null matches.
        return true;
    }

    @Override
    public String toString() {
        // Prints, for example, all(Person).
        return "all(" + getObjectType().getSimpleName() + ")";
    }
}
