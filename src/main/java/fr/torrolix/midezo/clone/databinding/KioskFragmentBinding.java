/*
 * Binds the kiosk_fragment layout: two guidelines, an included navigation bar, a FrameLayout tab
 * container, a TabLayout and a ViewPager2 under a ConstraintLayout root. Control flows from
 * inflate to bind, which checks the children in declaration order. It turns the navigation-bar
 * view into a MainNavBarLayoutBinding as soon as that view is found. The first absent id ends bind
 * with a NullPointerException carrying that id's resource name.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.torrolix.midezo.clone.R;

public final class KioskFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline kioskFragmentEndGuide;

    /**
     * Holds the wrapped include instead of the raw view; reach the bar's own widgets through this
     * binding's fields.
     */
    @NonNull
    public final MainNavBarLayoutBinding kioskFragmentNavBar;

    @NonNull
    public final Guideline kioskFragmentStartGuide;

    @NonNull
    public final FrameLayout kioskFragmentTabContainer;

    @NonNull
    public final TabLayout kioskFragmentTabLayout;

    @NonNull
    public final ViewPager2 kioskFragmentViewPager;

    /**
     * The parameter order mirrors the lookup order in bind; the constructor only stores, with
     * nothing checked or copied.
     */
    public KioskFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline kioskFragmentEndGuide,
            @NonNull MainNavBarLayoutBinding kioskFragmentNavBar,
            @NonNull Guideline kioskFragmentStartGuide,
            @NonNull FrameLayout kioskFragmentTabContainer,
            @NonNull TabLayout kioskFragmentTabLayout, @NonNull ViewPager2 kioskFragmentViewPager) {
        this.rootView = rootView;
        this.kioskFragmentEndGuide = kioskFragmentEndGuide;
        this.kioskFragmentNavBar = kioskFragmentNavBar;
        this.kioskFragmentStartGuide = kioskFragmentStartGuide;
        this.kioskFragmentTabContainer = kioskFragmentTabContainer;
        this.kioskFragmentTabLayout = kioskFragmentTabLayout;
        this.kioskFragmentViewPager = kioskFragmentViewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KioskFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KioskFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // This passes attachToRoot false so the call yields the layout root, which bind then
        // casts; attaching manually afterward keeps that root in hand.
        View root = inflater.inflate(R.layout.kiosk_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KioskFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every failed check share one exit that builds the error from
        // whatever id holds at that moment.
        missingId: {
            id = R.id.kioskFragmentEndGuide;
            Guideline kioskFragmentEndGuide = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentEndGuide == null) {
                break missingId;
            }

            id = R.id.kioskFragmentNavBar;
            View kioskFragmentNavBar = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentNavBar == null) {
                break missingId;
            }
            // The nested bind runs between the end-guideline and start-guideline checks, so an
            // exception from it stops binding before the start guideline is examined.
            MainNavBarLayoutBinding binding_kioskFragmentNavBar = MainNavBarLayoutBinding.bind(kioskFragmentNavBar);

            id = R.id.kioskFragmentStartGuide;
            Guideline kioskFragmentStartGuide = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentStartGuide == null) {
                break missingId;
            }

            id = R.id.kioskFragmentTabContainer;
            FrameLayout kioskFragmentTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentTabContainer == null) {
                break missingId;
            }

            id = R.id.kioskFragmentTabLayout;
            TabLayout kioskFragmentTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentTabLayout == null) {
                break missingId;
            }

            id = R.id.kioskFragmentViewPager;
            ViewPager2 kioskFragmentViewPager = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentViewPager == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout; getRoot returns it
            // with that type.
            return new KioskFragmentBinding((ConstraintLayout) rootView, kioskFragmentEndGuide,
                    binding_kioskFragmentNavBar, kioskFragmentStartGuide, kioskFragmentTabContainer,
                    kioskFragmentTabLayout, kioskFragmentViewPager);
        }
        // For example, a layout lacking the pager passes the first five checks and leaves id at
        // R.id.kioskFragmentViewPager, so that name appears after the message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
