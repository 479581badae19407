/*
 * Combines several results by chaining their iterators lazily in list order and wrapping the chain
 * in DeduplicatingIterator. Cost is the capped sum of the inputs' costs, size comes from a full
 * iteration, and contains is true if any input holds the object. The list is kept by reference, so
 * later changes to it show up in later iterations.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.iterator.DeduplicatingIterator;

import com.google.common.collect.Iterators;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.iterators.LazyIteratorChain;

public class ResultDeduplicate<O> extends AbstractResult<O> {

    private final List<Result<O>> results;

    public ResultDeduplicate(Query<O> query, List<Result<O>> results) {
        // The cost stored here is never read, because retrievalCost is overridden below.
        super(query, Integer.MAX_VALUE);
        this.results = results;
    }

    @Override
    public int retrievalCost() {
        // Summing in a long and then capping means inputs costing MAX_VALUE and 5 give MAX_VALUE
        // instead of wrapping to a negative number.
        long retrievalCost = 0;
        for (Result<O> resultSet : results) {
            retrievalCost += resultSet.retrievalCost();
        }
        return (int) Math.min(retrievalCost, Integer.MAX_VALUE);
    }

    @Override
    public Iterator<O> iterator() {
        if (results.isEmpty()) {
            return Collections.emptyListIterator();
        } else if (results.size() == 1) {
            return results.getFirst().iterator();
        } else {
            return new DeduplicatingIterator<>(new LazyIteratorChain<O>() {
                @Override
                protected Iterator<? extends O> nextIterator(int count) {
                    // LazyIteratorChain passes count starting at 1, so index count-1 is fetched
                    // only after the previous input is exhausted, and null ends the chain.
                    if (results.size() >= count) {
                        return results.get(count - 1).iterator();
                    } else {
                        return null;
                    }
                }
            });
        }
    }

    @Override
    public int size() {
        // Each call consumes a fresh iterator, which costs a full traversal of every input.
        return Iterators.size(iterator());
    }

    @Override
    public boolean contains(O object) {
        for (Result<O> resultSet : this.results) {
            if (resultSet.contains(object)) {
                return true;
            }
        }
        return false;
    }
}
