/*
 * Maps float values onto coarser buckets by dropping the fraction and truncating to a multiple of
 * a compression factor of at least 2. A nested variant keeps only the whole-number part.
 * Applicability is a plain instanceof Float check in both.
 */
package ch.ixrorex.projects.oqultig.quantizer;

/**
 * Quantize {@link Float} values by dividing through a compression factor and stamping a fixed value.
 * <p>
 * This divides the domain by the compression-factor, effectively mapping more values to the same <em>equivalence-class</em>,
 * iterating over the range in steps of the compression-factor.
 */
public class FloatQuantizer implements Quantizer<Float> {

    private final int compressionFactor;

    public FloatQuantizer(int compressionFactor) {
        // Refusing factors below 2 avoids division by zero and the no-op factor 1; the factory
        // routes such factors to TruncatingQuantizer.
        if (compressionFactor < 2) {
            throw new IllegalArgumentException("Invalid compression factor, must be >= 2: " + compressionFactor);
        }
        this.compressionFactor = compressionFactor;
    }

    /**
     * Truncate the internal value as long and convert to {@link Float}.
     */
    public static class TruncatingQuantizer implements Quantizer<Float> {
        @Override
        public boolean isApplicable(Object attributeValue) {
            return attributeValue instanceof Float;
        }

        @Override
        public Float getQuantizedValue(Float attributeValue) {
            // The value goes through long, so 9.99f becomes 9.0f and -0.5f becomes 0.0f.
            return (float) (attributeValue.longValue());
        }
    }


    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof Float;
    }

    /**
     * Worked through: 23.4f with factor 10 gives long 23, then 2, then 20.0f. The division
     * truncates toward zero, so -23.4f gives -20.0f.
     */
    @Override
    public Float getQuantizedValue(Float attributeValue) {
        // truncate to a multiple of the compression factor
        return (float) (attributeValue.longValue() / compressionFactor * compressionFactor);
    }
}
