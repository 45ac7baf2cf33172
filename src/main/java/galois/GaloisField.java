/*
 * Builds the exponent and logarithm tables of a binary Galois field from a polynomial, so that
 * multiplication reduces to adding logarithms modulo size-1. QR_CODE_FIELD holds the field with
 * polynomial 285, size 256 and generator base 0. toString formats the hex polynomial and the size
 * through SessionCallbacks.appendAndToString.
 */
package galois;

import app.callbacks.SessionCallbacks;

public final class GaloisField {
    public static final GaloisField QR_CODE_FIELD;
    public final int size;
    public final int primitive;
    public final int generatorBase;
    public final GaloisPolynomial zero;
    public final int[] expTable;
    public final int[] logTable;

    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        QR_CODE_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(final int primitive, final int size, final int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;

        // Each step doubles x and, once it reaches size, XORs in the polynomial and masks to
        // size-1. With 285 and size 256, the doubling after 128 gives 256, and 256 XOR 285 = 29.
        for(int i = 0; i < size; ++i) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }

        // Stops at size-2 because, for a primitive polynomial, exp[size-1] wraps back to 1 and
        // would overwrite log[1] with size-1.
        for(int i = 0; i < size - 1; ++i) {
            this.logTable[this.expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        this.zero = new GaloisPolynomial(this, new int[]{0});
    }

    /**
     * Zero has no logarithm, so a zero operand gives 0. In the 285 field, multiply(2, 128) adds
     * logs 1 and 7 and returns exp[8] = 29.
     */
    public final int multiply(final int a, final int b) {
        return a != 0 && b != 0 ? this.expTable[(this.logTable[a] + this.logTable[b]) % (size - 1)] : 0;
    }

    @Override
    public final String toString() {
        return SessionCallbacks.appendAndToString(new StringBuilder("GF(0x").append(Integer.toHexString(primitive)).append(','), size, ')');
    }
}
