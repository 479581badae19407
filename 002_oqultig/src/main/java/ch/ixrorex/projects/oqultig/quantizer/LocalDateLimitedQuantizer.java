/*
 * Snaps dates to the first of their month, but first clamps them into a window reaching the given
 * number of months either side of the day the instance was built. A date outside the window
 * collapses onto the first day of the month of the boundary it crossed.
 */
package ch.ixrorex.projects.oqultig.quantizer;

import java.time.LocalDate;
import java.time.Period;
import java.time.chrono.ChronoLocalDate;
import java.time.temporal.ChronoField;

/**
 * Quantizes the passed value to day 1 of month, with the complication that it cuts-off values outside the range defined
 * by the limit-value.
 * <p>
 * This breaks the quantization-contract, as equivalence-class may have only one member for the lower and the upper boundary.
 */
public class LocalDateLimitedQuantizer implements Quantizer<ChronoLocalDate> {

    private final LocalDate lowerLimit;
    private final LocalDate upperLimit;

    /**
     * Both limits come from the system clock at construction and never move afterwards. With 2
     * months, an instance built on the 15th has limits on the 15th two months before and two
     * months after.
     */
    public LocalDateLimitedQuantizer(int limitMonthsFromNow) {
        Period period = Period.ofMonths(limitMonthsFromNow);
        this.upperLimit = LocalDate.now().plus(period);
        this.lowerLimit = LocalDate.now().minus(period);
    }

    @Override
    public ChronoLocalDate getQuantizedValue(ChronoLocalDate attributeValue) {
        // A date anywhere before the lower limit, however far back, returns the first day of the
        // lower limit's month.
        if (attributeValue.isBefore(lowerLimit)) {
            return lowerLimit.withDayOfMonth(1);
        }

        if (attributeValue.isAfter(upperLimit)) {
            return upperLimit.withDayOfMonth(1);
        }
        // Dates inside the window, boundaries included, keep their own month and get day 1.
        return ChronoLocalDate.from(attributeValue).with(ChronoField.DAY_OF_MONTH, 1);
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof ChronoLocalDate;
    }

}
