/*
 * An index over the objects of one type: it tells which queries it can answer, answers them at a
 * retrieval cost the engine compares, and is refilled with all objects of its type on each update.
 */
package ch.ixrorex.projects.oqultig.index;

import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;

public interface Index<O> {

    Class<O> getObjectType();

    boolean supportsQuery(Query<O> query);

    Result<O> retrieve(Query<O> query);

    int getRetrievalCost();

    void addAll(Iterable<O> objects);

    String getIndexName();
}
