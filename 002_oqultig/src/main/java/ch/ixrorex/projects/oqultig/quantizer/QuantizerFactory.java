/*
 * Static entry points that build a new quantizer per call for each supported value type. The
 * factor-based methods pass the compression factor on. For float, double and BigDecimal, a factor
 * below 2 selects the nested truncating variant instead of reaching a constructor that would
 * reject it. The integral types pass the factor straight to their constructors.
 */
package ch.ixrorex.projects.oqultig.quantizer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.chrono.ChronoLocalDate;

import lombok.experimental.UtilityClass;

/**
 * Utility methods to create out-of-the-box quantizers for common attribute types.
 * <p>
 * These quantizers can be used to reduce the value-space of common types.
 */
@UtilityClass
public class QuantizerFactory {

    public static Quantizer<ChronoLocalDate> dateMonthQuantizer() {
        return new LocalDateQuantizer();
    }

    /**
     * The window is taken from the current date when this method runs, and each call gets its own
     * fixed window.
     */
    public static Quantizer<ChronoLocalDate> dateMonthQuantizerWithBoundary(int limitOfMonths) {
        return new LocalDateLimitedQuantizer(limitOfMonths);
    }

    public static Quantizer<Long> longQuantizer(int compressionFactor) {
        return new LongQuantizer(compressionFactor);
    }

    public static Quantizer<Integer> integerQuantizer(int compressionFactor) {
        return new IntegerQuantizer(compressionFactor);
    }

    /**
     * Factors 1, 0 or negative return TruncatingQuantizer, which only drops the fraction;
     * FloatQuantizer would throw for these values.
     */
    public static Quantizer<Float> floatQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            return new FloatQuantizer.TruncatingQuantizer();
        }
        return new FloatQuantizer(compressionFactor);
    }

    /**
     * Same fallback as for float, so doubleQuantizer(1) turns 2.9 into 2.0 while
     * doubleQuantizer(5) turns it into 0.0.
     */
    public static Quantizer<Double> doubleQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            return new DoubleQuantizer.TruncatingQuantizer();
        }
        return new DoubleQuantizer(compressionFactor);
    }

    public static Quantizer<BigInteger> bigIntegerQuantizer(int compressionFactor) {
        return new BigIntegerQuantizer(compressionFactor);
    }

    /**
     * BigDecimal follows the same rule: a factor below 2 gives the truncating variant, otherwise
     * the factor-based quantizer.
     */
    public static Quantizer<BigDecimal> bigDecimalQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            return new BigDecimalQuantizer.TruncatingQuantizer();
        }
        return new BigDecimalQuantizer(compressionFactor);
    }

    /**
     * {@link StringIgnoreCaseQuantizer} ignores the case of the input and converts the string to upper-case.
     * It can be used to reduce cardinality.
     */
    public static Quantizer<String> stringIgnoreCaseQuantizer() {
        return new StringIgnoreCaseQuantizer();
    }

}
