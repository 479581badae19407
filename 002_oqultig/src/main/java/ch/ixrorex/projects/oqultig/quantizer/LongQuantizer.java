/*
 * Maps long values onto coarser buckets by truncating toward zero to a multiple of a compression
 * factor of at least 2. Only Long instances are applicable.
 */
package ch.ixrorex.projects.oqultig.quantizer;

/**
 * Quantize {@link Long} values by dividing through a compression factor and stamping a fixed value.
 */
public class LongQuantizer implements Quantizer<Long> {

    private final int compressionFactor;

    public LongQuantizer(int compressionFactor) {
        if (compressionFactor < 2) {
            throw new IllegalArgumentException("Invalid compression factor, must be >= 2: " + compressionFactor);
        }
        this.compressionFactor = compressionFactor;
    }

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof Long;
    }

    @Override
    public Long getQuantizedValue(Long attributeValue) {
        // truncate to a multiple of the compression factor
        return attributeValue / compressionFactor * compressionFactor;
    }
}
