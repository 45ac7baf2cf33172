/*
 * Represents a polynomial over a GaloisField as coefficients ordered from highest degree down to
 * the constant. Leading zeros are stripped, so coefficients[0] is nonzero except in the
 * single-coefficient zero polynomial. Addition XORs aligned coefficients, since adding and
 * subtracting are both XOR in these fields. degree and isZero rely on the stripped form, and
 * toString renders coefficients as powers of a through the field's logTable.
 */
package galois;

public final class GaloisPolynomial {

    public final GaloisField field;
    public final int[] coefficients;

    /**
     * An empty array is rejected. With leading zeros, as in {0, 0, 3, 1}, the copy {3, 1} is kept,
     * and all zeros collapse to {0}. Otherwise the caller's array itself is stored, so later
     * writes to it change this polynomial.
     */
    public GaloisPolynomial(final GaloisField field, final int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        } else {
            this.field = field;
            final int coefficientsLength = coefficients.length;
            int firstNonZero = 1;
            if (coefficientsLength > firstNonZero && coefficients[0] == 0) {
                for(firstNonZero = 1; firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0; ++firstNonZero) {
                }

                if (firstNonZero == coefficientsLength) {
                    this.coefficients = new int[]{0};
                } else {
                    this.coefficients = new int[coefficientsLength - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                }
            } else {
                this.coefficients = coefficients;
            }
        }
    }

    /**
     * Both operands must have equal fields. A zero operand returns the other object itself. The
     * shorter array is aligned to the constant end, so {1, 2, 3} plus {5, 6} gives {1, 2^5, 3^6} =
     * {1, 7, 5}, and the constructor strips any leading terms that cancel.
     */
    public final GaloisPolynomial addOrSubtract(final GaloisPolynomial other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (this.isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;

        if (smallerCoefficients.length > largerCoefficients.length) {
            final int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }

        final int[] sumDiff = new int[largerCoefficients.length];
        final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;

        // The high-order terms that only the longer polynomial has are copied unchanged.
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; ++i) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        return new GaloisPolynomial(this.field, sumDiff);
    }

    public final int degree() {
        return this.coefficients.length - 1;
    }

    /**
     * Valid only because the constructor leaves a leading zero solely in the {0} case.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    @Override
    public final String toString() {
        if (this.isZero()) {
            return "0";
        }

        final StringBuilder result = new StringBuilder(this.degree() * 8);
        for (int degree = this.degree(); degree >= 0; --degree) {
            // Coefficients run highest degree first, so degree d sits at index length-1-d.
            int coefficient = this.coefficients[this.coefficients.length - 1 - degree];
            if (coefficient != 0) {
                // A negative value gets a minus sign in place of the plus and is then printed as
                // its magnitude.
                if (coefficient < 0) {
                    if (degree == this.degree()) {
                        result.append("-");
                    } else {
                        result.append(" - ");
                    }
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // The coefficient is printed unless it is 1 on a non-constant term. It is shown as
                // its power of a from logTable, so in the 285 field 29 prints as a^8 and 2 prints
                // as a.
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    final int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
