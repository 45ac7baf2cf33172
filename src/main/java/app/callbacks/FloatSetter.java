/*
 * Value consumer that sets each received player's volume to the value fixed at construction.
 */
package app.callbacks;

import app.util.ValueConsumer;

public final class FloatSetter implements ValueConsumer {
    public final float value;

    public FloatSetter(float value) {
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        ((WrappedPlayer) obj).setVolume(this.value);
    }
}
