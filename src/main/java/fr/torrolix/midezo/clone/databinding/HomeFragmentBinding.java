/*
 * Gives typed access to the views of the home_fragment layout, so callers do not repeat lookups.
 * Both inflate overloads build the view tree and pass its root to bind. bind looks up each
 * required child by id in a fixed order and wraps the included navigation bar in its own
 * MainNavBarLayoutBinding. It stops at the first view it cannot find and throws a
 * NullPointerException that names it. The constructor sets every final field once, so an instance
 * stays tied to one inflated tree.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fr.torrolix.midezo.clone.R;

public final class HomeFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton homeFragmentAddTopicButton;

    /**
     * This is a nested binding, not a plain view: bind wraps the included navigation-bar view so
     * its children are reachable through this field.
     */
    @NonNull
    public final MainNavBarLayoutBinding homeFragmentNavBar;

    @NonNull
    public final ConstraintLayout homeFragmentTopicBar;

    @NonNull
    public final TabLayout homeFragmentTopicTabLayout;

    @NonNull
    public final FragmentContainerView homeFragmentTopicViewContainer;

    @NonNull
    public final ViewPager2 homeFragmentViewPager;

    public HomeFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton homeFragmentAddTopicButton,
            @NonNull MainNavBarLayoutBinding homeFragmentNavBar,
            @NonNull ConstraintLayout homeFragmentTopicBar,
            @NonNull TabLayout homeFragmentTopicTabLayout,
            @NonNull FragmentContainerView homeFragmentTopicViewContainer,
            @NonNull ViewPager2 homeFragmentViewPager) {
        this.rootView = rootView;
        this.homeFragmentAddTopicButton = homeFragmentAddTopicButton;
        this.homeFragmentNavBar = homeFragmentNavBar;
        this.homeFragmentTopicBar = homeFragmentTopicBar;
        this.homeFragmentTopicTabLayout = homeFragmentTopicTabLayout;
        this.homeFragmentTopicViewContainer = homeFragmentTopicViewContainer;
        this.homeFragmentViewPager = homeFragmentViewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes get no parent to build LayoutParams
        // from, so they are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that LayoutInflater returns the layout root itself; with true
        // it would return the parent, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.home_fragment, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break out of this labeled block it still holds
        // the id that was not found.
        missingId: {
            id = R.id.homeFragmentAddTopicButton;
            ImageButton homeFragmentAddTopicButton = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentAddTopicButton == null) {
                break missingId;
            }

            id = R.id.homeFragmentNavBar;
            View homeFragmentNavBar = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentNavBar == null) {
                break missingId;
            }
            // This runs before the remaining lookups, so an exception thrown inside the nested
            // bind surfaces before the topic bar, tabs, container and pager are checked.
            MainNavBarLayoutBinding binding_homeFragmentNavBar = MainNavBarLayoutBinding.bind(homeFragmentNavBar);

            id = R.id.homeFragmentTopicBar;
            ConstraintLayout homeFragmentTopicBar = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentTopicBar == null) {
                break missingId;
            }

            id = R.id.homeFragmentTopicTabLayout;
            TabLayout homeFragmentTopicTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentTopicTabLayout == null) {
                break missingId;
            }

            id = R.id.homeFragmentTopicViewContainer;
            FragmentContainerView homeFragmentTopicViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentTopicViewContainer == null) {
                break missingId;
            }

            id = R.id.homeFragmentViewPager;
            ViewPager2 homeFragmentViewPager = ViewBindings.findChildViewById(rootView, id);
            if (homeFragmentViewPager == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root would
            // throw ClassCastException here, even after every lookup has succeeded.
            return new HomeFragmentBinding((ConstraintLayout) rootView, homeFragmentAddTopicButton,
                    binding_homeFragmentNavBar, homeFragmentTopicBar, homeFragmentTopicTabLayout,
                    homeFragmentTopicViewContainer, homeFragmentViewPager);
        }
        // Reached only through a break. If the tab layout is absent, id equals
        // R.id.homeFragmentTopicTabLayout, and getResourceName gives a name of the form
        // package:id/homeFragmentTopicTabLayout for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
