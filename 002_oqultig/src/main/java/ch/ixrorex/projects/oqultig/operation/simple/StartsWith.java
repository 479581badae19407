/*
 * Tests whether any value an attribute yields for an object begins with a fixed prefix; matches
 * stops at the first hit, and equality and hash add the prefix to the parent's checks.
 */
package ch.ixrorex.projects.oqultig.operation.simple;

import ch.ixrorex.projects.oqultig.attribute.Attribute;
import ch.ixrorex.projects.oqultig.operation.Query;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * Operation object whether a condition applies or not.
 *
 * @param <O> The object type of the attribute
 * @param <A> The attribute type
 */
@Getter
public class StartsWith<O, A extends CharSequence> extends SimpleQuery<O, A> implements Query<O> {
    private final A value;

    public StartsWith(@NonNull Attribute<O, A> attribute, @NonNull A value) {
        super(attribute);
        this.value = value;
    }

    public static boolean matchesValue(CharSequence aValue, CharSequence bValue) {
        int charsMatched = 0;

        // The match holds only when all of bValue, the prefix, is matched. For example, "abcd"
        // against "ab" matches 2 characters, which equals 2, so true. "a" against "ab" stops at
        // length 1 with 1 matched, so false. An empty bValue always matches.
        int length = Math.min(aValue.length(), bValue.length());

        for (int i = 0; i < length; i++) {
            if (aValue.charAt(i) != bValue.charAt(i)) {
                break;
            }
            charsMatched++;
        }
        return charsMatched == bValue.length();
    }

    @Override
    public final boolean matches(O object) {
        // fast fail approach
        for (A attributeValue : getAttribute().getValues(object)) {
            // An object whose attribute yields no values gives false.
            if (matchesValue(attributeValue, value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "startsWith(" + getAttribute().getObjectType().getSimpleName() + "." + getAttribute().getAttributeName() + ", " + value + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || this.getClass() != other.getClass()) return false;
        StartsWith<?, ?> that = (StartsWith<?, ?>) other;
        return Objects.equals(getValue(), that.getValue()) && super.equals(other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getValue(), super.hashCode());
    }
}
