/*
 * Maps double values onto coarser buckets by dropping the fraction and then rounding toward zero
 * to a multiple of a compression factor of at least 2. A nested variant only drops the fraction.
 * Both variants treat only Double instances as applicable.
 */
package ch.ixrorex.projects.oqultig.quantizer;

/**
 * Quantize {@link Double} values by dividing through a compression factor and stamping a fixed value.
 * <p>
 * This divides the domain by the compression-factor, effectively mapping more values to the same <em>equivalence-class</em>,
 * iterating over the range in steps of the compression-factor.
 */
public class DoubleQuantizer implements Quantizer<Double> {

    private final int compressionFactor;

    public DoubleQuantizer(int compressionFactor) {
        // A factor of 1 would only truncate and 0 would divide by zero, so factors below 2 fail
        // here; QuantizerFactory picks TruncatingQuantizer for them instead.
        if (compressionFactor < 2) {
            throw new IllegalArgumentException("Invalid compression factor, must be >= 2: " + compressionFactor);
        }
        this.compressionFactor = compressionFactor;
    }

    /**
     * Truncate the internal value as long and convert to {@link Double}.
     */
    public static class TruncatingQuantizer implements Quantizer<Double> {

        @Override
        public boolean isApplicable(Object attributeValue) {
            return attributeValue instanceof Double;
        }

        @Override
        public Double getQuantizedValue(Double attributeValue) {
            // longValue truncates toward zero, so 3.7 becomes 3.0 and -3.7 becomes -3.0.
            return (double) (attributeValue.longValue());
        }
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof Double;
    }

    /**
     * Integer division truncates toward zero, so 17.9 with factor 5 goes to 17, then 3, then 15.0.
     * The input -17.9 gives -15.0, so negative values move up toward zero.
     */
    @Override
    public Double getQuantizedValue(Double attributeValue) {
        // truncate to a multiple of the compression factor
        return (double) (attributeValue.longValue() / compressionFactor * compressionFactor);
    }
}
