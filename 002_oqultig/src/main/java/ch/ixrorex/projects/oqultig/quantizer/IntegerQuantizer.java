/*
 * Maps int values onto coarser buckets by truncating toward zero to a multiple of a compression
 * factor of at least 2. Only Integer instances are applicable.
 */
package ch.ixrorex.projects.oqultig.quantizer;

/**
 * Quantize {@link Integer} values by dividing through a compression factor and stamping a fixed value.
 */
public class IntegerQuantizer implements Quantizer<Integer> {

    private final int compressionFactor;

    public IntegerQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            throw new IllegalArgumentException("Invalid compression factor, must be >= 2: " + compressionFactor);
        }
        this.compressionFactor = compressionFactor;
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof Integer;
    }

    @Override
    public Integer getQuantizedValue(Integer attributeValue) {
        // truncate to a multiple of the compression factor
        return attributeValue / compressionFactor * compressionFactor;
    }
}
