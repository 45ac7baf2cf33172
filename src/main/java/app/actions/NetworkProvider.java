/*
 * Supplies a network-related object on invoke, chosen by kind: an ArticleRepositoryProvider wired
 * from AppDependencies, a c4.b_2 built from PLYManager's call factory, or PLYManager.h's result.
 */
package app.actions;

import app.article.ArticleRepositoryProvider;

import app.di.AppDependencies;

import app.images.ImageLoaderFactory;

import io.fenteno.managers.PLYManager;

import kotlin.jvm.functions.Function0;

import okhttp3.Call;

public final class NetworkProvider implements Function0 {
    public final int kind;

    public NetworkProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ArticleRepositoryProvider(AppDependencies.getArticleService(), AppDependencies.getUser());
            case 1: {
                Call.Factory factory = PLYManager.b();
                return new c4.b_2(factory);
            }
            // Reached for every kind other than 0 and 1.
            default:
                return PLYManager.h();
        }
    }

    /**
     * Fixes kind at 1, so invoke always takes the call-factory branch.
     */
    public NetworkProvider(ImageLoaderFactory loaderFactory) {
        this.kind = 1;
    }
}
