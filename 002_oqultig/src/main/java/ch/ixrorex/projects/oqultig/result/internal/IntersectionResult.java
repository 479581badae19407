/*
 * Computes an intersection by streaming only the part with the lowest retrieval cost and keeping
 * the elements that the query itself matches.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import lombok.NonNull;

public class IntersectionResult<O> extends AbstractStreamResult<O> {

    private final Result<O> cheapestResult;
    private final Query<O> query;

    public IntersectionResult(@NonNull Query<O> query,
                              @NonNull List<Result<O>> results) {
        this.query = query;
        // Sorts the caller's list in place, so the list must be modifiable. With costs 5, 2 and 9,
        // the part costing 2 is chosen, and ties keep their original order.
        results.sort(Comparator.comparing(Result::retrievalCost));
        // An empty list makes getFirst throw NoSuchElementException.
        this.cheapestResult = results.getFirst();
    }

    @Override
    public Stream<O> stream() {
        return cheapestResult.stream()
                .filter(query::matches);
    }

    @Override
    public int retrievalCost() {
        return cheapestResult.retrievalCost();
    }

    @Override
    public Operation<O> getOperation() {
        return query;
    }

    @Override
    public boolean contains(O object) {
        return cheapestResult.contains(object) && query.matches(object);
    }
}
