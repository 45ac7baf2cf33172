/*
 * Pairs a billing success listener with an error listener. Equality, hash code and text form are
 * computed from both. Two blocks are equal only when both listeners are equal. Both fields must be
 * non-null, because equals and hashCode call methods on them directly.
 */
package app.tasks4;

import app.billing.BillingCallbacks.SuccessListener;
import app.billing.BillingCallbacks.ErrorListener;

public final class ListenerBlock {
    public final ErrorListener errorListener;
    public final SuccessListener successListener;

    public ListenerBlock(SuccessListener onSuccessListener, ErrorListener onErrorListener) {
        this.successListener = onSuccessListener;
        this.errorListener = onErrorListener;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListenerBlock)) {
            return false;
        }
        ListenerBlock listenerBlock = (ListenerBlock) obj;
        return this.successListener.equals(listenerBlock.successListener) && this.errorListener.equals(listenerBlock.errorListener);
    }

    @Override
    public final int hashCode() {
        // The hash is success × 31 + error. For example, a success hash of 2 and an error hash of
        // 5 give 67.
        return this.errorListener.hashCode() + (this.successListener.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ListenerBlock(onSuccessListener=" + this.successListener + ", onErrorListener=" + this.errorListener + ")";
    }
}
