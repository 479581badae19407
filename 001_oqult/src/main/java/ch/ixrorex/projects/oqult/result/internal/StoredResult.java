/*
 * Mutable result that collects objects through add and clear and streams them in insertion order;
 * matches accepts every object, and the cost is fixed at construction.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class StoredResult<O> extends Result<O> {

    private final int retrievalCost;

    private List<O> result = new ArrayList<>();

    public StoredResult(final int retrievalCost) {
        this.retrievalCost = retrievalCost;
    }

    public void add(final O object) {
        result.add(object);
    }


    @Override
    public Stream<O> stream() {
        // Streams the list itself without copying it, so objects added later appear in streams
        // created afterwards.
        return result.stream();
    }


    @Override
    public boolean matches(final O object) {
        return true;
    }


    @Override
    public int retrievalCost() {
        return retrievalCost;
    }

    public void clear() {
        result.clear();
    }
}
