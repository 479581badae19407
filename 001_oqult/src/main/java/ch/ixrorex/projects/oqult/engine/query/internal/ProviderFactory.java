/*
 * Lazily resolves one shared graph engine, query engine, logging provider and statistic provider.
 * Each takes the first implementation ServiceLoader finds, or else a built-in default, and caches
 * it in a static field.
 */
package ch.ixrorex.projects.oqult.engine.query.internal;

import ch.ixrorex.projects.oqult.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqult.engine.graph.internal.GraphEngineImpl;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.engine.query.QueryLoggingProvider;
import ch.ixrorex.projects.oqult.engine.query.StatisticProvider;

import java.util.ServiceLoader;

import lombok.experimental.UtilityClass;

/**
 * Internal Service Provider used for internal engines. Looks up implementations via
 * {@link ServiceLoader} and falls back to the internal defaults.
 */
@UtilityClass
public class ProviderFactory {
    /**
     * Each field stays null until its getter first runs, then keeps that instance for the life of
     * the class.
     */
    private static QueryLoggingProvider loggingProvider;
    private static StatisticProvider statisticProvider;
    private static QueryEngine queryEngine;
    private static GraphEngine graphEngine;

    /**
     * Synchronized on the class so concurrent first calls cannot both run the lookup and return
     * different instances.
     */
    public static synchronized GraphEngine getGraphEngine() {
        if (graphEngine == null) {
            // findFirst is empty when no provider is registered, so GraphEngineImpl is constructed
            // only then.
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
            // DoNothingProvider is the fallback for both logging and statistics, but each getter
            // builds its own instance.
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
