/*
 * Serves exact lookups on a combination of attribute values, mapping each CompoundValueTuple to
 * the list of objects that produce it. The engine turns suitable And queries into a CompoundQuery
 * whose tuple is looked up here, and addAll rebuilds the map from scratch and swaps it in.
 */
package ch.ixrorex.projects.oqult.index;

import ch.ixrorex.projects.oqult.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqult.attribute.internal.CompoundValueTuple;
import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.index.internal.AbstractMapBasedListValuesAttributeIndex;
import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.operation.internal.CompoundQuery;
import ch.ixrorex.projects.oqult.result.Result;
import ch.ixrorex.projects.oqult.result.internal.ResultImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import lombok.NonNull;

public class CompoundIndex<O> extends
		AbstractMapBasedListValuesAttributeIndex<O, CompoundValueTuple, ConcurrentHashMap<CompoundValueTuple, List<O>>>
		implements Index<O> {

	private static final int INDEX_RETRIEVAL_COST = 20;

	public CompoundIndex(@NonNull CompoundAttribute<O> attribute, @NonNull Factory<ConcurrentHashMap<CompoundValueTuple, List<O>>> objectFactory) {
		super(attribute, Collections.emptySet(), objectFactory);
	}

	@Override
	public boolean supportsQuery(@NonNull Query<O> query) {
		// Only a CompoundQuery on this very compound attribute is supported.
		if (query instanceof CompoundQuery<O> compoundQuery) {
			return getAttribute().equals(compoundQuery.getCompoundAttribute());
		}
		return false;
	}

	@Override
	public Result<O> retrieve(@NonNull Query<O> query) {
		ProviderFactory.getStatisticProvider().executed(query, this);
		switch (query) {
			case CompoundQuery<O> compoundQuery -> {
				return retrieveCompound(compoundQuery);
			}
			case null, default -> throw new IllegalArgumentException("Unsupported query: " + query);
		}
	}

	private Result<O> retrieveCompound(CompoundQuery<O> compoundQuery) {
		final CompoundValueTuple valueTuple = compoundQuery.getCompoundValue();
		// The map is read when the stream is opened, not at retrieve time, so a rebuild before
		// consumption yields the new contents; a tuple with no entry gives an empty stream.
		return new ResultImpl<>(() -> {
			final List<O> result = indexMap.get(valueTuple);
			return result == null ? Stream.empty() : result.stream();
		}, INDEX_RETRIEVAL_COST, compoundQuery);
	}

	@Override
	public void addAll(@NonNull Iterable<O> objects) {
		// A presized new map replaces the old one at the end. An object yielding several tuples is
		// listed under each, and an object repeated in the input is listed twice.
		final ConcurrentHashMap<CompoundValueTuple, List<O>> newIndexMap = new ConcurrentHashMap<>(5_000_000);
		for (O object : objects) {
			for (CompoundValueTuple attributeValue : getAttribute().getValues(object)) {
				if (attributeValue == null) {
					continue;
				}
				List<O> valueSet = newIndexMap.get(attributeValue);
				if (valueSet == null) {
					valueSet = new ArrayList<>();
					final List<O> existingValueSet = newIndexMap.putIfAbsent(attributeValue, valueSet);
					if (existingValueSet != null) {
						valueSet = existingValueSet;
					}
				}
				valueSet.add(object);
			}
		}
		this.indexMap = newIndexMap;
	}

	@Override
	public int getRetrievalCost() {
		return INDEX_RETRIEVAL_COST;
	}
}
