package ch.ixrorex.projects.oqultig.operation.simple;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.attribute.internal.AbstractRangeAttribute;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * Matches an object with an attribute value equal to the given value; on a range attribute, one
 * whose range holds the value.
 *
 * @param <O> The object type of the attribute
 * @param <A> The attribute type
 */
@Getter
public class Equal<O, A> extends SimpleQuery<O, A> {
    private final A value;

    public Equal(@NonNull Attribute<O, A> attribute, @NonNull A value) {
        super(attribute);
        this.value = value;
    }

    @Override
    public boolean matches(O object) {
        if (getAttribute() instanceof AbstractRangeAttribute<O, A> rangeAttribute) {
            return rangeAttribute.getValue(object).contains(value);
        }
        return getAttribute().getValues(object).contains(value);
    }

    @Override
    public String toString() {
        return "equal(" + getObjectType().getSimpleName() + "." + getAttribute().getAttributeName() + ", " + value + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        Equal<?, ?> that = (Equal<?, ?>) other;
        return Objects.equals(getValue(), that.getValue()) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getValue(), super.hashCode());
    }
}
