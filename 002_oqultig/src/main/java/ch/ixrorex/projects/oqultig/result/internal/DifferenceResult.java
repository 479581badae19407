/*
 * Yields every stored object of the query's type that is absent from a given result. It reads the
 * full set from the persistence manager again on each call to stream or contains.
 */
package ch.ixrorex.projects.oqultig.result.internal;

import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.List;
import java.util.stream.Stream;

import lombok.NonNull;

public class DifferenceResult<O> extends AbstractStreamResult<O> {

    private final Result<O> result;
    private final Query<O> query;

    public DifferenceResult(@NonNull Query<O> query,
                            @NonNull Result<O> result) {
        this.result = result;
        this.query = query;
    }

    @Override
    public Stream<O> stream() {
        // The excluded result is materialized first, and each candidate is then checked against
        // this list with a linear contains.
        List<O> resultSet = result.stream().toList();
        return PersistenceManagerFactory.getPersistenceManager().readAll(query.getObjectType())
                .stream()
                .filter(o -> !resultSet.contains(o));
    }

    @Override
    public int retrievalCost() {
        return result.retrievalCost();
    }

    @Override
    public Operation<O> getOperation() {
        return query;
    }

    @Override
    public boolean contains(O object) {
        // The result check runs first and short-circuits, so the full read happens only for
        // objects that are not in the result.
        return !result.contains(object)
                && PersistenceManagerFactory.getPersistenceManager().readAll(query.getObjectType()).contains(object);
    }
}
