/*
 * General-purpose result built from a stream supplier, a fixed cost and a query; each call to
 * stream asks the supplier again, so objects are produced only when read.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.function.Supplier;
import java.util.stream.Stream;

import lombok.NonNull;

/**
 * Default implementation of a result.
 * Provides a generic way to implement any result-like object.
 *
 * Note: The stream supplier must create a new stream object on every call.
 *
 * @param <O> Type of the result objects.
 */
public class ResultImpl<O> extends Result<O> {

    private final Supplier<Stream<O>> stream;
    private final Query<O> query;
    private final int retrievalCost;

    /**
     * @param retrievalCost Retrieval cost as coarse metric describing the effort to retrieve results.
     * @param query Query that is resolved by the result.
     * @param stream Supplier for the stream of result objects. A new stream must be created during each call. Must be lazily evaluated.
     */
    public ResultImpl(@NonNull final Supplier<Stream<O>> stream, final int retrievalCost, @NonNull final Query<O> query) {
        this.stream = stream;
        this.retrievalCost = retrievalCost;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        // Calling the supplier each time lets uniqueResult and other callers stream the result
        // more than once; a supplier handing back the same stream would fail on the second use
        // with IllegalStateException.
        return stream.get();
    }


    @Override
    public boolean matches(final O object) {
        // Membership comes from the query, not from the supplied objects.
        return query.matches(object);
    }


    @Override
    public int retrievalCost() {
        return retrievalCost;
    }
}
