/*
 * Supplies an object on demand through invoke, picking what to build from the $factory code fixed
 * at construction: code 0 builds a new UserPresenter wired from AppDependencies, and any other
 * value returns PLYManager.a().
 */
package app.factory;

import app.di.AppDependencies;

import app.mapping.LogoraSessionManager;

import app.user.presenter.UserPresenter;

import com.midezo.kmm.logic.menu.MenuManager;

import io.fenteno.managers.PLYManager;

import kotlin.jvm.functions.Function0;

public final class SupplierFactory implements Function0 {
    public final int $factory;

    public SupplierFactory(int factory) {
        this.$factory = factory;
    }

    @Override
    public final Object invoke() {
        switch (this.$factory) {
            case 0:
                // Each call with code 0 builds a fresh presenter; two of its dependencies are read
                // through getValue and cast, so a value of another type fails here with
                // ClassCastException.
                UserPresenter userPresenter = new UserPresenter((LogoraSessionManager) AppDependencies.logoraSessionManager.getValue(), AppDependencies.getUser(), AppDependencies.getTopic(), AppDependencies.getArticleService(), (MenuManager) AppDependencies.playerController.getValue());
                return userPresenter;
            default:
                return PLYManager.a();
        }
    }
}
