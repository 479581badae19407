/*
 * Keeps the objects matching one query and answers exactly that query. addAll fills a new stored
 * result with the matching objects and swaps it in.
 */
package ch.ixrorex.projects.oqultig.index;

import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.index.internal.AbstractIndex;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.StoredResult;

import lombok.NonNull;

public class StandingQueryIndex<O> extends AbstractIndex<O> {

    /**
     * A cost of 1 lies below UniqueIndex's 10 and the fallback's Integer.MAX_VALUE, so this index
     * wins a cost comparison whenever it supports the query.
     */
    private static final int INDEX_RETRIEVAL_COST = 1;

    private final Query<O> query;
    /**
     * Not final because addAll replaces the whole result; a caller still holding the previous
     * result keeps the old contents.
     */
    private StoredResult<O> storedResult;

    public StandingQueryIndex(@NonNull Query<O> query) {
        super(query.getObjectType());
        this.query = query;
        // Starts empty, so a retrieve before the first addAll yields no objects.
        this.storedResult = new StoredResult<>(query, INDEX_RETRIEVAL_COST);
    }

    @Override
    public boolean supportsQuery(@NonNull Query<O> query) {
        // Support rests on the query's equals; for an Equal, that includes the value.
        return this.query.equals(query);
    }

    @Override
    public Result<O> retrieve(@NonNull Query<O> query) {
        ProviderFactory.getStatisticProvider().executed(query, this);
        // The argument is used only for statistics and the answer is always this index's stored
        // result, so it is right only for queries supportsQuery accepted.
        return storedResult;
    }

    @Override
    public void addAll(@NonNull Iterable<O> objects) {
        final StoredResult<O> newStoredResult = new StoredResult<>(query, INDEX_RETRIEVAL_COST);
        for (O object : objects) {
            if (query.matches(object)) {
                newStoredResult.add(object);
            }
        }
        this.storedResult = newStoredResult;
    }

    @Override
    public int getRetrievalCost() {
        return INDEX_RETRIEVAL_COST;
    }
}
