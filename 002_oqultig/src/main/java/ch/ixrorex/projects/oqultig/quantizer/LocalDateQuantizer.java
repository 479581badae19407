/*
 * Replaces the day-of-month of any ChronoLocalDate with 1, so every date of one month quantizes to
 * the same value, and applying it again changes nothing.
 */
package ch.ixrorex.projects.oqultig.quantizer;

import java.time.chrono.ChronoLocalDate;
import java.time.temporal.ChronoField;

/**
 * Quantize {@link ChronoLocalDate} values by stamping the 1st day of month.
 * <p>
 * This divides the domain by the month of the day, effectively mapping more values to the same <em>equivalence-class</em>,
 * iterating over the entire range in steps of months.
 */
public class LocalDateQuantizer implements Quantizer<ChronoLocalDate> {

    @Override
    public ChronoLocalDate getQuantizedValue(ChronoLocalDate attributeValue) {
        // ChronoLocalDate.from keeps the input's chronology; the 17th of a month becomes the 1st
        // of that month.
        return ChronoLocalDate.from(attributeValue).with(ChronoField.DAY_OF_MONTH, 1);
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof ChronoLocalDate;
    }
}
