package ch.ixrorex.projects.oqult.engine.query.internal;

import ch.ixrorex.projects.oqult.engine.query.QueryLoggingProvider;
import ch.ixrorex.projects.oqult.engine.query.StatisticProvider;
import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.operation.Query;

/**
 * Null-object implementation of logging and statistics, so callers can always invoke these hooks
 * without null checks; every call is discarded.
 */
public class DoNothingProvider implements QueryLoggingProvider, StatisticProvider {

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
}
