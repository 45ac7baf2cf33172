/*
 * Holds typed references to every view the profile screen's layout needs, resolved once so callers
 * can use fields instead of repeated ID lookups. Either inflate variant loads
 * R.layout.profile_activity and hands the root to bind. bind looks up each required ID in turn
 * below that root, and for three included sections it delegates to their own binding classes. bind
 * stops at the first ID it cannot find and throws a NullPointerException naming that resource, so
 * a binding returned by bind has every field filled. An instance keeps no other state and never
 * changes after construction.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.torrolix.midezo.clone.R;
import fr.torrolix.midezo.clone.ui.profile.ProfileButtonItem;

/**
 * All fields are public final and set only in the constructor, so a binding reflects the view tree
 * as it was at bind time; views added to or replaced in the tree later are not picked up by these
 * references.
 */
public final class ProfileActivityBinding implements ViewBinding {
    /**
     * The layout's top-level view; bind requires it to be a ConstraintLayout, and getRoot returns
     * it for callers that need to attach or display the whole tree.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Fields typed ProfileButtonItem are rows of that custom view class; bind assigns the found
     * view to this type, so a view with the same ID but another class makes bind fail with a
     * ClassCastException rather than the missing-ID error.
     */
    @NonNull
    public final ProfileButtonItem profileAccessibilityItem;

    @NonNull
    public final ImageButton profileActivityCloseButton;

    @NonNull
    public final FrameLayout profileActivityLoadingLayout;

    @NonNull
    public final AppCompatTextView profileActivityTitle;

    @NonNull
    public final AppBarLayout profileActivityToolbar;

    @NonNull
    public final ProfileButtonItem profileCguItem;

    @NonNull
    public final ProfileButtonItem profileCgvItem;

    @NonNull
    public final ProfileButtonItem profileCustomerServiceItem;

    @NonNull
    public final TextView profileCustomizationTitleTextView;

    @NonNull
    public final ProfileButtonItem profileDeleteLocalDataItem;

    @NonNull
    public final AppCompatTextView profileDisconnectButton;

    @NonNull
    public final ProfileButtonItem profileEditPasswordItem;

    @NonNull
    public final ProfileButtonItem profileFavoriteArticlesItem;

    @NonNull
    public final ProfileButtonItem profileFavoriteTopicsItem;

    @NonNull
    public final ProfileButtonItem profileLegalNoticeItem;

    @NonNull
    public final ProfileButtonItem profileMobileReporterItem;

    @NonNull
    public final ProfileButtonItem profileMyCityItem;

    @NonNull
    public final ProfileButtonItem profileNewsletterItem;

    @NonNull
    public final ImageView profileNewspaperImageView;

    @NonNull
    public final ConstraintLayout profileNewspaperLayout;

    @NonNull
    public final TextView profileNewspaperSubtitleTextView;

    @NonNull
    public final TextView profileNewspaperTitleTextView;

    @NonNull
    public final ProfileButtonItem profileNotificationsItem;

    @NonNull
    public final ProfileButtonItem profilePersonalDataItem;

    @NonNull
    public final ProfileButtonItem profilePrivacyPolicyItem;

    /**
     * Not a view but the binding of an included sub-layout, built by ProfilePseudoBinding.bind
     * from the view whose ID is profilePseudoLayout; the included views are reached through that
     * binding's own fields.
     */
    @NonNull
    public final ProfilePseudoBinding profilePseudoLayout;

    @NonNull
    public final LinearLayout profileServicesContentLayout;

    @NonNull
    public final ConstraintLayout profileServicesLayout;

    @NonNull
    public final TextView profileServicesTitleTextView;

    @NonNull
    public final TextView profileSettingsTitleTextView;

    /**
     * Binding of the included sign-up section, resolved the same way as profilePseudoLayout.
     */
    @NonNull
    public final ProfileSignupBinding profileSignUpLayout;

    /**
     * Binding of the included subscribe section, resolved the same way as profilePseudoLayout.
     */
    @NonNull
    public final ProfileSubscribeBinding profileSubscribeLayout;

    @NonNull
    public final ProfileButtonItem profileSubscriberSpaceItem;

    @NonNull
    public final AppCompatTextView profileVersionTextView;

    /**
     * These five rows come after profileVersionTextView in the field list, the constructor and
     * bind alike; bind passes arguments by position, so any reordering must change the constructor
     * signature and the call in bind together.
     */
    @NonNull
    public final ProfileButtonItem profileAlertsItem;

    @NonNull
    public final ProfileButtonItem profileCommentsItem;

    @NonNull
    public final ProfileButtonItem profileFaqItem;

    @NonNull
    public final ProfileButtonItem profileRateAppItem;

    @NonNull
    public final ProfileButtonItem profileShareItem;

    /**
     * Only stores the given references and performs no lookup or checking; bind is the path that
     * ensures every argument was found and has the declared type.
     */
    public ProfileActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProfileButtonItem profileAccessibilityItem,
            @NonNull ImageButton profileActivityCloseButton,
            @NonNull FrameLayout profileActivityLoadingLayout,
            @NonNull AppCompatTextView profileActivityTitle,
            @NonNull AppBarLayout profileActivityToolbar, @NonNull ProfileButtonItem profileCguItem,
            @NonNull ProfileButtonItem profileCgvItem,
            @NonNull ProfileButtonItem profileCustomerServiceItem,
            @NonNull TextView profileCustomizationTitleTextView,
            @NonNull ProfileButtonItem profileDeleteLocalDataItem,
            @NonNull AppCompatTextView profileDisconnectButton,
            @NonNull ProfileButtonItem profileEditPasswordItem,
            @NonNull ProfileButtonItem profileFavoriteArticlesItem,
            @NonNull ProfileButtonItem profileFavoriteTopicsItem,
            @NonNull ProfileButtonItem profileLegalNoticeItem,
            @NonNull ProfileButtonItem profileMobileReporterItem,
            @NonNull ProfileButtonItem profileMyCityItem,
            @NonNull ProfileButtonItem profileNewsletterItem,
            @NonNull ImageView profileNewspaperImageView,
            @NonNull ConstraintLayout profileNewspaperLayout,
            @NonNull TextView profileNewspaperSubtitleTextView,
            @NonNull TextView profileNewspaperTitleTextView,
            @NonNull ProfileButtonItem profileNotificationsItem,
            @NonNull ProfileButtonItem profilePersonalDataItem,
            @NonNull ProfileButtonItem profilePrivacyPolicyItem,
            @NonNull ProfilePseudoBinding profilePseudoLayout,
            @NonNull LinearLayout profileServicesContentLayout,
            @NonNull ConstraintLayout profileServicesLayout,
            @NonNull TextView profileServicesTitleTextView,
            @NonNull TextView profileSettingsTitleTextView,
            @NonNull ProfileSignupBinding profileSignUpLayout,
            @NonNull ProfileSubscribeBinding profileSubscribeLayout,
            @NonNull ProfileButtonItem profileSubscriberSpaceItem,
            @NonNull AppCompatTextView profileVersionTextView,
            @NonNull ProfileButtonItem profileAlertsItem, @NonNull ProfileButtonItem profileCommentsItem,
            @NonNull ProfileButtonItem profileFaqItem, @NonNull ProfileButtonItem profileRateAppItem, @NonNull ProfileButtonItem profileShareItem) {
        this.rootView = rootView;
        this.profileAccessibilityItem = profileAccessibilityItem;
        this.profileActivityCloseButton = profileActivityCloseButton;
        this.profileActivityLoadingLayout = profileActivityLoadingLayout;
        this.profileActivityTitle = profileActivityTitle;
        this.profileActivityToolbar = profileActivityToolbar;
        this.profileCguItem = profileCguItem;
        this.profileCgvItem = profileCgvItem;
        this.profileCustomerServiceItem = profileCustomerServiceItem;
        this.profileCustomizationTitleTextView = profileCustomizationTitleTextView;
        this.profileDeleteLocalDataItem = profileDeleteLocalDataItem;
        this.profileDisconnectButton = profileDisconnectButton;
        this.profileEditPasswordItem = profileEditPasswordItem;
        this.profileFavoriteArticlesItem = profileFavoriteArticlesItem;
        this.profileFavoriteTopicsItem = profileFavoriteTopicsItem;
        this.profileLegalNoticeItem = profileLegalNoticeItem;
        this.profileMobileReporterItem = profileMobileReporterItem;
        this.profileMyCityItem = profileMyCityItem;
        this.profileNewsletterItem = profileNewsletterItem;
        this.profileNewspaperImageView = profileNewspaperImageView;
        this.profileNewspaperLayout = profileNewspaperLayout;
        this.profileNewspaperSubtitleTextView = profileNewspaperSubtitleTextView;
        this.profileNewspaperTitleTextView = profileNewspaperTitleTextView;
        this.profileNotificationsItem = profileNotificationsItem;
        this.profilePersonalDataItem = profilePersonalDataItem;
        this.profilePrivacyPolicyItem = profilePrivacyPolicyItem;
        this.profilePseudoLayout = profilePseudoLayout;
        this.profileServicesContentLayout = profileServicesContentLayout;
        this.profileServicesLayout = profileServicesLayout;
        this.profileServicesTitleTextView = profileServicesTitleTextView;
        this.profileSettingsTitleTextView = profileSettingsTitleTextView;
        this.profileSignUpLayout = profileSignUpLayout;
        this.profileSubscribeLayout = profileSubscribeLayout;
        this.profileSubscriberSpaceItem = profileSubscriberSpaceItem;
        this.profileVersionTextView = profileVersionTextView;
        this.profileAlertsItem = profileAlertsItem;
        this.profileCommentsItem = profileCommentsItem;
        this.profileFaqItem = profileFaqItem;
        this.profileRateAppItem = profileRateAppItem;
        this.profileShareItem = profileShareItem;
    }

    /**
     * Satisfies ViewBinding by returning the root narrowed to ConstraintLayout, which the
     * interface's View return type allows.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves each required ID under rootView in a fixed order and builds the binding. The first
     * absent ID ends the search and is reported in the thrown exception. Example: if
     * profileCguItem is missing, id still holds R.id.profileCguItem when the block is left, so the
     * message names that resource even though the later IDs were never checked.
     */
    @NonNull
    public static ProfileActivityBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after the labeled block, it holds the ID whose lookup
        // failed.
        int id;
        // Labeled block used as a single error exit: every failed lookup breaks out of it,
        // skipping the return, so control reaches the throw below only when a view is missing.
        missingId: {
            id = R.id.profileAccessibilityItem;
            // findChildViewById searches below rootView and returns null when no view has the ID;
            // the result type is inferred from the variable, so a view of the wrong class fails at
            // this assignment.
            ProfileButtonItem profileAccessibilityItem = ViewBindings.findChildViewById(rootView, id);
            if (profileAccessibilityItem == null) {
                break missingId;
            }

            id = R.id.profileActivityCloseButton;
            ImageButton profileActivityCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (profileActivityCloseButton == null) {
                break missingId;
            }

            id = R.id.profileActivityLoadingLayout;
            FrameLayout profileActivityLoadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileActivityLoadingLayout == null) {
                break missingId;
            }

            id = R.id.profileActivityTitle;
            AppCompatTextView profileActivityTitle = ViewBindings.findChildViewById(rootView, id);
            if (profileActivityTitle == null) {
                break missingId;
            }

            id = R.id.profileActivityToolbar;
            AppBarLayout profileActivityToolbar = ViewBindings.findChildViewById(rootView, id);
            if (profileActivityToolbar == null) {
                break missingId;
            }

            id = R.id.profileCguItem;
            ProfileButtonItem profileCguItem = ViewBindings.findChildViewById(rootView, id);
            if (profileCguItem == null) {
                break missingId;
            }

            id = R.id.profileCgvItem;
            ProfileButtonItem profileCgvItem = ViewBindings.findChildViewById(rootView, id);
            if (profileCgvItem == null) {
                break missingId;
            }

            id = R.id.profileCustomerServiceItem;
            ProfileButtonItem profileCustomerServiceItem = ViewBindings.findChildViewById(rootView, id);
            if (profileCustomerServiceItem == null) {
                break missingId;
            }

            id = R.id.profileCustomizationTitleTextView;
            TextView profileCustomizationTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileCustomizationTitleTextView == null) {
                break missingId;
            }

            id = R.id.profileDeleteLocalDataItem;
            ProfileButtonItem profileDeleteLocalDataItem = ViewBindings.findChildViewById(rootView, id);
            if (profileDeleteLocalDataItem == null) {
                break missingId;
            }

            id = R.id.profileDisconnectButton;
            AppCompatTextView profileDisconnectButton = ViewBindings.findChildViewById(rootView, id);
            if (profileDisconnectButton == null) {
                break missingId;
            }

            id = R.id.profileEditPasswordItem;
            ProfileButtonItem profileEditPasswordItem = ViewBindings.findChildViewById(rootView, id);
            if (profileEditPasswordItem == null) {
                break missingId;
            }

            // This resource ID is written in snake_case, unlike the camelCase IDs around it, while
            // the field keeps a camelCase name; the layout must declare
            // profile_favorite_articles_item for this lookup to succeed.
            id = R.id.profile_favorite_articles_item;
            ProfileButtonItem profileFavoriteArticlesItem = ViewBindings.findChildViewById(rootView, id);
            if (profileFavoriteArticlesItem == null) {
                break missingId;
            }

            id = R.id.profileFavoriteTopicsItem;
            ProfileButtonItem profileFavoriteTopicsItem = ViewBindings.findChildViewById(rootView, id);
            if (profileFavoriteTopicsItem == null) {
                break missingId;
            }

            id = R.id.profileLegalNoticeItem;
            ProfileButtonItem profileLegalNoticeItem = ViewBindings.findChildViewById(rootView, id);
            if (profileLegalNoticeItem == null) {
                break missingId;
            }

            id = R.id.profileMobileReporterItem;
            ProfileButtonItem profileMobileReporterItem = ViewBindings.findChildViewById(rootView, id);
            if (profileMobileReporterItem == null) {
                break missingId;
            }

            id = R.id.profileMyCityItem;
            ProfileButtonItem profileMyCityItem = ViewBindings.findChildViewById(rootView, id);
            if (profileMyCityItem == null) {
                break missingId;
            }

            id = R.id.profileNewsletterItem;
            ProfileButtonItem profileNewsletterItem = ViewBindings.findChildViewById(rootView, id);
            if (profileNewsletterItem == null) {
                break missingId;
            }

            id = R.id.profileNewspaperImageView;
            ImageView profileNewspaperImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileNewspaperImageView == null) {
                break missingId;
            }

            id = R.id.profileNewspaperLayout;
            ConstraintLayout profileNewspaperLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileNewspaperLayout == null) {
                break missingId;
            }

            id = R.id.profileNewspaperSubtitleTextView;
            TextView profileNewspaperSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileNewspaperSubtitleTextView == null) {
                break missingId;
            }

            id = R.id.profileNewspaperTitleTextView;
            TextView profileNewspaperTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileNewspaperTitleTextView == null) {
                break missingId;
            }

            id = R.id.profileNotificationsItem;
            ProfileButtonItem profileNotificationsItem = ViewBindings.findChildViewById(rootView, id);
            if (profileNotificationsItem == null) {
                break missingId;
            }

            id = R.id.profilePersonalDataItem;
            ProfileButtonItem profilePersonalDataItem = ViewBindings.findChildViewById(rootView, id);
            if (profilePersonalDataItem == null) {
                break missingId;
            }

            id = R.id.profilePrivacyPolicyItem;
            ProfileButtonItem profilePrivacyPolicyItem = ViewBindings.findChildViewById(rootView, id);
            if (profilePrivacyPolicyItem == null) {
                break missingId;
            }

            id = R.id.profilePseudoLayout;
            // Looked up as a plain View because this ID marks an included sub-layout; only its
            // presence is checked here.
            View profilePseudoLayout = ViewBindings.findChildViewById(rootView, id);
            if (profilePseudoLayout == null) {
                break missingId;
            }
            // The included layout's own bind resolves its inner views; nothing here catches
            // exceptions, so any failure raised by that call propagates out of this bind
            // unchanged.
            ProfilePseudoBinding binding_profilePseudoLayout = ProfilePseudoBinding.bind(profilePseudoLayout);

            id = R.id.profileServicesContentLayout;
            LinearLayout profileServicesContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileServicesContentLayout == null) {
                break missingId;
            }

            id = R.id.profileServicesLayout;
            ConstraintLayout profileServicesLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileServicesLayout == null) {
                break missingId;
            }

            id = R.id.profileServicesTitleTextView;
            TextView profileServicesTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileServicesTitleTextView == null) {
                break missingId;
            }

            id = R.id.profileSettingsTitleTextView;
            TextView profileSettingsTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileSettingsTitleTextView == null) {
                break missingId;
            }

            id = R.id.profileSignUpLayout;
            View profileSignUpLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileSignUpLayout == null) {
                break missingId;
            }
            // Same delegation as for the pseudo section: presence is checked above, inner views
            // are resolved by ProfileSignupBinding.bind, and any exception from it passes straight
            // through.
            ProfileSignupBinding binding_profileSignUpLayout = ProfileSignupBinding.bind(profileSignUpLayout);

            id = R.id.profileSubscribeLayout;
            View profileSubscribeLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileSubscribeLayout == null) {
                break missingId;
            }
            // Same delegation again, for the subscribe section.
            ProfileSubscribeBinding binding_profileSubscribeLayout = ProfileSubscribeBinding.bind(profileSubscribeLayout);

            id = R.id.profileSubscriberSpaceItem;
            ProfileButtonItem profileSubscriberSpaceItem = ViewBindings.findChildViewById(rootView, id);
            if (profileSubscriberSpaceItem == null) {
                break missingId;
            }

            id = R.id.profileVersionTextView;
            AppCompatTextView profileVersionTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileVersionTextView == null) {
                break missingId;
            }

            id = R.id.profileAlertsItem;
            ProfileButtonItem profileAlertsItem = ViewBindings.findChildViewById(rootView, id);
            if (profileAlertsItem == null) {
                break missingId;
            }

            id = R.id.profileCommentsItem;
            ProfileButtonItem profileCommentsItem = ViewBindings.findChildViewById(rootView, id);
            if (profileCommentsItem == null) {
                break missingId;
            }

            id = R.id.profileFaqItem;
            ProfileButtonItem profileFaqItem = ViewBindings.findChildViewById(rootView, id);
            if (profileFaqItem == null) {
                break missingId;
            }

            id = R.id.profileRateAppItem;
            ProfileButtonItem profileRateAppItem = ViewBindings.findChildViewById(rootView, id);
            if (profileRateAppItem == null) {
                break missingId;
            }

            id = R.id.profileShareItem;
            ProfileButtonItem profileShareItem = ViewBindings.findChildViewById(rootView, id);
            if (profileShareItem == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast assumes the layout's root element
            // is a ConstraintLayout; bind called on another view type throws ClassCastException
            // here, after all child lookups have already run.
            return new ProfileActivityBinding((ConstraintLayout) rootView, profileAccessibilityItem,
                    profileActivityCloseButton, profileActivityLoadingLayout, profileActivityTitle,
                    profileActivityToolbar, profileCguItem, profileCgvItem,
                    profileCustomerServiceItem, profileCustomizationTitleTextView,
                    profileDeleteLocalDataItem, profileDisconnectButton, profileEditPasswordItem,
                    profileFavoriteArticlesItem, profileFavoriteTopicsItem, profileLegalNoticeItem,
                    profileMobileReporterItem, profileMyCityItem, profileNewsletterItem,
                    profileNewspaperImageView, profileNewspaperLayout, profileNewspaperSubtitleTextView,
                    profileNewspaperTitleTextView, profileNotificationsItem, profilePersonalDataItem,
                    profilePrivacyPolicyItem, binding_profilePseudoLayout,
                    profileServicesContentLayout, profileServicesLayout,
                    profileServicesTitleTextView, profileSettingsTitleTextView,
                    binding_profileSignUpLayout, binding_profileSubscribeLayout,
                    profileSubscriberSpaceItem, profileVersionTextView, profileAlertsItem, profileCommentsItem,
                    profileFaqItem, profileRateAppItem, profileShareItem);
        }
        // Converts the numeric ID left in id into its full resource name of the form
        // package:type/entry, so the message shows which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout lacking a required view is reported as a NullPointerException, so callers
        // catching only other exception types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Form without a parent: the root gets no parent layout parameters and is not attached
     * anywhere.
     */
    @NonNull
    public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, since parent.addView is
     * called on it directly.
     */
    @NonNull
    public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout parameters be generated from it, but attach is
        // always false here. Attaching happens separately below so that bind receives the layout
        // root itself rather than the parent, which inflate returns when it attaches.
        View root = inflater.inflate(R.layout.profile_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a required ID is missing the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }
}
