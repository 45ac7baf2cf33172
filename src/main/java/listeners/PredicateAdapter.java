/*
 * Adapts a NewsletterMapper to java.util.function.Predicate. test invokes the mapper and casts its
 * result to Boolean, so a null result throws NullPointerException and a non-Boolean result throws
 * ClassCastException. The and, negate and or methods delegate to the default combinators in
 * Predicate$_CC.
 */
package listeners;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import app.mapping.NewsletterMapper;

public final class PredicateAdapter implements Predicate {
    public final NewsletterMapper predicate;

    public PredicateAdapter(NewsletterMapper predicate) {
        this.predicate = predicate;
    }

    public final Predicate and(Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public final boolean test(Object item) {
        return (Boolean) this.predicate.invoke(item);
    }
}
