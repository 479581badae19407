/*
 * Accumulates per-query statistics in three concurrent maps keyed by a readable query label: run
 * count, summed duration, and per label a count for each reported index name. The two executed
 * callbacks write these maps, and the getters read them by the same label, so lookups must pass
 * the exact string buildKey produces.
 */
package ch.ixrorex.projects.oqultig.engine.query.internal;

import ch.ixrorex.projects.oqultig.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.simple.All;
import ch.ixrorex.projects.oqultig.operation.simple.SimpleQuery;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CollectingStatisticProvider implements StatisticProvider {

    /**
     * executions and executionTime always share keys, and only the duration callback writes them,
     * so a label seen only through index reports is absent from getQueries.
     */
    private final Map<String, Long> executions = new ConcurrentHashMap<>();
    private final Map<String, Long> executionTime = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> indexUsage = new ConcurrentHashMap<>();

    public CollectingStatisticProvider() {
    }

    private static String buildKey(final Query<?> query) {
        // All is tested before SimpleQuery, so an All query never gets the attribute suffix. For
        // example, a SimpleQuery subclass Equal on attribute name of Person yields "Equal:
        // Person.name".
        if (query instanceof All<?> allQuery) {
            return allQuery.getClass().getSimpleName() + ": " + allQuery.getObjectType().getSimpleName();
        }
        if (query instanceof SimpleQuery<?, ?> simpleQuery) {
            return simpleQuery.getClass().getSimpleName() + ": " + simpleQuery.getObjectType().getSimpleName() + "." + simpleQuery.getAttribute().getAttributeName();
        }
        return query.getClass().getSimpleName() + ": " + query.getObjectType().getSimpleName();
    }

    @Override
    public void executed(final Query<?> query, final long duration) {
        final String key = buildKey(query);
        executions.put(key, executions.getOrDefault(key, 0L) + 1);
        executionTime.put(key, executionTime.getOrDefault(key, 0L) + duration);
    }

    @Override
    public void executed(final Query<?> query, final Index<?> index) {
        final String queryName = buildKey(query);
        // The inner map is created the first time a label is seen. putIfAbsent keeps an existing
        // inner map and its counts.
        indexUsage.putIfAbsent(queryName, new ConcurrentHashMap<>());
        indexUsage.get(queryName).put(index.getIndexName(), indexUsage.get(queryName).getOrDefault(index.getIndexName(), 0L) + 1);
    }

    public Set<String> getQueries() {
        return executions.keySet();
    }

    public Map<String, Long> getIndexUsage(final String query) {
        // An unknown label yields a new empty map rather than null.
        return indexUsage.getOrDefault(query,HashMap.newHashMap(0));
    }

    public long getExecutions(final String query) {
        return executions.getOrDefault(query, 0L);
    }
    public long getExecutionsAvgTime(final String query) {
        // Integer average, rounded down, in the unit callers pass (milliseconds from
        // QueryEngineImpl). Example: 10 over 3 runs gives 3. An unseen label divides 0 by the
        // default 1 and gives 0.
        return executionTime.getOrDefault(query, 0L) / executions.getOrDefault(query, 1L);
    }
}
