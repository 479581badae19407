/*
 * Implements the logging, statistics and metadata interfaces at once, with every method either
 * doing nothing or returning an empty immutable collection. A caller holding it therefore gets no
 * output, records nothing and sees empty metadata.
 */
package ch.ixrorex.projects.oqultig.engine.query.internal;

import ch.ixrorex.projects.oqultig.engine.metadata.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.metadata.internal.EdgeWeighting;
import ch.ixrorex.projects.oqultig.engine.query.QueryLoggingProvider;
import ch.ixrorex.projects.oqultig.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class NoOpProvider implements QueryLoggingProvider, StatisticProvider, MetaDataCollector {
    public NoOpProvider() {
    }

    @Override
    public void info(String message, Object... params) {

    }

    @Override
    public void warn(String message, Object... params) {

    }

    /**
     * Durations and index reports are dropped, so nothing is counted.
     */
    @Override
    public void executed(Query<?> query, long duration) {

    }

    @Override
    public void executed(Query<?> query, Index<?> index) {

    }

    @Override
    public Map<String, Long> getKeyUsage() {
        // Map.of and List.of are immutable, so callers that add to these results get
        // UnsupportedOperationException.
        return Map.of();
    }

    @Override
    public List<String> getIndizes() {
        return List.of();
    }

    @Override
    public Map<String, Long> getElements() {
        return Map.of();
    }

    @Override
    public Map<Class<?>, Set<Class<?>>> getRelationships(Class<?> contextType) {
        return Map.of();
    }

    @Override
    public Map<Class<?>, List<EdgeWeighting<?>>> getEdges(Class<?> contextType) {
        return Map.of();
    }
}
