/*
 * Pairs a root object with its vertex and context and is the entry point for navigation. selector
 * checks that at least one edge leads to the requested target type. It then returns a SelectorImpl
 * that runs those edges' queries.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.graph.Edge;
import ch.ixrorex.projects.oqultig.graph.Node;
import ch.ixrorex.projects.oqultig.graph.Selector;
import ch.ixrorex.projects.oqultig.graph.Vertex;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.NonNull;

public class NodeImpl<O, C> implements Node<O> {

  @Getter
  private final O root;
  private final Vertex<O, C> vertex;
  private final C context;

  @SuppressWarnings("unchecked")
  protected NodeImpl(O root, Vertex<?, C> vertex, C context) {
    this.root = root;
    // The unchecked cast holds for GraphEngineImpl, which looks up the vertex by the root's
    // runtime class.
    this.vertex = (Vertex<O, C>) vertex;
    this.context = context;
  }

  @Override
  public <T> Selector<T> selector(@NonNull Class<T> targetType) {
    // The list is used only for the emptiness check. For example, asking for a target type with no
    // registered edge throws IllegalArgumentException before any query runs.
    List<Edge<O, ?, ?, C>> edges = vertex.edges().stream()
        .filter(edge -> edge.getTargetType().equals(targetType)).toList();
    if (edges.isEmpty()) {
      throw new IllegalArgumentException("No edge registered for type " + targetType.getName());
    }
    return new SelectorImpl<>(root, vertex, targetType, context);
  }

  @Override
  public Set<Class<?>> getEdges() {
    // Lists the distinct target types reachable from this vertex. Two edges to the same type
    // appear only once.
    return vertex.edges().stream().map(Edge::getTargetType).collect(Collectors.toSet());
  }

  @Override
  public <T> Iterator<Node<T>> graphOf(@NonNull T object) {
    // The other object is looked up in the graph of this node's context.
    return ProviderFactory.getGraphEngine().retrieve(object, context);
  }
}
