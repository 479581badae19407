/*
 * Runs the queries of the edges from a node's vertex to one target type: the first edge, all of
 * them (with or without duplicates), or those of a name or weight. The AsNodes variants give each
 * target as a node of the same context's graph.
 */
package ch.ixrorex.projects.oqultig.graph;

import ch.ixrorex.projects.oqultig.result.Result;

import lombok.NonNull;

public interface Selector<T> {

  Result<T> firstEdge();

  Result<Node<T>> firstEdgeAsNodes();

  Result<T> allEdges();

  Result<Node<T>> allEdgesAsNodes();

  Result<T> distinctAllEdges();

  Result<T> namedEdges(@NonNull String name);

  Result<T> weightedEdges(double weight);
}
