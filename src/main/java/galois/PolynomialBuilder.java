/*
 * Holds a field and a list of polynomials, seeded with the constant polynomial 1 built from the
 * single coefficient {1}.
 */
package galois;

import java.util.ArrayList;

public final class PolynomialBuilder {
    public final GaloisField field;
    public final ArrayList polynomials;

    public PolynomialBuilder(GaloisField field) {
        this.field = field;
        this.polynomials = new ArrayList();
        this.polynomials.add(new GaloisPolynomial(field, new int[]{1}));
    }
}
