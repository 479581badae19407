/*
 * Hands out one shared instance per service type, created on first request. Each getter asks
 * ServiceLoader for a registered implementation and falls back to a built-in default when none is
 * found. The result stays in a static field and is returned on every later call. All getters lock
 * the class, and creating the default graph engine requests the query engine from its field
 * initializer, which re-enters that lock on the same thread.
 */
package ch.ixrorex.projects.oqult.common;

import ch.ixrorex.projects.oqult.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqult.engine.graph.internal.GraphEngineImpl;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.engine.query.QueryLoggingProvider;
import ch.ixrorex.projects.oqult.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqult.engine.query.internal.DoNothingProvider;
import ch.ixrorex.projects.oqult.engine.query.internal.QueryEngineImpl;
import ch.ixrorex.projects.oqult.meta.MetaDataCollector;
import ch.ixrorex.projects.oqult.meta.internal.MetaDataCollectorImpl;

import java.util.ServiceLoader;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ProviderFactory {


    /**
     * Guarded by the synchronized getters, so concurrent first calls create one instance.
     */
    private static QueryLoggingProvider loggingProvider;
    private static StatisticProvider statisticProvider;

    private static QueryEngine queryEngine;

    private static GraphEngine graphEngine;

    private static MetaDataCollector metaDataCollector;

    public static synchronized MetaDataCollector getMetaDataCollector() {
        if (metaDataCollector == null) {
            // findFirst takes the first provider in ServiceLoader's discovery order; any further
            // registered implementations are ignored.
            metaDataCollector = ServiceLoader.load(MetaDataCollector.class).findFirst().orElseGet(MetaDataCollectorImpl::new);
        }
        return metaDataCollector;
    }

    public static synchronized GraphEngine getGraphEngine() {
        if (graphEngine == null) {
            graphEngine = ServiceLoader.load(GraphEngine.class).findFirst().orElseGet(GraphEngineImpl::new);
        }
        return graphEngine;
    }

    public static synchronized QueryEngine getQueryEngine() {
        if (queryEngine == null) {
            queryEngine = ServiceLoader.load(QueryEngine.class).findFirst().orElseGet(QueryEngineImpl::new);
        }
        return queryEngine;
    }

    public static synchronized QueryLoggingProvider getLoggingProvider() {
        if (loggingProvider == null) {
            // Logging and statistics share the DoNothingProvider default, but each getter builds
            // its own instance, so the two fields hold different objects when both fall back.
            loggingProvider = ServiceLoader.load(QueryLoggingProvider.class).findFirst().orElseGet(DoNothingProvider::new);
        }
        return loggingProvider;
    }

    public static synchronized StatisticProvider getStatisticProvider() {
        if (statisticProvider == null) {
            statisticProvider = ServiceLoader.load(StatisticProvider.class).findFirst().orElseGet(DoNothingProvider::new);
        }
        return statisticProvider;
    }
}
