/*
 * Implements the query logging, statistics and metadata interfaces in one class that discards
 * every message and execution event and reports nothing back.
 */
package ch.ixrorex.projects.oqultig.engine.query.internal;

import ch.ixrorex.projects.oqultig.engine.query.MetaDataCollector;
import ch.ixrorex.projects.oqultig.engine.query.QueryLoggingProvider;
import ch.ixrorex.projects.oqultig.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.List;
import java.util.Map;

public class DoNothingProvider implements QueryLoggingProvider, StatisticProvider, MetaDataCollector {

	@Override
	public void info(String message, Object... params) {
		// do nothing
	}

	@Override
	public void warn(String message, Object... params) {
		// do nothing
	}

	@Override
	public void executed(Query<?> query, long time) {
		// do nothing
	}

	@Override
	public void executed(Query<?> query, Index<?> index) {
		// do nothing
	}

	@Override
	public Map<String, Long> getKeyUsage() {
		// Returns an immutable empty map, so callers see no key usage, and adding to the result
		// throws UnsupportedOperationException.
		return Map.of();
	}

	@Override
	public List<String> getIndizes() {
		// Immutable and empty, so no index names are ever reported.
		return List.of();
	}

	@Override
	public Map<String, Long> getElements() {
		return Map.of();
	}

}
