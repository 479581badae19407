/*
 * Answers And queries that fix one attribute to a value and a date attribute to a single day,
 * returning the one object whose validity range covers that day. For each attribute value it keeps
 * a range map from closed date ranges to objects. addAll builds the whole map afresh and swaps it
 * in, and retrieve looks up the value first and then the date.
 */
package ch.ixrorex.projects.oqult.index;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.attribute.DateRangeAttribute;
import ch.ixrorex.projects.oqult.common.ProviderFactory;
import ch.ixrorex.projects.oqult.index.internal.AbstractMapBasedAttributeIndex;
import ch.ixrorex.projects.oqult.operation.Query;
import ch.ixrorex.projects.oqult.operation.logical.And;
import ch.ixrorex.projects.oqult.operation.simple.Equal;
import ch.ixrorex.projects.oqult.result.Result;
import ch.ixrorex.projects.oqult.result.internal.EmptyResult;
import ch.ixrorex.projects.oqult.result.internal.IntersectionResult;
import ch.ixrorex.projects.oqult.result.internal.ResultImpl;

import com.google.common.collect.RangeMap;
import com.google.common.collect.TreeRangeMap;

import java.time.LocalDate;
import java.time.chrono.ChronoLocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.NonNull;

import org.apache.commons.lang3.Range;

@SuppressWarnings("unchecked")
public class BiTempCompoundIndex<O, A> extends
		AbstractMapBasedAttributeIndex<O, A, RangeMap<LocalDate, O>, ConcurrentHashMap<A, RangeMap<LocalDate, O>>> implements Index<O> {

	/**
	 * Compared against other indexes' costs: lower than the fallback, higher than a compound
	 * index's 20.
	 */
	private static final int INDEX_RETRIEVAL_COST = 25;
	@Getter
	private final DateRangeAttribute<O> dateRangeAttribute;

	public BiTempCompoundIndex(@NonNull Attribute<O, A> attribute, @NonNull DateRangeAttribute<O> dateRangeAttribute,
			@NonNull Factory<ConcurrentHashMap<A, RangeMap<LocalDate, O>>> objectFactory) {
		super(attribute, Collections.emptySet(), objectFactory);
		this.dateRangeAttribute = dateRangeAttribute;
	}

	@Override
	public boolean supportsQuery(@NonNull Query<O> query) {
		// Requires an And over this index's object type with no nested logical queries and an
		// Equal on the indexed attribute; the second check then needs an Equal on the date range
		// attribute. Further simple conditions in the And are accepted, but retrieveAndQuery does
		// not evaluate them.
		if (query instanceof And<O> andQuery && query.getObjectType().equals(getAttribute().getObjectType()) && !andQuery.isHasLogicalQueries() &&
				andQuery.getSimpleQueries().stream().anyMatch(
						simpleQuery -> simpleQuery.getAttribute().equals(getAttribute()) && simpleQuery instanceof Equal)) {
			return andQuery.getSimpleQueries().stream().anyMatch(
					simpleQuery -> simpleQuery.getAttribute().equals(getDateRangeAttribute()) && simpleQuery instanceof Equal);
		}
		return false;
	}

	@Override
	public Result<O> retrieve(Query<O> query) {
		ProviderFactory.getStatisticProvider().executed(query, this);
		switch (query) {
			case And<O> andQuery -> {
				return retrieveAndQuery(andQuery);
			}
			// Null and non-And queries are rejected with IllegalArgumentException.
			case null, default -> throw new IllegalArgumentException("Unsupported query: " + query);
		}
	}

	private Result<O> retrieveAndQuery(And<O> andQuery) {
		// When several Equal conditions name the attribute, only the first is used.
		final A attributeValue = andQuery.getSimpleQueries()
				.stream()
				.filter(simpleQuery -> simpleQuery.getAttribute().equals(getAttribute()) && simpleQuery instanceof Equal)
				.map(simpleQuery -> ((Equal<O, A>) simpleQuery).getValue())
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No attribute found in query: " + andQuery));
		final RangeMap<LocalDate, O> rangeMap = indexMap.get(attributeValue);
		// No object carries this value, so the answer is empty without reading the date.
		if (rangeMap == null) {
			return new EmptyResult<>(getRetrievalCost(), andQuery);
		}
		final LocalDate rangeValue = andQuery.getSimpleQueries()
				.stream()
				.filter(simpleQuery -> simpleQuery.getAttribute().equals(getDateRangeAttribute()) && simpleQuery instanceof Equal)
				.map(simpleQuery -> ((Equal<O, LocalDate>) simpleQuery).getValue())
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No daterange attribute found in query: " + andQuery));
		final List<Result<O>> results = new ArrayList<>();
		// Finds the range containing the day, both ends included because ranges are stored closed.
		// For example, an object valid from day 1 to day 10 is found for day 1, day 5 and day 10,
		// but not for day 11.
		final O result = rangeMap.get(rangeValue);
		if (result == null) {
			return new EmptyResult<>(getRetrievalCost(), andQuery);
		}
		results.add(new ResultImpl<>(() -> Stream.of(result), getRetrievalCost(), andQuery));
		// At most one object results, wrapped in an IntersectionResult with a single child.
		return new IntersectionResult<>(andQuery, results);
	}

	@Override
	public void addAll(@NonNull Iterable<O> objects) {
		// A new map is filled and assigned only at the end, so retrieve sees either the old or the
		// new contents. Objects from earlier calls are dropped.
		final ConcurrentHashMap<A, RangeMap<LocalDate, O>> newIndexMap = getObjectFactory().create();
		for (O object : objects) {
			for (A attributeValue : getAttribute().getValues(object)) {
				// Objects with a null value for the attribute are left out of the index under that
				// value.
				if (attributeValue == null) {
					continue;
				}
				RangeMap<LocalDate, O> rangeMap = newIndexMap.get(attributeValue);
				if (rangeMap == null) {
					rangeMap = TreeRangeMap.create();

					// If another entry was stored first, that range map is kept and used, so
					// objects are not lost.
					final RangeMap<LocalDate, O> existingValueSet = newIndexMap.putIfAbsent(attributeValue, rangeMap);
					if (existingValueSet != null) {
						rangeMap = existingValueSet;
					}
				}
				final Range<ChronoLocalDate> range = dateRangeAttribute.getValue(object);
				// The commons-lang3 range bounds are converted to LocalDate so they can key the
				// Guava range map.
				final LocalDate lower = LocalDate.from(range.getMinimum());
				final LocalDate upper = LocalDate.from(range.getMaximum());
				// Guava's TreeRangeMap.put overwrites any overlap. When two objects with the same
				// value have overlapping ranges, the later one in the iteration wins for the
				// shared days.
				rangeMap.put(com.google.common.collect.Range.closed(lower, upper), object);
			}
		}
		this.indexMap = newIndexMap;
	}

	@Override
	public int getRetrievalCost() {
		return INDEX_RETRIEVAL_COST;
	}
}
