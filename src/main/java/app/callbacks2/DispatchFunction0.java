/*
 * Packs several unrelated no-argument callbacks into one Function0. The constructor stores a kind,
 * which selects a branch of invoke, and a target object, which that branch casts to the type it
 * needs. Kind 0 reads a modal flag from a plan activity's intent. Kind 1 builds the universe list
 * adapter wired to a fragment's handlers. Kind 2 clears the stored last-connected user mail. Kind
 * 3 reads a description id from fragment arguments. Every other kind builds the onboarding pager
 * adapter. Kind and target must match, because each branch casts without checking and a mismatch
 * throws ClassCastException.
 */
package app.callbacks2;

import app.di.AppDependencies;

import app.core.Unit;

import android.os.Bundle;

import app.description.DescriptionFragment;

import fr.torrolix.midezo.clone.ui.home.HomeFragment;
import fr.torrolix.midezo.clone.ui.onboarding.part1.OnboardingPart1Activity;
import fr.torrolix.midezo.clone.ui.subscription.FentenoPlanActivity;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.SearchCityOpener;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleListAction;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicClickHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicOpenHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleBookmarkHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.RefreshHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.CtaClickHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.AdvertisingClickHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.CtaPurchaseHandler;
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.SponsorClickHandler;

import ui.universe.adapter.UniverseAdapter;

import kotlin.jvm.functions.Function0;

public final class DispatchFunction0 implements Function0 {
    /**
     * Selects the branch of invoke; values 0 to 3 have their own branch and any other value falls
     * to the onboarding pager branch.
     */
    public final int kind;
    public final Object target;

    public DispatchFunction0(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = 0;
        int i2 = this.kind;
        final Object receiver = this.target;
        switch (i2) {
            case 0:
                FentenoPlanActivity activity = (FentenoPlanActivity) receiver;
                int i3 = FentenoPlanActivity.DEFAULT_CODE;
                // The result is false when the launching intent carries no modal extra.
                return Boolean.valueOf(activity.getIntent().getBooleanExtra("FentenoPlanActivity.EXTRA_AS_MODAL", false));
            
            case 1:
                UniverseFragment universeFragment = (UniverseFragment) receiver;
				// Each handler binds one fragment method by name and JVM signature, and its first
				// argument equals that method's parameter count. So onRefreshClicked()V and
				// onCitiesClicked()V get 0, and the eight single-parameter handlers get 1.
				return new UniverseAdapter(new ArticleListAction(1, universeFragment, UniverseFragment.class, "onArticleClicked", "onArticleClicked(Lcom/midezo/kmm/logic/article/ArticleEntity;)V", 0), new TopicClickHandler(1, universeFragment, UniverseFragment.class, "onSeeMoreClicked", "onSeeMoreClicked(Lcom/midezo/kmm/logic/topic/TopicEntity;)V", 0), new TopicOpenHandler(1, universeFragment, UniverseFragment.class, "onArticleTopicClicked", "onArticleTopicClicked(Lcom/midezo/kmm/logic/topic/TopicEntity;)V", 0), new ArticleBookmarkHandler(1, universeFragment, UniverseFragment.class, "onArticleBookmarkClicked", "onArticleBookmarkClicked(Lcom/midezo/kmm/logic/article/ArticleEntity;)V", 0), new RefreshHandler(0, universeFragment, UniverseFragment.class, "onRefreshClicked", "onRefreshClicked()V", 0), new CtaClickHandler(1, universeFragment, UniverseFragment.class, "onCtaClicked", "onCtaClicked(Lcom/midezo/kmm/logic/universe/UniverseBlockEntity$Cta;)V", 0), new AdvertisingClickHandler(1, universeFragment, UniverseFragment.class, "onAdvertisingClicked", "onAdvertisingClicked(Lcom/midezo/kmm/logic/advertising/AdvertisingEntity;)V", 0), new CtaPurchaseHandler(1, universeFragment, UniverseFragment.class, "onPremiumCtaClick", "onPremiumCtaClick(Lcom/midezo/kmm/logic/universe/UniverseBlockEntity$Cta;)V", 0), new SponsorClickHandler(1, universeFragment, UniverseFragment.class, "onSponsorClicked", "onSponsorClicked(Lcom/midezo/kmm/logic/sponsor/SponsorEntity;)V", 0), new SearchCityOpener(0, universeFragment, UniverseFragment.class, "onCitiesClicked", "onCitiesClicked()V", 0));
			    
            case 2:
                ((HomeFragment) receiver).getAppViewModel().userRepository.dataStore.getClass();
				AppDependencies.getStorage().preferences.getString("KEY_LAST_CONNECTED_USER_MAIL", null);
				// Writes null under the last-connected user mail key; the branch yields Unit
				// because callers expect no value.
				AppDependencies.getStorage().putString("KEY_LAST_CONNECTED_USER_MAIL", null);
				return Unit.INSTANCE;
			    
            case 3:
                Bundle arguments = ((DescriptionFragment) receiver).getArguments();
				// A fragment with no arguments bundle fails fast here, while a bundle that lacks
				// the key yields -1.
				if (arguments != null) {
					i = arguments.getInt("ARG_DESCRIPTION", -1);
				} else {
					throw new IllegalArgumentException("Missing argument ARG_DESCRIPTION");
				}
				return Integer.valueOf(i);
			    
            default:
                int i5 = OnboardingPart1Activity.REQUEST_CODE;
				// Reached for every kind outside 0 to 3, not only for 4.
				return new OnboardingPart1Activity.PagerAdapter((OnboardingPart1Activity) receiver);
			    
        }
    }
}
