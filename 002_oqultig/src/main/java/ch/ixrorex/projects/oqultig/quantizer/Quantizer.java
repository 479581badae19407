package ch.ixrorex.projects.oqultig.quantizer;

/**
 * Provides a quantization operation to reduce the value-space of an attribute.
 * <p>
 * A quantizer has three properties:
 * <ol>
 * <li>Quantized values in the same <em>equivalence class</em> compare as equal.</li>
 * <li>The quantized value needs to be a member of the <em>equivalence class</em> of the input.</li>
 * <li>The quantization needs to be idempotent, applying the quantizer on a quantized value results in the same value.</li>
 * </ol>
 * An example could be a {@link java.util.Date} quantized to only compare the month and year, not the exact day and instant.
 * As an example, the figure below gives a schematic view of a potential quantization of a string value.
 *
 * <figure>
 * <img src="quantization-scheme.png" alt="Scheme of an example quantization operation for a string"/>
 * <figcaption>Simple quantization operations for a string value can take the first character of every word</figcaption>
 * </figure>
 *
 * @see DoubleQuantizer
 * @see FloatQuantizer
 * @see IntegerQuantizer
 * @see LongQuantizer
 * @see BigIntegerQuantizer
 * @see BigDecimalQuantizer
 * @see LocalDateQuantizer
 * @see LocalDateLimitedQuantizer
 * @see StringIgnoreCaseQuantizer
 */
public interface Quantizer<A> {

    /**
     * Return whether this quantizer can work with the given attribute-value.
     * <p>
     * This is mainly checking the type of the attribute value. For attributes with large or infinite range, checking
     * only the type & applicability of the given type is sometimes the best we can do. But it can also be used to check
     * whether the range may fail.
     *
     * @param attributeValue the attribute to check for applicability
     * @return true if this quantizer is suited for the given attribute value
     */
    boolean isApplicable(Object attributeValue);

    /**
     * Return a quantized replacement for the given attribute, reducing the value-space
     * of the attribute to improve caching and query-results.
     * <p>
     * A quantizer has three properties:
     * <ol>
     * <li>Quantized values in the same <em>equivalence class</em> compare as equal.</li>
     * <li>The quantized value needs to be a member of the <em>equivalence class</em> of the input.</li>
     * <li>The quantization needs to be idempotent, applying the quantizer on a quantized value results in the same value.</li>
     * </ol>
     * An example could be a {@link java.time.LocalDate} quantized to only compare the month and year, not the exact day.
     *
     * @param attributeValue the attribute to reduce to its quantized value
     * @return the quantized value, in the same <em>equivalence class</em> but with reduced value-space
     */
    A getQuantizedValue(A attributeValue);

}
