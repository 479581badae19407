/*
 * Represents a query outcome with no elements that still reports a caller-supplied retrieval cost
 * and its originating query.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.Collections;
import java.util.Iterator;
import java.util.stream.Stream;

import lombok.NonNull;

/**
 * Extends Result directly and supplies iterator and size itself, fixed to empty and zero.
 */
public class EmptyResult<O> extends Result<O> {

    private final Query<O> query;
    private final int retrievalCost;

    /**
     * The cost is kept exactly as given, so an empty result can still be ranked by cost, for
     * example when IntersectionResult picks its cheapest part.
     */
    public EmptyResult(int retrievalCost, @NonNull Query<O> query) {

        this.retrievalCost = retrievalCost;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        return Stream.empty();
    }

    @Override
    public int retrievalCost() {
        return retrievalCost;
    }

    @Override
    public Iterator<O> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Operation<O> getOperation() {
        return query;
    }

    @Override
    public boolean contains(O object) {
        return false;
    }
}
