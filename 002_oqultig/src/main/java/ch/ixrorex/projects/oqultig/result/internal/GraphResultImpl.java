/*
 * Holds a root object and, for each target type, a map from edges to suppliers of results, and
 * hands out a Selector that chooses which suppliers to run. Suppliers run only when a selector
 * method is called, and they run again on every call. The methods that combine results wrap the
 * chosen ones in a ResultUnion, which takes its operation from the first chosen result.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.engine.graph.ConditionalEdge;
import ch.ixrorex.projects.oqultig.engine.graph.Edge;
import ch.ixrorex.projects.oqultig.engine.graph.Selector;
import ch.ixrorex.projects.oqultig.result.GraphResult;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import lombok.Getter;
import lombok.NonNull;

public class GraphResultImpl<O> implements GraphResult<O> {

    /**
     * The outer key is the target type; the inner map's iteration order decides which edge counts
     * as first.
     */
    private final Map<Class<?>, Map<Edge<?, ?, ?, ?>, Supplier<Result<?>>>> edgeSuppliersMap;
    @Getter(onMethod_ = @Override)
    private final O root;

    public GraphResultImpl(O root, Map<Class<?>, Map<Edge<?, ?, ?, ?>, Supplier<Result<?>>>> edgeSuppliersMap) {
        this.root = root;
        this.edgeSuppliersMap = edgeSuppliersMap;
    }

    @Override
    public <T> Selector<T> selector(@NonNull Class<T> targetClass) {
        // Failing here for an unknown type lets the selector methods below assume that
        // get(targetClass) is non-null.
        if (!this.edgeSuppliersMap.containsKey(targetClass)) {
            throw new IllegalArgumentException("No edge registered for type " + targetClass.getName());
        }

        return new Selector<>() {
            @Override
            public Result<T> first() {
                // Runs only one supplier, the first in the inner map's iteration order; an empty
                // inner map makes next() throw NoSuchElementException.
                return (Result<T>) GraphResultImpl.this.edgeSuppliersMap.get(targetClass).values().iterator().next().get();
            }

            @Override
            public Result<T> all() {
                List<Result<T>> results = new ArrayList<>(GraphResultImpl.this.edgeSuppliersMap.get(targetClass).size());
                GraphResultImpl.this.edgeSuppliersMap.get(targetClass).values().forEach(supplier -> results.add((Result<T>) supplier.get()));
                // With an empty inner map, getFirst throws NoSuchElementException because there is
                // no result to supply the operation.
                return new ResultUnion<>(results.getFirst().getOperation(), results);
            }

            @Override
            public Result<T> named(String name) {
                List<Result<T>> results = new ArrayList<>();

                GraphResultImpl.this.edgeSuppliersMap.get(targetClass).forEach((key, value) -> {
                    // Only ConditionalEdge keys carry a name, so plain edges are skipped. A null
                    // name throws NullPointerException once a ConditionalEdge key is reached.
                    if (key instanceof ConditionalEdge<?, ?, ?, ?> conditionalEdge) {
                        if (name.equals(conditionalEdge.getName())) {
                            results.add((Result<T>) value.get());
                        }
                    }
                });

                if (results.isEmpty()) {
                    throw new IllegalArgumentException("No path registered with name " + name);
                } else {
                    return new ResultUnion<>(results.getFirst().getOperation(), results);
                }
            }

            @Override
            public Result<T> weighted(double weight) {
                List<Result<T>> results = new ArrayList<>();

                GraphResultImpl.this.edgeSuppliersMap.get(targetClass).forEach((key, value) -> {
                    if (key instanceof ConditionalEdge<?, ?, ?, ?> conditionalEdge) {
                        // The weights are compared as exact doubles, so an edge weighted 0.1 + 0.2
                        // is not found by weighted(0.3), and NaN never matches.
                        if (weight == conditionalEdge.getWeight()) {
                            results.add((Result<T>) value.get());
                        }
                    }
                });

                if (results.isEmpty()) {
                    throw new IllegalArgumentException("No path registered with weight " + weight);
                } else {
                    return new ResultUnion<>(results.getFirst().getOperation(), results);
                }
            }
        };
    }

    @Override
    public Set<Class<?>> getEdges() {
        // Returns the map's key set view rather than a copy, so later changes to the map show
        // through.
        return this.edgeSuppliersMap.keySet();
    }

}
