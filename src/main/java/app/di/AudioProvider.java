/*
 * Returns one object per call, chosen by the fixed id. Id 0 returns the static i8.g_2.d. Every
 * other id returns the shared player view model, or throws if it has not been set up.
 */
package app.di;

import fr.torrolix.midezo.clone.iaudio.core.car.CarService;
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError$ConfigurationException$IAudioUninitialized;
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel;

import kotlin.jvm.functions.Function0;

public final class AudioProvider implements Function0 {
    public final int id;

    public AudioProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return i8.g_2.d;
            default: {
                int defaultFlags = CarService.DEFAULT_FLAGS;
                SharedPlayerViewModel instance = SharedPlayerViewModel.instance;
                // When SharedPlayerViewModel.instance is still null, the shared uninitialized
                // error object is thrown rather than returning null.
                if (instance != null) {
                    return instance;
                }
                IAudioError$ConfigurationException$IAudioUninitialized error = IAudioError$ConfigurationException$IAudioUninitialized.instance;
                throw error;
            }
        }
    }
}
