/*
 * Maps each value of one attribute to the single object holding it and answers Equal queries on
 * that attribute. addAll builds the whole map afresh and swaps it in.
 */
package ch.ixrorex.projects.oqultig.index;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.common.ProviderFactory;
import ch.ixrorex.projects.oqultig.index.internal.AbstractMapBasedAttributeIndex;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.result.Result;
import ch.ixrorex.projects.oqultig.result.internal.StoredResult;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

public class UniqueIndex<O, A> extends AbstractMapBasedAttributeIndex<O, A, O, ConcurrentHashMap<A, O>> {

    /**
     * A cost of 10 ranks this index behind a standing query index (1) but far ahead of the
     * fallback.
     */
    private static final int INDEX_RETRIEVAL_COST = 10;

    public UniqueIndex(@NonNull Attribute<O, A> attribute) {
        // With this set, the base class accepts only Equal queries whose attribute equals this
        // one.
        super(attribute, Set.of(Equal.class), ConcurrentHashMap::new);
    }

    @Override
    public Result<O> retrieve(@NonNull Query<O> query) {
        ProviderFactory.getStatisticProvider().executed(query, this);
        // The cast relies on supportsQuery having admitted only Equal queries. A value that no
        // object holds gives null here.
        final O object = indexMap.get(((Equal<O, A>) query).getValue());
        // A miss gives an empty result rather than null.
        return object == null ? new StoredResult<>(query, INDEX_RETRIEVAL_COST) : new StoredResult<>(query, INDEX_RETRIEVAL_COST, object);
    }

    @Override
    public void addAll(@NonNull Iterable<O> objects) {
        final ConcurrentHashMap<A, O> newIndexMap = getObjectFactory().create();
        for (O object : objects) {
            for (A attributeValue : getAttribute().getValues(object)) {
                // ConcurrentHashMap rejects null keys, so null values are left out of the map.
                if (attributeValue != null) {
                    // When two objects share a value, the later one overwrites the earlier: with X
                    // and Y both holding Bern, Bern maps to Y. An object with several values
                    // appears under each of them.
                    newIndexMap.put(attributeValue, object);
                }
            }
        }
        this.indexMap = newIndexMap;
    }

    @Override
    public int getRetrievalCost() {
        return INDEX_RETRIEVAL_COST;
    }
}
