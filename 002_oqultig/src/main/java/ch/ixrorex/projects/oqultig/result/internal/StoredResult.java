/*
 * Materialized result backed by an ArrayList. The list is filled at construction with nothing, one
 * object or a copy of a collection, and can be extended or emptied later with add and clear.
 * Iteration, streaming, size and contains all go straight to that list, so they reflect every
 * change made through add or clear.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Stored result for a store-operations.
 * <p>
 * As an internal implementation the caches up results on execution.
 *
 * @param <O> object in the result implementation
 */
public class StoredResult<O> extends AbstractResult<O> {

    private List<O> result = new ArrayList<>();

    public StoredResult(Query<O> query, int retrievalCost) {
        super(query, retrievalCost);
    }


    public StoredResult(Query<O> query, int retrievalCost, O object) {
        super(query, retrievalCost);
        result.add(object);
    }


    public StoredResult(Query<O> query, int retrievalCost, Collection<O> objects) {
        super(query, retrievalCost);
        // The elements are copied into the internal list, so later changes to the passed
        // collection are not seen here.
        result.addAll(objects);
    }

    public void add(O object) {
        result.add(object);
    }


    @Override
    public int size() {
        return result.size();
    }

    @Override
    public Iterator<O> iterator() {
        // This is the list's own iterator; calling add or clear while iterating usually makes it
        // fail with ConcurrentModificationException.
        return result.iterator();
    }

    @Override
    public Stream<O> stream() {
        return result.stream();
    }

    @Override
    public boolean contains(O object) {
        // ArrayList.contains scans the list linearly and compares with equals.
        return result.contains(object);
    }

    public void clear() {
        result.clear();
    }
}
