/*
 * Keeps one graph per context class in memory and hands out root nodes. retrieve finds or creates
 * the graph for the context's runtime class, then the vertex for the object's runtime class. It
 * then wraps the object as a single node.
 */
package ch.ixrorex.projects.oqultig.engine.graph.internal;

import ch.ixrorex.projects.oqultig.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqultig.graph.Graph;
import ch.ixrorex.projects.oqultig.graph.Node;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import lombok.NonNull;

import org.apache.commons.collections4.IteratorUtils;

public class GraphEngineImpl implements GraphEngine {

  private final Set<Graph<?>> graphs = new HashSet<>();

  @SuppressWarnings("unchecked")
  @Override
  public <C> Graph<C> graph(@NonNull Class<C> contextType) {
    // Linear search by exact context type. A graph is created on first use, so repeated calls with
    // the same class return the same instance and its edges.
    Optional<Graph<?>> result = graphs.stream()
        .filter(graph -> graph.getContextType().equals(contextType)).findFirst();
    if (result.isEmpty()) {
      Graph<C> graph = new GraphImpl<>(contextType);
      graphs.add(graph);
      return graph;
    } else {
      return (Graph<C>) result.get();
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public <O, C> Iterator<Node<O>> retrieve(O object, C context) {
    // Runtime classes are used, so a subclass context or object gets its own graph or vertex,
    // without the edges registered for the declared type.
    Graph<C> graph = graph((Class<C>) context.getClass());
    return IteratorUtils.singletonIterator(
        new NodeImpl<>(object, graph.vertex((Class<O>) object.getClass()), context));
  }

  @Override
  public void reset() {
    // Drops all graphs and the edges registered on them. Nodes handed out earlier still hold their
    // old vertices.
    graphs.clear();
  }
}
