/*
 * Pairs one attribute with a date-range attribute in a mutable holder. Equality requires both held
 * references to be the very same objects, and the hash is derived from both.
 */
package ch.ixrorex.projects.oqult.attribute.internal;

import ch.ixrorex.projects.oqult.attribute.Attribute;
import ch.ixrorex.projects.oqult.attribute.DateRangeAttribute;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

/**
 * Holds a pair of an attribute and a DateRangeAttribute. Equality compares both attributes by
 * identity.
 */
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
public class BiTempValueTuple<O> {
    /**
     * Null until its setter is called, since the only constructor takes no arguments.
     */
    private Attribute<O, ?> attribute;
    private DateRangeAttribute<O> dateRangeAttribute;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof BiTempValueTuple<?>)) {
            return false;
        }
        BiTempValueTuple<?> other = (BiTempValueTuple<?>) object;
        // Unequal hashes rule out equality cheaply before the reference checks. Identical
        // references always give identical hashes here.
        if (this.hashCode() != other.hashCode()) {
            return false;
        }
        // Compares references, not equals(), so two distinct attribute objects count as different.
        if (attribute != other.attribute) {
            return false;
        }
        if (dateRangeAttribute != other.dateRangeAttribute) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, so a freshly constructed, unset tuple hashes without
        // error.
        return Objects.hash(attribute, dateRangeAttribute);
    }

    @Override
    public String toString() {
        return "BiTempCompoundValue{"
                + "attribute=" + attribute
                + ", dateRangeAttribute=" + dateRangeAttribute
                + '}';
    }
}
