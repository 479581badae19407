/*
 * Conjunction of one or more queries: the first is required, so an empty And cannot be built.
 */
package ch.ixrorex.projects.oqultig.operation.logical;

import ch.ixrorex.projects.oqultig.operation.Query;

import com.google.common.collect.Lists;

import lombok.NonNull;

/**
 * Matches an object that all of its queries match.
 */
public class And<O> extends LogicalQuery<O> {

    @SafeVarargs
    public And(@NonNull Query<O> query, @NonNull Query<O>... queries) {
        super(query.getObjectType(), Lists.asList(query, queries));
    }

    @Override
    public boolean matches(O object) {
        // allMatch stops at the first false, and getQueries lists simple queries before logical
        // ones, so the simple ones are checked first.
        return getQueries().stream().allMatch(query -> query.matches(object));
    }

    @Override
    public String toString() {
        return "and" + getQueries();
    }
}
