/*
 * Ordered edge list for one root type: addEdge validates and appends, findEdge returns the
 * earliest match by target type, and getEdges gives the engine a snapshot to iterate.
 */
package ch.ixrorex.projects.oqult.engine.graph.internal;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.engine.graph.Context;
import ch.ixrorex.projects.oqult.engine.graph.Edge;
import ch.ixrorex.projects.oqult.engine.graph.Graph;
import ch.ixrorex.projects.oqult.operation.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import lombok.NonNull;

public class SimpleGraph<O> implements Graph<O> {

    private final List<Edge<O, ?, ?>> edges;
    private final Class<O> rootType;

    protected SimpleGraph(Class<O> rootType) {
        this.edges = new ArrayList<>();
        this.rootType = rootType;
    }

    @Override
    public <A, T> Graph<O> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, Context, Query<T>> queryFunction) {
        // Class equality is exact, so attributes declared on a subclass or superclass of the root
        // are rejected too.
        if (!rootType.equals(attribute.getObjectType())) {
            throw new IllegalArgumentException("Object type does not match attribute object type");
        }
        // Duplicates are allowed, so two edges may share a target type, and findEdge then returns
        // the one added first.
        edges.add( new SimpleEdge<>(attribute, targetType, queryFunction));
        return this;
    }

    @Override
    public <T, A> Edge<O, A, T> findEdge(@NonNull Class<T> targetClass) {
        return (Edge<O, A, T>) edges.stream()
                .filter(e -> e.getTargetType().equals(targetClass))
                .findFirst()
                .map(e -> e)
                .orElseThrow(() -> new IllegalArgumentException("target class does exist in graph"));
    }

    @Override
    public <T, A> List<Edge<O, A, T>> getEdges() {
        // Stream.toList returns an unmodifiable copy, so edges added later do not appear in a list
        // already returned.
        return edges.stream()
                .map(e -> (Edge<O, A, T>)e)
                .toList();
    }
}
