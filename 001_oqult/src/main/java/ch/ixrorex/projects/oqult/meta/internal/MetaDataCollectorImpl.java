/*
 * Reports how many keys each index registered with the query engine holds, for those indexes that
 * implement KeyStatistics. For the map-based indexes that count is the size of their current map.
 */
package ch.ixrorex.projects.oqult.meta.internal;

import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.engine.query.QueryEngine;
import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.meta.KeyStatistics;
import ch.ixrorex.projects.oqult.meta.MetaDataCollector;

import java.util.HashMap;
import java.util.Map;

public class MetaDataCollectorImpl implements MetaDataCollector {

    /**
     * The engine is fetched once, when the collector is built. Each getKeyUsage call reads its
     * index list anew.
     */
    private final QueryEngine queryEngine = ProviderFactory.getQueryEngine();

    @Override
    public Map<Index<?>, Long> getKeyUsage() {
        Map<Index<?>, Long> indexUsage = new HashMap<>();

        // Indexes that do not implement KeyStatistics are left out of the map entirely.
        for (Index<?> index : queryEngine.getIndexList()) {
            if (index instanceof KeyStatistics keyStatistics) {
                indexUsage.put(index, keyStatistics.getKeys());
            }
        }

        return indexUsage;
    }
}
