/*
 * Upper-cases strings so that values differing only in letter case quantize to one value; only
 * String instances are applicable.
 */
package ch.ixrorex.projects.oqultig.quantizer;

/**
 * Ignore case of the input and converts the string to upper-case.
 * It can be used to reduce cardinality because it drops information as it ignores the case.
 */
public class StringIgnoreCaseQuantizer implements Quantizer<String> {

    @Override
    public boolean isApplicable(Object attributeValue) {
        return attributeValue instanceof String;
    }

    @Override
    public String getQuantizedValue(String attributeValue) {
        // Uses the JVM default locale; a null value throws NullPointerException.
        return attributeValue.toUpperCase();
    }
}
