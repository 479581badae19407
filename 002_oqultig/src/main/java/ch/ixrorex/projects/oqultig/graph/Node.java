/*
 * An object within the graph of a context, as the graph engine hands it out.
 */
package ch.ixrorex.projects.oqultig.graph;

import ch.ixrorex.projects.oqultig.result.GraphResult;

public interface Node<O> extends GraphResult<O> {
}
