/*
 * Forwards a click on a premium call-to-action to the PremiumCtaHolder's onPremiumCtaClicked
 * callback, passing the Cta captured when the listener was built.
 */
package app.ui.listeners;

import android.view.View;

import com.midezo.kmm.logic.universe.UniverseBlockEntity;

public final class CtaClickListener implements View.OnClickListener {
    public final PremiumCtaHolder this$0;
    public final UniverseBlockEntity.Cta $cta;

    public CtaClickListener(PremiumCtaHolder premiumCtaHolder, UniverseBlockEntity.Cta cta) {
        this.this$0 = premiumCtaHolder;
        this.$cta = cta;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.onPremiumCtaClicked.invoke(this.$cta);
    }
}
