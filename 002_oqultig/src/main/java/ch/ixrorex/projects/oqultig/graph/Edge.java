/*
 * An edge of a vertex: the attribute read from the source object, the target type, the function
 * building the target query from the attribute values and the context, and a weight and a name.
 */
package ch.ixrorex.projects.oqultig.graph;

import ch.ixrorex.projects.oqultig.engine.graph.ConditionalEdge;

public interface Edge<O, A, T, C> extends ConditionalEdge<O, A, T, C> {
}
