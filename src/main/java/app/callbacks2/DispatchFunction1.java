/*
 * Function1 whose kind picks the branch. Kind 0 expects a Boolean and only unboxes it. Any other
 * kind logs its argument as a Throwable under "Failed to load newsletters". Both branches return
 * Unit.
 */
package app.callbacks2;

import app.core.Unit;

import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity;

import app.logging.AppLogger;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction1 implements Function1 {
    public final int kind;
    public DispatchFunction1(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                Boolean valueOf = (Boolean) obj;
				// Unboxing throws NullPointerException if obj is null.
				valueOf.booleanValue();
				int i2 = FentenoPlanActivity.DEFAULT_CODE;
				return Unit.INSTANCE;
			    
            default:
                AppLogger.INSTANCE.d("Failed to load newsletters", (Throwable) obj);
			return Unit.INSTANCE;
			    
        }
    }
    
}
