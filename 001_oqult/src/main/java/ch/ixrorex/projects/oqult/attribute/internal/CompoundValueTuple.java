/*
 * Wraps several values as one key whose equality and hash follow the values element by element, in
 * order.
 */
package ch.ixrorex.projects.oqult.attribute.internal;

import java.util.Arrays;

/**
 * Compound value representation
 *
 */

public class CompoundValueTuple {

    private final Object[] attributeValues;

    public CompoundValueTuple(Object... attributeValues) {
        this.attributeValues = attributeValues;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompoundValueTuple)) return false;
        CompoundValueTuple that = (CompoundValueTuple) o;
        // Unequal hashes prove the arrays unequal, so this exits early. Equal hashes still need
        // Arrays.equals below, which compares nested arrays by identity.
        if (hashCode() != that.hashCode()) return false;
        if (!Arrays.equals(attributeValues, that.attributeValues)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(attributeValues);
    }

    @Override
    public String toString() {
        return "CompoundValue{" +
                "attributeValues=" + Arrays.asList(attributeValues) +
                '}';
    }
}
