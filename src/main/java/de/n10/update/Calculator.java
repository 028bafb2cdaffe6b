/*
 * Evaluates an arithmetic expression with a recursive-descent parser over BigDecimal. sum handles
 * addition and subtraction, product handles multiplication and division, and unary handles signs,
 * parentheses, numbers and trailing percent signs; each level calls the tighter one. calculate
 * rejects leftover text and results larger than 1E100 in magnitude, and every failure surfaces as
 * an IllegalArgumentException whose message is meant for display.
 */
package de.n10.update;

import java.math.BigDecimal;
import java.math.MathContext;

/** Robuster Taschenrechner mit BigDecimal, Klammern, Prozent und fester Obergrenze. */
public final class Calculator {
	private static final MathContext MC = MathContext.DECIMAL64;
	private final String input;
	private int pos;
	private int depth;

	private Calculator(final String input) {
		// Alternative separators and operator glyphs are mapped to ASCII first, so "3,5×2" is
		// parsed as "3.5*2".
		this.input = input.replace(',', '.').replace('×', '*').replace('÷', '/').replace('−', '-');
	}

	public static String calculate(final String value) {
		if (value == null || value.isBlank()) return "";
		if (value.length() > 256) throw new IllegalArgumentException("Maximal 256 Zeichen");
		Calculator parser = new Calculator(value);
		BigDecimal result = parser.sum();
		parser.space();
		// The parser stops at the first character it cannot use, so for "2)" sum returns 2 with
		// pos still on ')' and this check fails.
		if (parser.pos != parser.input.length()) throw new IllegalArgumentException("Ungültiges Zeichen");
		if (result.abs().compareTo(new BigDecimal("1E100")) > 0) throw new IllegalArgumentException("Ergebnis zu groß");
		return result.stripTrailingZeros().toPlainString();
	}

	private void space() {
		while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) pos++;
	}
	private boolean take(final char expected) {
		space();
		if (pos < input.length() && input.charAt(pos) == expected) {
			pos++;
			return true;
		}
		return false;
	}
	private BigDecimal sum() {
		BigDecimal value = product();
		while (true) {
			if (take('+')) value = value.add(product(), MC);
			else if (take('-')) value = value.subtract(product(), MC);
			else return value;
		}
	}
	private BigDecimal product() {
		BigDecimal value = unary();
		while (true) {
			if (take('*')) value = value.multiply(unary(), MC);
			else if (take('/')) {
				BigDecimal divisor = unary();
				if (divisor.signum() == 0) throw new IllegalArgumentException("Division durch 0");
				value = value.divide(divisor, MC);
			} else return value;
		}
	}
	private BigDecimal unary() {
		// depth bounds the recursion through signs and parentheses at 32 levels; the finally block
		// undoes the increment on every exit, including exceptions.
		if (++depth > 32) throw new IllegalArgumentException("Zu viele Klammern/Vorzeichen");
		try {
			BigDecimal value;
			if (take('+')) value = unary();
			else if (take('-')) value = unary().negate();
			else if (take('(')) {
				value = sum();
				if (!take(')')) throw new IllegalArgumentException("Klammer fehlt");
			} else {
				space();
				int start = pos;
				while (pos < input.length() && (Character.isDigit(input.charAt(pos)) || input.charAt(pos) == '.')) pos++;
				// The scan accepts any run of digits and dots, so "1.2.3" gets past here and then
				// fails in the BigDecimal constructor.
				if (start == pos) throw new IllegalArgumentException("Zahl erwartet");
				try {
					value = new BigDecimal(input.substring(start, pos), MC);
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("Ungültige Zahl");
				}
			}
			while (take('%')) value = value.divide(BigDecimal.valueOf(100), MC);
			// Each % above divides by 100, so "200*10%" gives 200*0.1 = 20 and "50%%" gives 0.005.
			return value;
		} finally {
			depth--;
		}
	}
}
