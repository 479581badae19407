package ch.ixrorex.projects.oqultig.attribute;

import ch.ixrorex.projects.oqultig.attribute.internal.AbstractRangeAttribute;

import java.time.chrono.ChronoLocalDate;

import lombok.NonNull;

/**
 * An attribute whose value is a range of days, both ends included; an Equal on it with a day
 * matches an object whose range holds that day.
 */
public abstract class DateRangeAttribute<O> extends AbstractRangeAttribute<O, ChronoLocalDate> {

  public DateRangeAttribute(@NonNull Class<O> objectType, @NonNull String attributeName) {
    super(objectType, ChronoLocalDate.class, attributeName);
  }
}
