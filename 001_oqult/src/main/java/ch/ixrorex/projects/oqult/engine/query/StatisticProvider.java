/*
 * Receives per-query statistics: an execution's duration, or which index served a query.
 */
package ch.ixrorex.projects.oqult.engine.query;

import ch.ixrorex.projects.oqult.index.Index;
import ch.ixrorex.projects.oqult.operation.Query;

public interface StatisticProvider {

    void executed(Query<?> operation, long duration);

    void executed(Query<?> operation, Index<?> index);
}
