/*
 * Intersects several results by iterating only the cheapest input and keeping the elements that
 * every other input accepts. The constructor sorts the caller's list in place by retrieval cost,
 * so the first entry is the cheapest and the rest form a view of the same list. For each
 * candidate, an input produced by a Query is tested with query.matches, and any other input is
 * tested with contains.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.iterator.FilteringIterator;

import com.google.common.collect.Iterators;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Intersection of two result sets.
 *
 * @param <O> object in the result implementation
 */
public class ResultIntersection<O> extends AbstractResult<O> {

    private final Result<O> cheapestResult;
    private final List<Result<O>> moreExpensiveResults;
    private final List<Result<O>> results;

    public ResultIntersection(Query<O> query, List<Result<O>> results) {
        super(query, Integer.MAX_VALUE);

        // initialize cheapest & expensive results to allow one-pass filtering
        results.sort(Comparator.comparing(Result::retrievalCost));
        // The sort mutates the passed list, so that list must be modifiable; costs 40, 7 and 12
        // become 7, 12, 40, and the cost-7 input drives the iteration.
        this.cheapestResult = results.isEmpty() ? null : results.getFirst();
        // subList is a view backed by results, so it follows the sorted order and any later change
        // to the list.
        this.moreExpensiveResults = results.size() > 1 ? results.subList(1, results.size()) : Collections.emptyList();

        this.results = results;
    }

    /**
     * After the constructor's sort, the first entry is the cheapest input, which is also the one
     * being iterated.
     */
    @Override
    public int retrievalCost() {
        // TODO: approximate CPU & IO cost for intersection operation
        return results.isEmpty() ? super.retrievalCost() : results.getFirst().retrievalCost();
    }

    @Override
    public Iterator<O> iterator() {
        if (results.isEmpty()) {
            return Collections.emptyIterator();
        } else {
            // Candidates come only from the cheapest input, so an object that input lacks is never
            // produced, even if the other inputs hold it.
            return new FilteringIterator<O>(cheapestResult.iterator()) {
                @Override
                public boolean isValid(O object) {
                    // The loop stops at the first input that rejects the object; with a single
                    // input it runs zero times and every element passes.
                    for (Result<O> resultSet : moreExpensiveResults) {
                        // use the query directly instead of iterating over results
                        if (resultSet.getOperation() instanceof Query query) {
                            if (!query.matches(object)) {
                                return false;
                            }
                        } else if (!resultSet.contains(object)) {
                            return false;
                        }
                    }
                    return true;
                }
            };
        }
    }

    @Override
    public int size() {
        // Counts by running the filtered iteration to its end.
        return Iterators.size(iterator());
    }

    @Override
    public boolean contains(O object) {
        // An empty intersection contains nothing; without this check the loop alone would report
        // true.
        if (results.isEmpty()) {
            return false;
        }
        for (Result<O> resultSet : this.results) {
            if (!resultSet.contains(object)) {
                return false;
            }
        }
        return true;
    }
}
