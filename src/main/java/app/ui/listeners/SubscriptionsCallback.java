/*
 * Acts as a one-argument callback whose behavior is chosen by $factory: code 0 sets a premium CTA
 * button's label from a result wrapped in Vc.l_2, and any other code hands a list to Fenteno.l
 * together with the stored SubscriptionsListener.
 */
package app.ui.listeners;

import com.google.android.material.button.MaterialButton;

import io.fenteno.ext.Fenteno;
import io.fenteno.ext.SubscriptionsListener;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SubscriptionsCallback implements Function1 {
    public final int $factory;
    public final Object this$0;

    public SubscriptionsCallback(Object owner, int factory) {
        this.$factory = factory;
        this.this$0 = owner;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.$factory) {
            case 0:
                Object value = ((Vc.l_2) argument).a;
                // When the wrapped value is a Vc.l_2.a_2, the label comes from one string
                // resource; otherwise the value is cast to String, a non-null string sets another
                // resource's text, and null leaves the button unchanged.
                boolean isFailure = value instanceof Vc.l_2.a_2;
                PremiumCtaHolder premiumCtaHolder = (PremiumCtaHolder) this.this$0;
                if (!isFailure) {
                    String str = (String) value;
                    if (str != null) {
                        ((MaterialButton) premiumCtaHolder.binding.button).setText(premiumCtaHolder.context.getString(2132083832));
                    }
                } else {
                    ((MaterialButton) premiumCtaHolder.binding.button).setText(premiumCtaHolder.context.getString(2132083374));
                }
                // Returned for code 0 whichever branch ran.
                return Vc.z_2.a;
            default:
                return Fenteno.l((SubscriptionsListener) this.this$0, (List) argument);
        }
    }
}
