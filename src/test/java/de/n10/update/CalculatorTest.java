/*
 * Checks Calculator.calculate, which returns a plain number string or throws
 * IllegalArgumentException with a German message, across precedence, brackets, signs, percent,
 * decimal commas, typographic operators, output format and input limits.
 */
package de.n10.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CalculatorTest {
    @Test
    void computesWithPrecedenceBracketsSignsAndPercent() {
        assertEquals("14", Calculator.calculate("2+3*4"));
        assertEquals("20", Calculator.calculate("(2+3)*4"));
        assertEquals("-1", Calculator.calculate("-(+1)"));
        assertEquals("5", Calculator.calculate("--5"));
        // Percent divides by 100 before the product: 50% is 0.5, and 0.5*50 gives 25.
        assertEquals("25", Calculator.calculate("50%*50"));
        assertEquals("0.5", Calculator.calculate("1/2"));
        // Thirty-one nested pairs must still evaluate, while 33 fail in the error test below, so
        // the nesting limit lies between them.
        assertEquals("1", Calculator.calculate("(".repeat(31) + "1" + ")".repeat(31)));
    }

    @Test
    void acceptsDecimalCommaAndTypographicSigns() {
        // 3,5 reads as 3.5, and 3.5×2 gives 7.
        assertEquals("7", Calculator.calculate("3,5×2"));
        assertEquals("3", Calculator.calculate("6÷2"));
        assertEquals("-1", Calculator.calculate("2−3"));
    }

    @Test
    void printsPlainNumbersWithoutTrailingZeros() {
        assertEquals("1.5", Calculator.calculate("1.50"));
        assertEquals("1000", Calculator.calculate("10*100"));
        assertEquals("", Calculator.calculate("   "));
    }

    @Test
    void rejectsBadInputWithGermanMessages() {
        assertError("Division durch 0", "1/0");
        assertError("Klammer fehlt", "(1+2");
        assertError("Ungültiges Zeichen", "2 3");
        assertError("Zahl erwartet", "2*a");
        assertError("Ungültige Zahl", "1.2.3");
        // "1+" 128 times plus the final digit makes 257 characters, one past the limit in the
        // message.
        assertError("Maximal 256 Zeichen", "1+".repeat(128) + "1");
        assertError("Zu viele Klammern/Vorzeichen", "(".repeat(33) + "1" + ")".repeat(33));
        assertError("Ergebnis zu groß", "1" + "0".repeat(60) + "*1" + "0".repeat(60));
    }

    private static void assertError(String message, String input) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, () -> Calculator.calculate(input)).getMessage());
    }
}
