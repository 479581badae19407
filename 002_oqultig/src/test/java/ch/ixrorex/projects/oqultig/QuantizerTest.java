/*
 * Checks quantizers, which map a value to a coarser representative. Numeric quantizers cut toward
 * zero to a multiple of their factor; applicability is checked per value type. The date quantizers
 * snap to the first of a month, and one of them also caps dates a given number of months ahead.
 * The string quantizer upper-cases.
 */
package ch.ixrorex.projects.oqultig;

import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.bigDecimalQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.bigIntegerQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.dateMonthQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.dateMonthQuantizerWithBoundary;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.doubleQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.floatQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.integerQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.longQuantizer;
import static ch.ixrorex.projects.oqultig.quantizer.QuantizerFactory.stringIgnoreCaseQuantizer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class QuantizerTest {

    @Test
    void numbersTruncateTowardZeroToMultiplesOfTheFactor() {
        // 1299 with factor 100 gives 1200; -1299 gives -1200, not -1300, so negatives round toward
        // zero rather than down.
        assertEquals(1200L, longQuantizer(100).getQuantizedValue(1299L));
        assertEquals(-1200L, longQuantizer(100).getQuantizedValue(-1299L));
        assertEquals(15, integerQuantizer(5).getQuantizedValue(17));
        assertEquals(BigInteger.valueOf(-15), bigIntegerQuantizer(5).getQuantizedValue(BigInteger.valueOf(-17)));
        assertEquals(new BigDecimal(15), bigDecimalQuantizer(5).getQuantizedValue(new BigDecimal("17.9")));
        assertEquals(new BigDecimal(17), bigDecimalQuantizer(1).getQuantizedValue(new BigDecimal("17.9")));
        assertEquals(15.0, doubleQuantizer(5).getQuantizedValue(17.9));
        assertEquals(17.0f, floatQuantizer(1).getQuantizedValue(17.9f));
        // The long quantizer refuses factor 1, while the BigDecimal and float quantizers above
        // accept it.
        assertThrows(IllegalArgumentException.class, () -> longQuantizer(1));
        assertTrue(bigDecimalQuantizer(5).isApplicable(BigDecimal.ONE));
        // Applicability follows the exact boxed type: a Long is not accepted by the Integer
        // quantizer.
        assertFalse(integerQuantizer(5).isApplicable(5L));
    }

    @Test
    void datesAndStrings() {
        // The 29th of a leap February snaps to the 1st.
        assertEquals(LocalDate.of(2024, 2, 1), dateMonthQuantizer().getQuantizedValue(LocalDate.of(2024, 2, 29)));
        // A date a year ahead is cut back to the first of the month two months from today.
        assertEquals(LocalDate.now().plusMonths(2).withDayOfMonth(1), dateMonthQuantizerWithBoundary(2).getQuantizedValue(LocalDate.now().plusYears(1)));
        assertEquals("BERN", stringIgnoreCaseQuantizer().getQuantizedValue("Bern"));
    }
}
