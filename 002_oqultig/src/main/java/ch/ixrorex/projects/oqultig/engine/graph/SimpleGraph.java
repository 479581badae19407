/*
 * Builds a typed graph rooted at one object type. Each edge links an attribute of that root type
 * to a target class and carries a function that turns a list of attribute values plus a Context
 * into a Query on the target. Edges are kept in insertion order in one list. The three addEdge
 * overloads validate and append, and the lookup methods scan that list for the first edge whose
 * target type equals the requested class. Calls can be chained because each addEdge returns this.
 */
package ch.ixrorex.projects.oqultig.engine.graph;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.engine.graph.internal.EdgeImpl;
import ch.ixrorex.projects.oqultig.engine.graph.internal.SimpleEdge;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.BiFunction;

import lombok.NonNull;

public class SimpleGraph<O> implements Graph<O, Context> {

    /**
     * Kept in insertion order, so when two edges share a target type, findEdge and path only ever
     * find the earlier one.
     */
    private final List<Edge<O, ?, ?, Context>> edges;
    private final Class<O> rootType;

    public SimpleGraph(Class<O> rootType) {
        this.edges = new ArrayList<>();
        this.rootType = rootType;
    }

    @Override
    public Class<O> getObjectType() {
        return rootType;
    }

    @Override
    public <A, T> Graph<O, Context> addEdge(@NonNull Attribute<O, A> attribute,
                                            @NonNull Class<T> targetType,
                                            @NonNull BiFunction<List<A>, Context, Query<T>> queryFunction) {
        // The types must be equal by equals, so an attribute declared on a subclass or superclass
        // of rootType is rejected.
        if (!rootType.equals(attribute.getObjectType())) {
            throw new IllegalArgumentException("Object type does not match attribute object type");
        }

        edges.add(new SimpleEdge<>(attribute, targetType, queryFunction));
        return this;
    }

    @Override
    public <A, T> Graph<O, Context> addEdge(@NonNull Attribute<O, A> attribute,
                                            @NonNull Class<T> targetType,
                                            @NonNull BiFunction<List<A>, Context, Query<T>> queryFunction,
                                            double weight) {
        if (!rootType.equals(attribute.getObjectType())) {
            throw new IllegalArgumentException("Object type does not match attribute object type");
        }
        // No name is given in this overload, so the edge is stored with a null name.
        edges.add(new EdgeImpl<>(attribute, targetType, queryFunction, weight, null));
        return this;
    }

    @Override
    public <A, T> Graph<O, Context> addEdge(@NonNull Attribute<O, A> attribute,
                                            @NonNull Class<T> targetType,
                                            @NonNull BiFunction<List<A>, Context, Query<T>> queryFunction,
                                            @NonNull String name) {
        if (!rootType.equals(attribute.getObjectType())) {
            throw new IllegalArgumentException("Object type does not match attribute object type");
        }
        // A named edge always gets a weight of 0.0.
        edges.add(new EdgeImpl<>(attribute, targetType, queryFunction, 0.0, name));
        return this;
    }

    @Override
    public <T, A> Edge<O, A, T, Context> findEdge(@NonNull Class<T> targetClass) {
        // Unlike path, a missing target type throws NoSuchElementException instead of returning
        // empty. The cast is unchecked, so A is whatever type the caller assumes.
        return (Edge<O, A, T, Context>) edges.stream()
                .filter((e) -> e.getTargetType().equals(targetClass))
                .findFirst()
                .map(e -> e)
                .orElseThrow(() -> new NoSuchElementException("target class does not exist in graph"));
    }

    @Override
    public <T, A> Optional<Edge<O, A, T, Context>> path(@NonNull Class<T> targetClass) {
        return edges.stream()
                .filter((e) -> e.getTargetType().equals(targetClass))
                .findFirst()
                .map(e -> (Edge<O, A, T, Context>) e);
    }

    @Override
    public <T, A> List<Edge<O, A, T, Context>> getEdges() {
        // Each call builds a new unmodifiable list, so callers cannot add edges through it.
        return edges.stream().map(e -> (Edge<O, A, T, Context>) e).toList();
    }
}
