/*
 * The id picks one of four results: a new s8.c_2 over the local store, the static
 * ImpressionUnit.a(), the c field held by ma.a_2.e, or Nd.c_2.d wrapping a single pb.a_2.
 */
package app.di;

import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError$ConfigurationException$IAudioUninitialized;

import io.fenteno.models.ImpressionUnit;

import kotlin.jvm.functions.Function0;

public final class ImpressionProvider implements Function0 {
    public final int id;

    public ImpressionProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // The local store's value must be an Sb.i_2, or the cast throws
                // ClassCastException.
                return new s8.c_2((Sb.i_2) AppDependencies.localStore.getValue());
            }
            case 1:
                return ImpressionUnit.a();
            case 2: {
                ma.a_2 current = ma.a_2.e;
                // Both ma.a_2.e and its c field must be non-null. If either is missing, the shared
                // uninitialized error is thrown instead of returning null.
                if (current != null) {
                    ea.a_2 value = current.c;
                    if (value != null) {
                        return value;
                    }
                }
                throw IAudioError$ConfigurationException$IAudioUninitialized.instance;
            }
            // Ids 3 and above, and any negative id, reach this branch.
            default: {
                return Nd.c_2.d(new pb.a_2(2131231420, 2132083485, 2132083484));
            }
        }
    }
}
