/*
 * Base class for attributes whose value for an object is a Range of A rather than a single value.
 */
package ch.ixrorex.projects.oqultig.attribute.internal;

import lombok.NonNull;

import org.apache.commons.lang3.Range;

public abstract class AbstractRangeAttribute<O, A> extends AbstractAttribute<O, A> {

  /**
   * The name is checked as non-null, so the parent's generated-name branch is never taken here.
   */
  public AbstractRangeAttribute(@NonNull Class<O> objectType, @NonNull Class<A> attributeType,
      @NonNull String attributeName) {
    super(objectType, attributeType, attributeName);
  }

  abstract public Range<A> getValue(O object);

}
