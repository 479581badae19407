/*
 * Disjunction of one or more queries, with the object type taken from the first query.
 */
package ch.ixrorex.projects.oqultig.operation.logical;

import ch.ixrorex.projects.oqultig.operation.Query;

import com.google.common.collect.Lists;

import lombok.NonNull;

/**
 * Matches an object that any of its queries matches.
 */
public class Or<O> extends LogicalQuery<O> {

    @SafeVarargs
    public Or(@NonNull Query<O> query, @NonNull Query<O>... queries) {
        super(query.getObjectType(), Lists.asList(query, queries));
    }

    @Override
    public boolean matches(O object) {
        // anyMatch stops at the first query that matches, and getQueries puts simple queries
        // first.
        return getQueries().stream().anyMatch(query -> query.matches(object));
    }

    @Override
    public String toString() {
        return "or" + getQueries();
    }
}
