/*
 * Value consumer that applies the shuffle flag fixed at construction to each player it receives.
 */
package app.callbacks;

import app.util.ValueConsumer;

public final class BooleanSetter implements ValueConsumer {
    public final boolean enabled;

    public BooleanSetter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void accept(Object obj) {
        ((WrappedPlayer) obj).setShuffleModeEnabled(this.enabled);
    }
}
