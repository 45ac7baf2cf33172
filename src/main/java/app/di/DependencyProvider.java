/*
 * Resolves content-related dependencies on invoke by kind. These are the remote config's defaults,
 * a UniverseDependencies bundle, or the site's content URL.
 */
package app.di;

import app.universe.UniverseDependencies;

import auth.session.SiteSession;

import com.midezo.kmm.logic.universe.UniverseRepository;

import kotlin.jvm.functions.Function0;

public final class DependencyProvider implements Function0 {
    public final int kind;

    public DependencyProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppDependencies.getRemoteConfig().getDefault();
            case 1:
                // Combines the universe repository held in AppDependencies with the shared topic
                // and user objects; a new bundle is built on every call.
                return new UniverseDependencies((UniverseRepository) AppDependencies.universeRepository.getValue(),
                        AppDependencies.getTopic(), AppDependencies.getUser());
            default:
                return SiteSession.getConfig().contentUrl;
        }
    }
}
