/*
 * Intersects sub-results by streaming only the cheapest one and keeping the objects the query
 * accepts; the other sub-results are never read.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import lombok.NonNull;

/**
 * Result created from the And sub-operation.
 * Only uses the result with the lowest retrieval cost and filters the other results.
 *
 * @param <O> Type of the result objects.
 */
public class IntersectionResult<O> extends Result<O> {

    private final Result<O> cheapestResult;
    private final Query<O> query;

    public IntersectionResult(@NonNull final Query<O> query, @NonNull final List<Result<O>> results) {
        this.query = query;

        // Sorts the caller's list in place, ascending by cost, so the first element is the
        // cheapest; ties keep their order because List.sort is stable, and an empty list makes
        // getFirst throw NoSuchElementException.
        results.sort(Comparator.comparing(Result::retrievalCost));
        this.cheapestResult = results.getFirst();
    }

    @Override
    public Stream<O> stream() {
        return cheapestResult.stream().filter(query::matches);
    }


    @Override
    public boolean matches(final O object) {
        return query.matches(object);
    }


    @Override
    public int retrievalCost() {
        return cheapestResult.retrievalCost();
    }
}
