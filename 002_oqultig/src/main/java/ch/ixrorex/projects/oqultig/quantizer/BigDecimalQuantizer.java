/*
 * Maps BigDecimal values onto coarser buckets by dropping the fraction and then truncating toward
 * zero to a multiple of a compression factor of at least 2. A nested variant only drops the
 * fraction. Quantized values have scale 0, and only BigDecimal instances are applicable.
 */
package ch.ixrorex.projects.oqultig.quantizer;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Quantize {@link BigDecimal} values by dividing through a compression factor and stamping a fixed value.
 */
public class BigDecimalQuantizer implements Quantizer<BigDecimal> {

    private final BigInteger compressionFactor;

    public BigDecimalQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            throw new IllegalArgumentException("Invalid compression factor, must be >= 2: " + compressionFactor);
        }
        this.compressionFactor = BigInteger.valueOf(compressionFactor);
    }

    /**
     * Truncate the internal value to its integral part.
     */
    public static class TruncatingQuantizer implements Quantizer<BigDecimal> {

        @Override
        public boolean isApplicable(Object attributeValue) {
            return attributeValue instanceof BigDecimal;
        }

        @Override
        public BigDecimal getQuantizedValue(BigDecimal attributeValue) {
            return new BigDecimal(attributeValue.toBigInteger());
        }
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof BigDecimal;
    }

    @Override
    public BigDecimal getQuantizedValue(BigDecimal attributeValue) {
        // truncate to a multiple of the compression factor
        return new BigDecimal(attributeValue.toBigInteger().divide(compressionFactor).multiply(compressionFactor));
    }
}
