/*
 * Lazily resolves one shared instance of each engine and provider and caches it. Each getter asks
 * ServiceLoader for the first implementation registered on the classpath and falls back to the
 * built-in default otherwise. A deployment can therefore replace any of them by registering a
 * service. Instances stay in static fields, so every caller, including SelectorImpl, gets the same
 * object after the first call.
 */
package ch.ixrorex.projects.oqultig.common;

import ch.ixrorex.projects.oqultig.engine.graph.GraphEngine;
import ch.ixrorex.projects.oqultig.engine.graph.internal.GraphEngineImpl;
import ch.ixrorex.projects.oqultig.engine.metadata.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.metadata.internal.MetaDataCollectorImpl;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.engine.query.QueryLoggingProvider;
import ch.ixrorex.projects.oqultig.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqultig.engine.query.internal.NoOpProvider;
import ch.ixrorex.projects.oqultig.engine.query.internal.QueryEngineImpl;

import java.util.ServiceLoader;

import lombok.experimental.UtilityClass;

/**
 * Lombok's UtilityClass makes the members static and the class non-instantiable, so the getters
 * are called as ProviderFactory.getX().
 */
@UtilityClass
public class ProviderFactory {

  private static QueryLoggingProvider loggingProvider;
  private static StatisticProvider statisticProvider;

  private static QueryEngine queryEngine;

  private static GraphEngine graphEngine;

  private static MetaDataCollector metaDataCollector;

  public synchronized MetaDataCollector getMetaDataCollector() {
    // A null field means the value is not yet resolved. The service lookup runs once and its
    // result is kept from then on.
    if (metaDataCollector == null) {
      metaDataCollector = ServiceLoader.load(MetaDataCollector.class).findFirst()
          .orElseGet(MetaDataCollectorImpl::new);
    }
    return metaDataCollector;
  }

  public synchronized GraphEngine getGraphEngine() {
    if (graphEngine == null) {
      graphEngine = ServiceLoader.load(GraphEngine.class).findFirst().orElseGet(
          GraphEngineImpl::new);
    }
    return graphEngine;
  }

  public synchronized QueryEngine getQueryEngine() {
    if (queryEngine == null) {
      queryEngine = ServiceLoader.load(QueryEngine.class).findFirst().orElseGet(
          QueryEngineImpl::new);
    }
    return queryEngine;
  }

  /**
   * Logging and statistics both fall back to NoOpProvider, which therefore implements both
   * interfaces. Each getter creates its own NoOpProvider instance.
   */
  public synchronized QueryLoggingProvider getLoggingProvider() {
    if (loggingProvider == null) {
      loggingProvider = ServiceLoader.load(QueryLoggingProvider.class).findFirst()
          .orElseGet(NoOpProvider::new);
    }
    return loggingProvider;
  }

  public synchronized StatisticProvider getStatisticProvider() {
    if (statisticProvider == null) {
      statisticProvider = ServiceLoader.load(StatisticProvider.class).findFirst()
          .orElseGet(NoOpProvider::new);
    }
    return statisticProvider;
  }


}
