/*
 * Counts keys per index by asking the query engine for its indexes and keeping only those that
 * report key statistics.
 */
package ch.ixrorex.projects.oqultig.meta.internal;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.meta.KeyStatistics;
import ch.ixrorex.projects.oqultig.meta.MetaDataCollector;

import java.util.HashMap;
import java.util.Map;

public class MetaDataCollectorImpl implements MetaDataCollector {

    /**
     * Fetched once per collector instance, when the instance is created.
     */
    private final QueryEngine queryEngine = ProviderFactory.getQueryEngine();

    @Override
    public Map<Index<?>, Long> getKeyUsage() {
        Map<Index<?>, Long> indexUsage = new HashMap<>();

        for (Index<?> index : queryEngine.getIndexList()) {
            // Indexes that do not implement KeyStatistics are left out of the map rather than
            // mapped to zero.
            if (index instanceof KeyStatistics keyStatistics) {
                indexUsage.put(index, keyStatistics.getKeys());
            }
        }

        return indexUsage;
    }
}
