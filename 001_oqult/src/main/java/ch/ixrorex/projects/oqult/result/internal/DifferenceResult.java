/*
 * Complement of a sub-result: streams every stored object of the query's type that the sub-result
 * does not contain.
 */
package ch.ixrorex.projects.oqult.result.internal;

import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqult.result.Result;

import java.util.List;
import java.util.stream.Stream;

import lombok.NonNull;

/**
 * Result created from the Not sub-operation.
 * Requires all objects of the corresponding type to be read from persistence.
 *
 * @param <O> Type of the result objects.
 */
public class DifferenceResult<O> extends Result<O> {

    private final Result<O> result;
    private final Query<O> query;

    public DifferenceResult(@NonNull final Query<O> query, @NonNull final Result<O> result) {
        this.result = result;
        this.query = query;
    }


    @Override
    public Stream<O> stream() {
        // The sub-result is collected into a list first so it can be checked once per stored
        // object; contains compares by equals and scans the list, so each check grows with the
        // sub-result size.
        final List<O> resultSet = result.stream().toList();
        return PersistenceManagerFactory.getPersistenceManager().readAll(query.getObjectType()).stream()
                .filter(object -> !resultSet.contains(object));
    }


    @Override
    public boolean matches(final O object) {
        // Membership is the negation of query.matches, mirroring the exclusion done in stream.
        return !query.matches(object);
    }


    @Override
    public int retrievalCost() {
        // Reports only the sub-result's cost; the read of all objects in stream is not added.
        return result.retrievalCost();
    }
}
