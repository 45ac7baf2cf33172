/*
 * Provides story dependencies on invoke. Kind 0 builds a StoryManager, and every other kind
 * returns the site's story URL.
 */
package app.di;

import app.auth.Authenticator;

import auth.session.SiteSession;

import com.midezo.kmm.logic.story.StoryManager;

import kotlin.jvm.functions.Function0;

public final class StoryProvider implements Function0 {
    public final int kind;

    public StoryProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Wires the shared cache manager, storage and the authenticator held in
                // AppDependencies into a new manager on every call.
                return new StoryManager(AppDependencies.getCacheManager(), AppDependencies.getStorage(),
                        (Authenticator) AppDependencies.authenticator.getValue());
            default:
                return SiteSession.getConfig().storyUrl;
        }
    }
}
