/*
 * Declares read-only accessors for index names and key counts, element counts per name, and, for a
 * given context class, class-to-class relationships and weighted edges.
 */
package ch.ixrorex.projects.oqultig.engine.metadata;

import ch.ixrorex.projects.oqultig.engine.metadata.internal.EdgeWeighting;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MetaDataCollector {
    Map<String, Long> getKeyUsage();

    List<String> getIndizes();

    Map<String, Long> getElements();

    Map<Class<?>, Set<Class<?>>> getRelationships(Class<?> contextType);
    Map<Class<?>, List<EdgeWeighting<?>>> getEdges(Class<?> contextType);
}
