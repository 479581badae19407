/*
 * Wraps a root object with its graph vertex and context, letting callers list the types its edges
 * lead to, open a selector for one of them, or walk another object's graph with the same context.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqultig.graph.Edge;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.graph.Selector;
import ch.ixrorex.projects.oqultig.graph.Vertex;
import ch.ixrorex.projects.oqultig.result.GraphResult;

import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.NonNull;

public class GraphResultImpl<O, C> implements GraphResult<O> {

    private final GraphEngine graphEngine = ProviderFactory.getGraphEngine();
    private final Vertex<O, C> vertex;
    @Getter
    private final O root;
    private final C context;

    protected GraphResultImpl(O root, Vertex<?, C> vertex, C context) {
        this.root = root;
        // Unchecked cast: the vertex must describe the root's type, because erasure means nothing
        // checks this at runtime.
        this.vertex = (Vertex<O, C>) vertex;
        this.context = context;
    }

    @Override
    public <T> Selector<T> selector(@NonNull Class<T> targetType) {
        // Matching uses Class.equals, so a subtype or supertype of a registered target type finds
        // no edge.
        final var edges = vertex.edges().stream().filter(e -> e.getTargetType().equals(targetType)).toList();

        if (edges.isEmpty()) {
            throw new IllegalArgumentException("No edge registered for type " + targetType.getName());
        }

        return new SelectorImpl<>(root, vertex, targetType, context);
    }

    @Override
    public Set<Class<?>> getEdges() {
        return vertex.edges().stream().map(Edge::getTargetType).collect(Collectors.toSet());
    }

    @Override
    public <T> Iterator<Node<T>> graphOf(@NonNull T object) {
        // Root and vertex play no part here; only this result's context is passed on to the
        // engine.
        return ProviderFactory.getGraphEngine().retrieve(object, this.context);
    }
}
