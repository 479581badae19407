/*
 * Attribute query whose condition depends on a nested operation over the attribute's type. The
 * nested result is set from outside through setSubqueryResult, and subQueryIsResolved tells
 * whether that has happened yet.
 */
package ch.ixrorex.projects.oqultig.operation.simple;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Operation;
import ch.ixrorex.projects.oqultig.result.Result;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * Operation object whether a condition applies or not.
 *
 * @param <O> The object type which holds the attribute
 * @param <A> The attribute type of the object
 */
public abstract class SubQuery<O, A> extends SimpleQuery<O, A> {
    @Getter
    private final Operation<A> operation;
    protected Result<A> subqueryResult;
    @Getter
    protected boolean subQueryIsResolved;

    public SubQuery(@NonNull Attribute<O, A> attribute, Operation<A> operation) {
        super(attribute);
        this.operation = operation;
        // With no nested operation there is nothing to wait for, so the query starts resolved.
        // Otherwise it stays unresolved until a result is set.
        subQueryIsResolved = operation == null;
    }

    public void setSubqueryResult(Result<A> subqueryResult) {
        this.subqueryResult = subqueryResult;
        // Marks the query resolved even when the given result is null.
        subQueryIsResolved = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        SubQuery<?, ?> that = (SubQuery<?, ?>) other;
        return Objects.equals(getOperation(), that.getOperation()) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getOperation(), super.hashCode());
    }
}
