/*
 * Hands out REST-related values on invoke by kind. These are the REST content remote-config
 * string, the shared PageLoader held in AppDependencies, the site's search URL, or
 * PLYUserSubscriptionsStorage.a's result.
 */
package app.di;

import app.page.PageLoader;

import auth.session.SiteSession;

import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage;

import kotlin.jvm.functions.Function0;

public final class RestProvider implements Function0 {
    public final int kind;

    public RestProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppDependencies.getRemoteConfig().getString("MideZoKit.REST_CONTENT");
            case 1:
                // Returns the shared instance from AppDependencies instead of building a new
                // loader as EditionProvider's kind 0 does.
                return (PageLoader) AppDependencies.pageLoader.getValue();
            case 2:
                return SiteSession.getConfig().searchUrl;
            default:
                return PLYUserSubscriptionsStorage.a();
        }
    }
}
