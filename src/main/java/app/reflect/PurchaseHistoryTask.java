/*
 * Collects in-app purchase SKUs for the application context and hands them to
 * BillingCallbacks.logPurchases with the flag false. When the first lookup returns an empty list,
 * it tries the billing service's purchase history through BillingHelper's reflection helpers and
 * filters the result. That fallback is guarded by CrashShieldTracker, so an already tracked
 * BillingHelper or a thrown error skips it.
 */
package app.reflect;

import android.content.Context;

import crash.CrashShieldTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;

import sdk.AppScope;

public final class PurchaseHistoryTask implements Runnable {
    @Override
    public final void run() {
        Context appContext = AppScope.getApplicationContext();
        BillingHelper helper = BillingHelper.INSTANCE;

        ArrayList<String> skus = BillingHelper.getInAppPurchases(appContext, BillingCallbacks.billingService);

        // Nothing found: fall back to the billing service's purchase history, if it offers one.
        if (skus.isEmpty()) {
            Object service = BillingCallbacks.billingService;
            ArrayList<String> fallback = null;
            // When BillingHelper is already tracked, fallback stays null and skus becomes null, so
            // logPurchases receives null rather than the empty list.
            if (!CrashShieldTracker.isTracked(BillingHelper.class)) {
                try {
                    ArrayList<String> collected = new ArrayList<>();
                    // A null service, a class that cannot be found or a missing getPurchaseHistory
                    // method leaves collected empty, so an empty list is logged.
                    if (service != null) {
                        Class<?> serviceClass = helper.findClass(appContext, "com.android.vending.billing.IInAppBillingService");
                        if (serviceClass != null) {
                            Method method = helper.findMethod(serviceClass, "getPurchaseHistory");
                            if (method != null) {
                                collected = helper.filterPurchases(helper.getPurchaseHistory(appContext, service));
                            }
                        }
                    }
                    fallback = collected;
                } catch (Throwable t) {
                    // The throw happens before fallback is assigned, so after the error is
                    // reported fallback is still null and null is logged.
                    CrashShieldTracker.reportError(BillingHelper.class, t);
                }
            }
            skus = fallback;
        }

        BillingCallbacks.logPurchases(BillingCallbacks.INSTANCE, appContext, skus, false);
    }
}
