/*
 * Id 0 builds a u8.c_2 over the data context and id 1 returns Od.u_2.b. Id 2 builds a new date
 * formatter fixed to GMT. Every other id returns the shared player view model, or throws if it has
 * not been set up yet.
 */
package app.di;

import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError$ConfigurationException$IAudioUninitialized;
import fr.torrolix.midezo.clone.iaudio.ui.IAudioQueueActivity;
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

public final class MiscProvider implements Function0 {
    public final int id;

    public MiscProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new u8.c_2(AppDependencies.dataContext());
            case 1:
                return Od.u_2.b;
            case 2: {
                // Locale.US keeps the weekday and month abbreviations in English whatever the
                // device locale is. A new formatter is made on every call, so callers never share
                // one; SimpleDateFormat is not thread-safe.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                // With the zone fixed to GMT, the z field always prints GMT and the time of day is
                // shown in GMT rather than device time.
                simpleDateFormat.setTimeZone(DesugarTimeZone.getTimeZone("GMT"));
                return simpleDateFormat;
            }
            default: {
                int defaultPosition = IAudioQueueActivity.DEFAULT_POSITION;
                SharedPlayerViewModel instance = SharedPlayerViewModel.instance;
                // When SharedPlayerViewModel.instance is unset, the shared uninitialized error
                // object is thrown.
                if (instance != null) {
                    return instance;
                }
                IAudioError$ConfigurationException$IAudioUninitialized error = IAudioError$ConfigurationException$IAudioUninitialized.instance;
                throw error;
            }
        }
    }
}
