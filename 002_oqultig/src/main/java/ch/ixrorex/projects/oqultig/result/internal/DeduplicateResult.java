/*
 * Merges several results of the same query into one stream with duplicates removed by equals.
 * Membership and cost are derived from the parts.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.List;
import java.util.stream.Stream;

import lombok.NonNull;

public class DeduplicateResult<O> extends AbstractStreamResult<O> {

    private final List<Result<O>> results;
    private final Query<O> query;

    public DeduplicateResult(@NonNull Query<O> query,
                        @NonNull List<Result<O>> results) {
        this.results = results;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        // Every part's stream is opened here, before any element is consumed.
        Stream<O>[] streams = results.stream().map(Result::stream).toArray(Stream[]::new);
        // distinct keeps the first occurrence in encounter order, so an element from an earlier
        // result takes precedence over an equal one from a later result.
        return Stream.of(streams).flatMap(stream -> stream).distinct();
    }

    @Override
    public int retrievalCost() {
        // The cost is the highest part cost; for example, parts costing 3 and 7 give 7. With no
        // parts the cost is Integer.MAX_VALUE.
        return results.stream().map(Result::retrievalCost).max(Integer::compare).orElse(Integer.MAX_VALUE);
    }

    @Override
    public Operation<O> getOperation() {
        return query;
    }

    @Override
    public boolean contains(O object) {
        return results.stream().anyMatch(result -> result.contains(object));
    }
}
