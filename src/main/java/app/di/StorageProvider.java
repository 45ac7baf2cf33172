/*
 * Id 0 returns the Storage held by the CoreModule, and every other id reads field d of i8.g_2.b().
 */
package app.di;

import fr.priralin.kmm.core.CoreModule;

import fr.priralin.kmm.core.storage.Storage;

import kotlin.jvm.functions.Function0;

public final class StorageProvider implements Function0 {
    public final int id;

    public StorageProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                CoreModule t = CoreModule.instance;
                // Storage cannot be read before CoreModule.instance is set; until then this branch
                // throws IllegalStateException.
                if (t == null) {
                    throw new IllegalStateException("CoreModule must be initialized before usage");
                }
                return (Storage) t.storage.getValue();
            default:
                return i8.g_2.b().d;
        }
    }
}
