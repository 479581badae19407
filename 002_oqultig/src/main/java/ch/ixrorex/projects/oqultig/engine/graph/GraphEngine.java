/*
 * Contract for keeping one graph per context type and for wrapping an object as a navigable node
 * in its context's graph.
 */
package ch.ixrorex.projects.oqultig.engine.graph;

import ch.ixrorex.projects.oqultig.graph.Graph;
import ch.ixrorex.projects.oqultig.graph.Node;

import java.util.Iterator;

import lombok.NonNull;

public interface GraphEngine {

  <C> Graph<C> graph(@NonNull Class<C> contextType);

  <O, C> Iterator<Node<O>> retrieve(O object, C context);

  void reset();

}
