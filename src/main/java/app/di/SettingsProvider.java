/*
 * Id 0 looks up one entry in the kit by its fixed string key. Every other id reads field e of
 * i8.g_2.b().
 */
package app.di;

import kotlin.jvm.functions.Function0;

public final class SettingsProvider implements Function0 {
    public final int id;

    public SettingsProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return AppDependencies.kit().get("MideZoKit.REST_LOGORA");
            default:
                return i8.g_2.b().e;
        }
    }
}
