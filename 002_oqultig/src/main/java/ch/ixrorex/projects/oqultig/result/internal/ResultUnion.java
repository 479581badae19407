/*
 * Concatenates several results without removing duplicates. Iteration chains the input iterators
 * lazily in list order, size and cost are sums over the inputs, and contains is true when any
 * input holds the object. An object present in two inputs therefore appears twice in the iteration
 * and counts twice in size. Any Operation is accepted here, whereas the intersection and
 * deduplicating results take a Query.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.iterators.LazyIteratorChain;

/**
 * Union of the given results, chaining their iterators lazily.
 *
 * @param <O> object in the result implementation
 */
public class ResultUnion<O> extends AbstractResult<O> {

    private final List<Result<O>> results;

    public ResultUnion(Operation<O> operation, List<Result<O>> results) {
        // The cost stored here is unused, because retrievalCost below sums the inputs.
        super(operation, Integer.MAX_VALUE);
        this.results = results;
    }

    @Override
    public int retrievalCost() {
        // all results are retrieved
        long retrievalCost = 0;
        for (Result<O> resultSet : results) {
            retrievalCost += resultSet.retrievalCost();
        }
        // Accumulating in a long and capping keeps a large total from overflowing into a negative
        // int.
        return (int) Math.min(retrievalCost, Integer.MAX_VALUE);
    }

    @Override
    public Iterator<O> iterator() {
        if (results.isEmpty()) {
            return Collections.emptyListIterator();
        } else if (results.size() == 1) {
            // A single input is returned as is, skipping the chain.
            return results.getFirst().iterator();
        } else {
            return new LazyIteratorChain<O>() {
                @Override
                protected Iterator<? extends O> nextIterator(int count) {
                    // count is 1-based: count 1 fetches index 0, and once count exceeds the list
                    // size, null stops the chain.
                    if (results.size() >= count) {
                        return results.get(count - 1).iterator();
                    } else {
                        return null;
                    }
                }
            };
        }
    }

    @Override
    public int size() {
        // Sums the input sizes without iterating, so inputs of sizes 3 and 4 that share one object
        // still give 7.
        int result = 0;
        for (Result<O> resultSet : this.results) {
            // chain all sizes
            result += resultSet.size();
        }
        return result;
    }

    @Override
    public boolean contains(O object) {
        if (results.isEmpty()) {
            return false;
        }
        for (Result<O> resultSet : this.results) {
            if (resultSet.contains(object)) {
                return true;
            }
        }
        return false;
    }
}
