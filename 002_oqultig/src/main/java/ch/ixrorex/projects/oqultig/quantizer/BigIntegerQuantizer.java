/*
 * Maps BigInteger values onto coarser buckets by truncating toward zero to a multiple of a
 * compression factor of at least 2. Only BigInteger instances are applicable.
 */
package ch.ixrorex.projects.oqultig.quantizer;

import java.math.BigInteger;

/**
 * Quantize {@link BigInteger} values by dividing through a compression factor and stamping a fixed value.
 */
public class BigIntegerQuantizer implements Quantizer<BigInteger> {

    private final BigInteger compressionFactor;

    public BigIntegerQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            throw new IllegalArgumentException("Invalid compression factor, must be >= 2: " + compressionFactor);
        }
        this.compressionFactor = BigInteger.valueOf(compressionFactor);
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof BigInteger;
    }

    @Override
    public BigInteger getQuantizedValue(BigInteger attributeValue) {
        // divide truncates toward zero, as the long division of the other quantizers does
        return attributeValue.divide(compressionFactor).multiply(compressionFactor);
    }
}
