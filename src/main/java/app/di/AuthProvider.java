/*
 * Returns authentication and storage values on invoke, picked by kind. These are a remote-config
 * string, the CoreModule storage, the constant 1, a fresh IntHolder(0), or the current site's base
 * URL.
 */
package app.di;

import auth.session.SiteSession;

import fr.priralin.kmm.core.CoreModule;

import fr.priralin.kmm.core.storage.Storage;

import kotlin.jvm.functions.Function0;

import state.IntHolder;

public final class AuthProvider implements Function0 {
    public final int kind;

    public AuthProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppDependencies.getRemoteConfig().getString("MideZoKit.LOGORA_AUTH");
            case 1: {
                CoreModule module = CoreModule.instance;
                // Throws with a clear message rather than a NullPointerException when
                // CoreModule.instance has not been set yet, so CoreModule must be set up before
                // kind 1 is invoked.
                if (module == null) {
                    throw new IllegalStateException("CoreModule must be initialized before usage");
                }
                return (Storage) module.json.getValue();
            }
            case 2:
                // Returns the boxed Integer 1.
                return 1;
            case 3:
                return new IntHolder(0);
            default:
                return SiteSession.getConfig().baseUrl;
        }
    }
}
