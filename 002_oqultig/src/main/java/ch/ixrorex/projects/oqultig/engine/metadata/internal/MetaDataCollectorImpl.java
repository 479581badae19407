/*
 * Answers metadata questions by reading live engine state on every call, with nothing cached
 * between calls. Index names and key counts come from the query engine's current index list.
 * Element counts combine that list with the persistence manager's per-type size. Relationship and
 * edge maps come from the graph the graph engine builds for the given context type. Each call
 * builds a new result.
 */
package ch.ixrorex.projects.oqultig.engine.metadata.internal;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqultig.engine.metadata.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.engine.query.internal.Statistics;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetaDataCollectorImpl implements MetaDataCollector {

    private final QueryEngine queryEngine;

    private final GraphEngine graphEngine;

    /**
     * Engines are fetched once at construction, so later replacements in the factories are not
     * seen by this instance; the persistence manager, which destroy replaces, is fetched per call.
     */
    public MetaDataCollectorImpl() {
        this.queryEngine = ProviderFactory.getQueryEngine();
        this.graphEngine = ProviderFactory.getGraphEngine();
    }

    @Override
    public Map<String, Long> getElements() {
        // Keys are simple class names. Several indexes over one object type write the same key
        // with the same count, so it appears once. Classes with equal simple names from different
        // packages collide, and the last one in index-list order wins.
        Map<String, Long> elementCount = new HashMap<>();
        for (Index<?> index : this.queryEngine.getIndexList()) {
            elementCount.put(index.getObjectType().getSimpleName(),PersistenceManagerFactory.getPersistenceManager().size(index.getObjectType()));
        }
        return elementCount;
    }

    @Override
    public Map<Class<?>, Set<Class<?>>> getRelationships(Class<?> contextType) {
        Map<Class<?>, Set<Class<?>>> relationships = new HashMap<>();
        // Vertices of the same type share one target set: putIfAbsent keeps the first set and
        // later vertices add to it, so repeated targets collapse.
        graphEngine.graph(contextType).getVertices().forEach(vertex -> {
            relationships.putIfAbsent(vertex.getVertexType(), new HashSet<>());
            var edges = relationships.get(vertex.getVertexType());
            vertex.edges().forEach(edge -> edges.add(edge.getTargetType()));
        });
        return relationships;
    }

    @Override
    public Map<Class<?>, List<EdgeWeighting<?>>> getEdges(Class<?> contextType) {
        Map<Class<?>, List<EdgeWeighting<?>>> relationships = new HashMap<>();
        graphEngine.graph(contextType).getVertices().forEach(vertex -> {
            // Unlike getRelationships, the list keeps one entry per edge, duplicates included.
            relationships.putIfAbsent(vertex.getVertexType(), new ArrayList<>());
            var edges = relationships.get(vertex.getVertexType());
            vertex.edges().forEach(edge -> {
                // Each entry reads target, weight and name from the edge each time it is called,
                // instead of holding copies taken here.
                edges.add(new EdgeWeighting<>() {
                    @Override
                    public Class getTargetType() {
                        return edge.getTargetType();
                    }

                    @Override
                    public double getWeight() {
                        return edge.getWeight();
                    }

                    @Override
                    public String getName() {
                        return edge.getName();
                    }
                });
            });
        });
        return relationships;
    }

    @Override
    public Map<String, Long> getKeyUsage() {
        Map<String, Long> indexUsage = new HashMap<>();
        for (Index<?> index : this.queryEngine.getIndexList()){
            // Only indexes implementing Statistics contribute. Other indexes are absent from the
            // map rather than mapped to zero, and equal index names overwrite each other.
            if(index instanceof Statistics statistics){
                indexUsage.put(index.getIndexName(),statistics.getKeys());
            }
        }
        return indexUsage;
    }

    @Override
    public List<String> getIndizes() {
        // Order follows getIndexList, and Stream.toList returns an unmodifiable list.
        return this.queryEngine.getIndexList().stream().map(Index::getIndexName).toList();
    }
}
