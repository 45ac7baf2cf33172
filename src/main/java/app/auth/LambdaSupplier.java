/*
 * Defers one of three constructions until invoke is called, chosen by the index fixed at
 * construction. Index 0 builds an AuthenticationAPIClient from an AuthenticatorImpl's account, and
 * the other indexes pass the target to a static method of its own class.
 */
package app.auth;

import io.fenteno.views.PLYWebViewActivity;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment;

import kotlin.jvm.functions.Function0;

import com.auth0.android.authentication.AuthenticationAPIClient;

public final class LambdaSupplier implements Function0 {
    public final int index;
    public final Object target;

    public LambdaSupplier(Object target, int id) {
        this.index = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0 or 1 falls to the default branch, so target must then be a
        // PLYSubscriptionDetailTvFragment or the cast fails with ClassCastException.
        switch (index) {
            case 0:
                return new AuthenticationAPIClient(((AuthenticatorImpl) this.target).getAccount());
            case 1:
                return PLYWebViewActivity.p((PLYWebViewActivity) this.target);
            default:
                return PLYSubscriptionDetailTvFragment.n((PLYSubscriptionDetailTvFragment) this.target);
        }
    }
}
