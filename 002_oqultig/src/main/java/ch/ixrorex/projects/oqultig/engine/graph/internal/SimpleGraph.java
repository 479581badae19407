/*
 * Keeps a graph's edges in a list in insertion order and answers lookups by target type with a
 * linear scan. Each addEdge overload builds an EdgeImpl with weight 0.0 and a null name unless
 * those are given. It then passes the edge through a private check that its attribute belongs to
 * the root type before storing it.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.engine.graph.Edge;
import ch.ixrorex.projects.oqultig.engine.graph.Graph;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.BiFunction;

import lombok.NonNull;

public class SimpleGraph<O, X> implements Graph<O, X> {

    /**
     * Edges in the order they were added; the wildcards let one list hold edges of differing
     * attribute, target and context types, so reads cast back.
     */
    private final List<Edge<O, ?, ?, ?>> edges;
    private final Class<O> rootType;

    public SimpleGraph(Class<O> rootType, Class<X> contextType) {
        this.edges = new ArrayList<>();
        this.rootType = rootType;
    }

    @Override
    public Class<O> getObjectType() {
        return rootType;
    }

    @Override
    public <A, T> Graph<O, X> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, X, Query<T>> queryFunction) {
        this.addEdge(new EdgeImpl<>(attribute, targetType, queryFunction, 0.0, null));
        return this;
    }

    @Override
    public <A, T> Graph<O, X> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, X, Query<T>> queryFunction, double weight) {
        this.addEdge(new EdgeImpl<>(attribute, targetType, queryFunction, weight, null));
        return this;
    }

    @Override
    public <A, T> Graph<O, X> addEdge(@NonNull Attribute<O, A> attribute, @NonNull Class<T> targetType, @NonNull BiFunction<List<A>, X, Query<T>> queryFunction, @NonNull String name) {
        this.addEdge(new EdgeImpl<>(attribute, targetType, queryFunction, 0.0, name));
        return this;
    }

    // Only edges whose attribute belongs to the root type may be added.
    private <A, T> void addEdge(@NonNull Edge<O, A, T, X> edge) {
        if (!rootType.equals(edge.getAttribute().getObjectType())) {
            throw new IllegalArgumentException("Object type does not match attribute object type");
        }
        this.edges.add(edge);
    }

    @Override
    public <T, A> Edge<O, A, T, X> findEdge(@NonNull Class<T> targetClass) {
        // Delegates to path, so the same first-match rule applies; an absent target becomes a
        // NoSuchElementException instead of an empty Optional.
        return (Edge<O, A, T, X>) this.path(targetClass).orElseThrow(() -> new NoSuchElementException("target class does not exist in graph"));
    }

    @Override
    public <T, A> Optional<Edge<O, A, T, X>> path(@NonNull Class<T> targetClass) {
        // Returns the earliest added edge whose target type equals the argument exactly; a
        // subclass of that target does not match, and later edges to the same type are never
        // returned.
        for (Edge<O, ?, ?, ?> edge : this.edges) {
            if (edge.getTargetType().equals(targetClass)) {
                return Optional.of((Edge<O, A, T, X>) edge);
            }
        }
        return Optional.empty();
    }

    @Override
    public <T, A> List<Edge<O, A, T, X>> getEdges() {
        // Copies the edges into a fresh list, so adding to or removing from the result leaves the
        // graph unchanged.
        List<Edge<O, A, T, X>> result = new ArrayList<>(this.edges.size());
        this.edges.iterator().forEachRemaining(e -> result.add((Edge<O, A, T, X>) e));
        return result;
    }

}
