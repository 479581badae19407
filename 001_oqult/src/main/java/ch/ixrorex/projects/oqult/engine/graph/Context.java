/*
 * Marker type with no methods; retrieve passes it unchanged to each edge's query function.
 */
package ch.ixrorex.projects.oqult.engine.graph;

public interface Context {
}
