/*
 * Wraps several attribute values into one object so the combination can act as a single key.
 * Equality and hash follow element-wise comparison of the stored array.
 */
package ch.ixrorex.projects.oqultig.attribute.internal;

import java.util.Arrays;

public class CompoundValueTuple {

  private final Object[] attributeValues;

  public CompoundValueTuple(Object... attributeValues) {
    this.attributeValues = attributeValues;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof CompoundValueTuple other) {
      // Checking the hashes first is a cheap early exit. Equal arrays always have equal hashes, so
      // no equal pair is wrongly rejected here.
      if (hashCode() != other.hashCode()) {
        return false;
      }
      if (!Arrays.equals(attributeValues, other.attributeValues)) {
        return false;
      }
      return true;
    }
    return false;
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
