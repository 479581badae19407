/*
 * Wraps a stream supplier together with a fixed retrieval cost and its query, and opens a fresh
 * stream from the supplier each time one is needed.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.function.Supplier;
import java.util.stream.Stream;

import lombok.NonNull;

public class ResultImpl<O> extends AbstractStreamResult<O> {

    /**
     * This is a supplier rather than a stream because a Java stream can be consumed only once,
     * while stream and contains may each run many times.
     */
    private final Supplier<Stream<O>> stream;
    private final Query<O> query;
    private final int retrievalCost;

    public ResultImpl(@NonNull Supplier<Stream<O>> stream,
                      int retrievalCost,
                      @NonNull Query<O> query) {
        this.stream = stream;
        this.retrievalCost = retrievalCost;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        return stream.get();
    }

    @Override
    public int retrievalCost() {
        return retrievalCost;
    }

    @Override
    public Operation<O> getOperation() {
        return query;
    }

    @Override
    public boolean contains(O object) {
        // Scans linearly and stops at the first equal element. A null argument throws
        // NullPointerException when the method reference is bound.
        return stream().anyMatch(object::equals);
    }
}
