/*
 * Supplier whose invoke returns a value chosen by kind: a fresh A_2 for 0, Unit.INSTANCE for 1,
 * the result of PLYEventManager.f() for 2 and Stack.d() for any other kind.
 */
package app.article.binders;

import fr.torrolix.midezo.clone.ui.notifications.NotificationsActivity;

import io.fenteno.managers.PLYEventManager;
import io.fenteno.views.presentation.models.Stack;

import kotlin.jvm.functions.Function0;

import app.lang.Unit;

public final class LazyProvider implements Function0 {

    public final int kind;

    public LazyProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // A new instance is created on every call, not cached.
                return new androidx.recyclerview.widget.A_2();

            case 1:
                final int code = NotificationsActivity.REQUEST_CODE;
                return Unit.INSTANCE;

            case 2:
                return PLYEventManager.f();

            default:
                return Stack.d();
        }
    }
}
