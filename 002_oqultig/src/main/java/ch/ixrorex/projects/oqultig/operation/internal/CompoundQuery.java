/*
 * Recasts an And made only of Equal queries as one key for a compound lookup.
 * fromAndQueryIfSuitable screens the And, and the private constructor derives the compound
 * attribute and a value tuple once. matches still evaluates the original And, and callers must
 * handle the null returned for unsuitable queries.
 */
package ch.ixrorex.projects.oqultig.operation.internal;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.attribute.CompoundAttribute;
import ch.ixrorex.projects.oqultig.attribute.internal.CompoundValueTuple;
import ch.ixrorex.projects.oqultig.operation.Query;
import ch.ixrorex.projects.oqultig.operation.logical.And;
import ch.ixrorex.projects.oqultig.operation.simple.Equal;
import ch.ixrorex.projects.oqultig.operation.simple.SimpleQuery;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;

/**
 * An And of Equal queries seen as one lookup: the compound attribute over their attributes and the
 * tuple of their values, in the compound attribute's order.
 */
@Getter
public class CompoundQuery<O> extends AbstractOperation<O> implements Query<O> {
    private final And<O> andQuery;
    private final CompoundAttribute<O> compoundAttribute;
    private final CompoundValueTuple compoundValue;

    private CompoundQuery(@NonNull And<O> andQuery, @NonNull List<Equal<O, ?>> equalQueries) {
        super(andQuery.getObjectType());
        this.andQuery = andQuery;
        this.compoundAttribute = new CompoundAttribute<>(equalQueries.stream().<Attribute<O, ?>>map(SimpleQuery::getAttribute).toList());
        // Values are picked per attribute in the compound attribute's order, so the tuple lines up
        // with it whatever order the Equals came in. If two Equals name the same attribute, only
        // the first one's value is used.
        this.compoundValue = new CompoundValueTuple(compoundAttribute.getAttributes().stream()
                .map(attribute -> equalQueries.stream().filter(query -> query.getAttribute().equals(attribute)).findFirst().orElseThrow().getValue())
                .toArray());
    }

    /**
     * Returns null unless the And holds nothing but Equal queries.
     */
    public static <O> CompoundQuery<O> fromAndQueryIfSuitable(@NonNull And<O> andQuery) {
        // A nested Or, Not or And rejects the whole And, and so does any simple query other than
        // Equal, such as StartsWith.
        if (andQuery.isHasLogicalQueries() || !andQuery.getSimpleQueries().stream().allMatch(Equal.class::isInstance)) {
            return null;
        }
        return new CompoundQuery<>(andQuery, andQuery.getSimpleQueries().stream().<Equal<O, ?>>map(query -> (Equal<O, ?>) query).toList());
    }

    @Override
    public boolean matches(O object) {
        // The tuple plays no part in matching; this delegates to the And.
        return andQuery.matches(object);
    }

    @Override
    public String toString() {
        return "compound" + andQuery;
    }
}
