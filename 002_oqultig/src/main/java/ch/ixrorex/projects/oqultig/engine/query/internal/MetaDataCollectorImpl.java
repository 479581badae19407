/*
 * Reports on the query engine's indexes: their names, unique-key counts for those implementing
 * Statistics, and stored element counts per indexed type taken from the persistence manager. Each
 * call rereads the index list into a fresh result.
 */
package ch.ixrorex.projects.oqultig.engine.query.internal;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.engine.query.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.query.QueryEngine;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaDataCollectorImpl implements MetaDataCollector {

    private final QueryEngine queryEngine = ProviderFactory.getQueryEngine();
    private final PersistenceManager persistenceManager = PersistenceManagerFactory.getPersistenceManager();

    @Override
    public Map<String, Long> getElements() {
        final Map<String, Long> elementCount = new HashMap<>();

        for (final Index<?> index : this.queryEngine.getIndexList()) {
            // Keyed by simple type name, so several indexes over one type, or same-named types
            // from different packages, share one entry and the last write wins.
            elementCount.put(index.getObjectType().getSimpleName(),
                    this.persistenceManager.size(index.getObjectType()));
        }

        return elementCount;
    }

    @Override
    public Map<String, Long> getKeyUsage() {
        final Map<String, Long> indexUsage = new HashMap<>();

        for (final Index<?> index : this.queryEngine.getIndexList()) {
            // Indexes without Statistics are left out rather than given zero.
            if (index instanceof Statistics stats) {
                indexUsage.put(index.getIndexName(), stats.getKeys());
            }
        }

        return indexUsage;
    }

    @Override
    public List<String> getIndizes() {
        // Keeps the query engine's list order.
        return this.queryEngine.getIndexList().stream().map(Index::getIndexName).toList();
    }

}
