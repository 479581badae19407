/*
 * Counts query executions, summed durations and per-index usage in concurrent maps keyed by a text
 * built from each query. Both executed methods only queue the update on the common fork-join pool
 * and return at once, so the getters may lag behind a call that was just reported.
 */
package ch.ixrorex.projects.oqult.engine.query.internal;

import ch.ixrorex.projects.oqult.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.operation.simple.All;
import ch.ixrorex.projects.oqult.operation.simple.SimpleQuery;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class CollectingStatisticProvider implements StatisticProvider {

    private final Map<String, Long> executions = new ConcurrentHashMap<>();
    private final Map<String, Long> executionTime = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Long>> indexUsage = new ConcurrentHashMap<>();

    @Override
    public void executed(Query<?> query, long duration) {
        // The returned future is dropped, so the caller neither waits for the update nor sees it
        // fail.
        CompletableFuture.supplyAsync(() -> {
            String key = buildKey(query);
            executions.merge(key, 1L, Long::sum);
            executionTime.merge(key, duration, Long::sum);
            return true;
        });
    }

    @Override
    public void executed(Query<?> query, Index<?> index) {
        CompletableFuture.supplyAsync(() -> {
            String queryName = buildKey(query);
            // Creates the inner map on first use so the merge below always has a map to count
            // into.
            indexUsage.putIfAbsent(queryName, new ConcurrentHashMap<>());
            indexUsage.get(queryName).merge(index.getIndexName(), 1L, Long::sum);
            return true;
        });
    }

    /**
     * Example: a SimpleQuery gives its class simple name, ': ', the object type's simple name,
     * '.', then the attribute name; All and other queries stop after the type name.
     */
    private static String buildKey(Query<?> query) {
        if (query instanceof All<?> allQuery) {
            return allQuery.getClass().getSimpleName() + ": " + allQuery.getObjectType().getSimpleName();

        } else if (query instanceof SimpleQuery<?,?> simpleQuery) {
            return simpleQuery.getClass().getSimpleName() + ": " + simpleQuery.getObjectType().getSimpleName() + "."+ simpleQuery.getAttribute().getAttributeName();

        } else {
            return query.getClass().getSimpleName() + ": " + query.getObjectType().getSimpleName();
        }
    }

    public Set<String> getQueries() {
        return executions.keySet();
    }

    public Map<String, Long> getIndexUsage(String query) {
        return indexUsage.getOrDefault(query, HashMap.newHashMap(0));
    }


    public long getExecutions(String query) {
        return executions.getOrDefault(query, 0L);
    }

    public long getExecutionsAvgTime(String query) {
        // Integer division truncates: 3 runs totalling 10 ms give 3, and an unknown key gives 0 /
        // 1 = 0.
        return executionTime.getOrDefault(query, 0L) / executions.getOrDefault(query, 1L);
    }
}
