/*
 * Wraps a Double as a script number value, with null stored as NaN. Truthiness, string conversion
 * and equality all follow this value; toString is the only method invokeMethod accepts.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class NumberValue implements ScriptObject {
    public final Double value;

    public NumberValue(Double val) {
        if (val == null) {
            this.value = Double.NaN;
        } else {
            this.value = val;
        }
    }

    @Override
    public Boolean toBoolean() {
        // NaN, 0.0 and -0.0 are false, since -0.0 != 0.0 evaluates to false.
        return !Double.isNaN(this.value) && this.value != 0.0D;
    }

    @Override
    public Double toNumber() {
        return this.value;
    }

    @Override
    public String toStringValue() {
        if (Double.isNaN(this.value)) {
            return "NaN";
        } else if (Double.isInfinite(this.value)) {
            return this.value > 0.0D ? "Infinity" : "-Infinity";
        } else {
            BigDecimal decimal = BigDecimal.valueOf(this.value);
            // Zero, including -0.0, becomes a plain 0 with scale 0; other values lose trailing
            // zeros so precision counts only significant digits.
            decimal = decimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : decimal.stripTrailingZeros();
            DecimalFormat format = new DecimalFormat("0E0");
            format.setRoundingMode(RoundingMode.HALF_UP);
            int fractionDigits = decimal.precision() - 1;
            // Asking for precision-1 fraction digits keeps every significant digit: 1234.5 has
            // precision 5 and formats as 1.2345E3.
            format.setMinimumFractionDigits(fractionDigits);
            String formatted = format.format(decimal);
            int exponent = formatted.indexOf("E");
            if (exponent > 0) {
                exponent = Integer.parseInt(formatted.substring(exponent + 1));
                // Scientific form is kept only for exponents of 21 or more or -7 or less: 1e21
                // gives 1e+21, 1e-7 stays 1e-7, while exponent 3 yields plain 1234.5 and zero
                // yields 0.
                if ((exponent >= 0 || exponent <= -7) && (exponent < 0 || exponent >= 21)) {
                    formatted = formatted.replace("E-", "e-").replace("E", "e+");
                } else {
                    formatted = decimal.toPlainString();
                }
            }

            return formatted;
        }
    }

    @Override
    public ScriptObject toPrimitive() {
        return new NumberValue(this.value);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof NumberValue)) {
            return false;
        } else {
            NumberValue number = (NumberValue) other;
            // Double.equals makes NaN equal to NaN and 0.0 unequal to -0.0, consistent with
            // hashCode.
            return this.value.equals(number.value);
        }
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public ScriptObject invokeMethod(String methodName, ValueType valueType, ArrayList args) {
        if ("toString".equals(methodName)) {
            return new KeyWrapper(this.toStringValue());
        } else {
            // Any other name throws, e.g. "5.foo is not a function."
            throw new IllegalArgumentException(this.toStringValue() + "." + methodName + " is not a function.");
        }
    }

    @Override
    public String toString() {
        return this.toStringValue();
    }

}
