/*
 * Result that never yields objects but keeps a caller-given cost and answers matches through its
 * query, so composites can treat it like any other result.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.stream.Stream;

import lombok.NonNull;

public class EmptyResult<O> extends Result<O> {

    private final Query<O> query;
    private final int retrievalCost;

    public EmptyResult(final int retrievalCost, @NonNull final Query<O> query) {
        this.retrievalCost = retrievalCost;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        // Returns a new empty stream on every call, whatever the query.
        return Stream.empty();
    }


    @Override
    public boolean matches(final O object) {
        return query.matches(object);
    }


    @Override
    public int retrievalCost() {
        return retrievalCost;
    }
}
