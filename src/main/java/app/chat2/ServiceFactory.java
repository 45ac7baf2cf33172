/*
 * A Function0 that chooses its product by the variant given at construction. 0 builds an
 * ArticleRepositoryProvider from the app-wide article service and user, 1 returns
 * PLYEventManager.g(), and any other value returns Component.b(). No receiver is involved.
 */
package app.chat2;

import app.di.AppDependencies;

import app.articles.ArticleRepositoryProvider;

import io.fenteno.managers.PLYEventManager;
import io.fenteno.views.presentation.models.Component;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {
    public final int variant;

    public ServiceFactory(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A new provider is constructed on every invoke, so a caller that needs a single
                // instance must keep the result.
                return new ArticleRepositoryProvider(AppDependencies.getArticleService(), AppDependencies.getUser());
            case 1:
                return PLYEventManager.g();
            default:
                return Component.b();
        }
    }
}
