/*
 * Negation of a single query, which is held apart from the simple and logical lists of its base.
 */
package ch.ixrorex.projects.oqultig.operation.logical;

import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Matches an object that the negated query does not match.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public class Not<O> extends LogicalQuery<O> {
    private final Query<O> negatedQuery;

    public Not(@NonNull Query<O> negatedQuery) {
        // An empty list leaves both lists empty and hasLogicalQueries false, so code that inspects
        // those lists sees no sub-query here.
        super(negatedQuery.getObjectType(), List.of());
        this.negatedQuery = negatedQuery;
    }

    @Override
    public boolean matches(O object) {
        return !negatedQuery.matches(object);
    }

    @Override
    public String toString() {
        return "not(" + negatedQuery + ")";
    }
}
