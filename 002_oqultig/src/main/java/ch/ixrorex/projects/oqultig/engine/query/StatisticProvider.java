/*
 * Callbacks recording a query's execution duration, or that a query used a given index.
 */
package ch.ixrorex.projects.oqultig.engine.query;

import ch.ixrorex.projects.oqultig.index.Index;
import ch.ixrorex.projects.oqultig.operation.Query;

public interface StatisticProvider {

    void executed(final Query<?> query, long duration);

    void executed(final Query<?> query,final Index<?> index);

}
