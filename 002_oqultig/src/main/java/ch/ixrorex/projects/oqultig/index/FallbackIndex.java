/*
 * Answers any query by scanning every stored object of the query's type through the persistence
 * manager, making it the last resort when no index applies. Its cost of Integer.MAX_VALUE means it
 * never wins a cost comparison.
 */
package ch.ixrorex.projects.oqultig.index;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.index.internal.AbstractIndex;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.simple.All;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManager;
import ch.ixrorex.projects.oqultig.persistence.PersistenceManagerFactory;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.AbstractResult;
import ch.ixrorex.projects.oqultig.result.internal.iterator.FilteringIterator;

import com.google.common.collect.Iterators;

import java.util.Iterator;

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
        // The read happens when the iterator is opened. An All query returns every object
        // unfiltered, other queries keep only objects for which matches is true, and each retrieve
        // logs a warning.
        return new AbstractResult<>(query, INDEX_RETRIEVAL_COST) {
            @Override
            public Iterator<O> iterator() {
                final Iterator<O> iterator = persistenceManager.readAll(query.getObjectType()).iterator();
                if (query instanceof All) {
                    return iterator;
                }
                return new FilteringIterator<>(iterator) {
                    @Override
                    public boolean isValid(O object) {
                        return query.matches(object);
                    }
                };
            }

            @Override
            public int size() {
                return Iterators.size(iterator());
            }

            @Override
            public boolean contains(O object) {
                return query.matches(object);
            }
        };
    }

    @Override
    public int getRetrievalCost() {
        return INDEX_RETRIEVAL_COST;
    }

    @Override
    public void addAll(Iterable<O> objects) {

    }
}
