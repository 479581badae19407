/*
 * Unions several sub-results by concatenating their streams and dropping repeats, while membership
 * is decided by the query rather than by the sub-results.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.NonNull;

/**
 * Result created from a Or operation.
 * Contains each object part of the sub-operation exactly once.
 *
 * @param <O> Type of the result objects.
 */
public class DeduplicateResult<O> extends Result<O> {

    private final List<Result<O>> results;
    private final Query<O> query;

    public DeduplicateResult(@NonNull final Query<O> query, @NonNull final List<Result<O>> results) {
        this.results = results;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        // A new stream is requested from every sub-result on each call, in list order.
        final Stream<O>[] streams = results.stream().map(Result::stream).toArray(Stream[]::new);

        // distinct relies on equals and hashCode of O; an object found by two sub-results appears
        // once, at its first position.
        return Stream.of(streams).flatMap(Function.identity()).distinct();
    }


    @Override
    public boolean matches(final O object) {
        return query.matches(object);
    }


    @Override
    public int retrievalCost() {
        // Takes the most expensive sub-result, since all are read; an empty list yields
        // Integer.MAX_VALUE.
        return results.stream().map(Result::retrievalCost).max(Integer::compare)
                .orElse(Integer.MAX_VALUE);
    }
}
