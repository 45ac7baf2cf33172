/*
 * Logs purchases in two passes. The first pass logs the in-app purchase list with flag false. The
 * second logs the "subs" purchases, filtered by BillingHelper, with flag true, and its fetch runs
 * only while CrashShieldTracker has not tracked BillingHelper.
 */
package app.reflect;

import android.content.Context;

import crash.CrashShieldTracker;

import java.util.ArrayList;

import sdk.AppScope;

public final class SubscriptionPurchaseTask implements Runnable {
    @Override
    public final void run() {
        Context context = AppScope.getApplicationContext();
        BillingHelper helper = BillingHelper.INSTANCE;
        ArrayList<String> activeSubs = BillingHelper.getInAppPurchases(context, BillingCallbacks.billingService);
        BillingCallbacks.logPurchases(BillingCallbacks.INSTANCE, context, activeSubs, false);

        Object service = BillingCallbacks.billingService;
        // Stays null when BillingHelper is tracked or the fetch throws, and that null is still
        // passed to the second logPurchases call.
        ArrayList<String> unconsumed = null;
        if (!CrashShieldTracker.isTracked(BillingHelper.class)) {
            try {
                unconsumed = helper.filterPurchases(helper.getPurchases(context, service, "subs"));
            } catch (Throwable ex) {
                CrashShieldTracker.reportError(BillingHelper.class, ex);
            }
        }

        BillingCallbacks.logPurchases(BillingCallbacks.INSTANCE, context, unconsumed, true);
    }
}
