/*
 * Answers any query by scanning every stored object of the query's type through the persistence
 * manager, making it the last resort when no index applies. Its cost of Integer.MAX_VALUE means it
 * never wins a cost comparison.
 */
package ch.ixrorex.projects.oqult.index;

import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.index.internal.AbstractIndex;
import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.operation.simple.All;
import ch.ixrorex.projects.oqult.persistence.PersistenceManager;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqult.result.Result;
import ch.ixrorex.projects.oqult.result.internal.ResultImpl;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class FallbackIndex<O> extends AbstractIndex<O> {

	private static final int INDEX_RETRIEVAL_COST = Integer.MAX_VALUE;

	protected FallbackIndex(@NonNull Class<O> clazz) {
		super(clazz);
	}

	@Override
	public boolean supportsQuery(@NonNull Query<O> query) {
		return true;
	}



	@Override
	public Result<O> retrieve(@NonNull Query<O> query) {
		ProviderFactory.getStatisticProvider().executed(query, this);
		ProviderFactory.getLoggingProvider().warn("no index found, using fallback for query {}", query);
		final PersistenceManager persistenceManager = PersistenceManagerFactory.getPersistenceManager();
		// The read happens when the stream is opened. An All query returns every object
		// unfiltered, other queries keep only objects for which matches is true, and each retrieve
		// logs a warning.
		return new ResultImpl<>(() -> {
			if (query instanceof All) {
				return persistenceManager.readAll(query.getObjectType()).stream();
			}
			return persistenceManager.readAll(query.getObjectType()).stream().filter(query::matches);
		}, INDEX_RETRIEVAL_COST, query);
	}

	@Override
	public int getRetrievalCost() {
		return INDEX_RETRIEVAL_COST;
	}

    @Override
    public void addAll(Iterable<O> objects) {

    }
}
