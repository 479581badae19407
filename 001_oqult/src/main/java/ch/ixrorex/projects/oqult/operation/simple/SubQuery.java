package ch.ixrorex.projects.oqult.operation.simple;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.operation.Operation;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * A query whose values come from another operation, which the engine runs first and hands over
 * through setValues.
 *
 * @param <O> The object type which holds the attribute
 * @param <A> The attribute type of the object
 */
public abstract class SubQuery<O, A> extends SimpleQuery<O, A> {
    @Getter
    private final Operation<A> operation;
    protected List<A> values;
    @Getter
    protected boolean subQueryIsResolved;

    public SubQuery(@NonNull Attribute<O, A> attribute, @NonNull Operation<A> operation) {
        super(attribute);
        this.operation = operation;
    }

    /**
     * Setting the values marks the subquery as resolved.
     */
    public void setValues(List<A> values) {
        this.values = values;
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
