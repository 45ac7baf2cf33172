/*
 * Binds the scoreboard layout. Its ConstraintLayout root carries a background image, title,
 * subtitle and time texts, live and finished labels, a score separator and a Barrier. For each of
 * two teams it also carries a logo, name, score and scorers view. The inflate overloads build the
 * view tree and pass it to bind, which checks that all sixteen child ids resolve before
 * constructing the object, so an instance never holds a null reference.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsScoreboardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundImageView;

    @NonNull
    public final TextView finishedTextView;

    @NonNull
    public final TextView liveTextView;

    @NonNull
    public final TextView scoreSeparatorTextView;

    /**
     * A Barrier is a ConstraintLayout helper rather than a visible widget, but it is still a View
     * with an id, so bind finds and requires it like the others.
     */
    @NonNull
    public final Barrier scoreboardHeaderBarrier;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final ImageView team1LogoImageView;

    @NonNull
    public final TextView team1NameTextView;

    @NonNull
    public final TextView team1ScoreTextView;

    @NonNull
    public final TextView team1ScorersTextView;

    @NonNull
    public final ImageView team2LogoImageView;

    @NonNull
    public final TextView team2NameTextView;

    @NonNull
    public final TextView team2ScoreTextView;

    @NonNull
    public final TextView team2ScorersTextView;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Takes the root and the sixteen children in field order. Most are TextViews, and type checks
     * do not catch two of them passed in swapped order, so callers must follow this order exactly,
     * as bind does.
     */
    public ArticleDetailsScoreboardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backgroundImageView,
            @NonNull TextView finishedTextView,
            @NonNull TextView liveTextView,
            @NonNull TextView scoreSeparatorTextView,
            @NonNull Barrier scoreboardHeaderBarrier,
            @NonNull TextView subtitleTextView,
            @NonNull ImageView team1LogoImageView,
            @NonNull TextView team1NameTextView,
            @NonNull TextView team1ScoreTextView,
            @NonNull TextView team1ScorersTextView,
            @NonNull ImageView team2LogoImageView,
            @NonNull TextView team2NameTextView,
            @NonNull TextView team2ScoreTextView,
            @NonNull TextView team2ScorersTextView,
            @NonNull TextView timeTextView,
            @NonNull TextView titleTextView) {
        // The fields are final and set once here, so the references stay fixed for the binding's
        // life.
        this.rootView = rootView;
        this.backgroundImageView = backgroundImageView;
        this.finishedTextView = finishedTextView;
        this.liveTextView = liveTextView;
        this.scoreSeparatorTextView = scoreSeparatorTextView;
        this.scoreboardHeaderBarrier = scoreboardHeaderBarrier;
        this.subtitleTextView = subtitleTextView;
        this.team1LogoImageView = team1LogoImageView;
        this.team1NameTextView = team1NameTextView;
        this.team1ScoreTextView = team1ScoreTextView;
        this.team1ScorersTextView = team1ScorersTextView;
        this.team2LogoImageView = team2LogoImageView;
        this.team2NameTextView = team2NameTextView;
        this.team2ScoreTextView = team2ScoreTextView;
        this.team2ScorersTextView = team2ScorersTextView;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the ConstraintLayout type, which satisfies ViewBinding's getRoot and lets callers
     * use the specific layout without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleDetailsScoreboardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleDetailsScoreboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root view rather than parent,
        // which is what bind expects. The parent still shapes the layout params, and addView below
        // does the attaching. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.article_details_scoreboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleDetailsScoreboardBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so at a break it names the first child not found, in
        // the order written. For example, if the first ten lookups succeed and team2LogoImageView
        // is absent, id is R.id.team2LogoImageView and the later children are never searched.
        int id;
        missingId: {
            id = R.id.backgroundImageView;
            ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImageView == null) {
                break missingId;
            }

            id = R.id.finishedTextView;
            TextView finishedTextView = ViewBindings.findChildViewById(rootView, id);
            if (finishedTextView == null) {
                break missingId;
            }

            id = R.id.liveTextView;
            TextView liveTextView = ViewBindings.findChildViewById(rootView, id);
            if (liveTextView == null) {
                break missingId;
            }

            id = R.id.scoreSeparatorTextView;
            TextView scoreSeparatorTextView = ViewBindings.findChildViewById(rootView, id);
            if (scoreSeparatorTextView == null) {
                break missingId;
            }

            id = R.id.scoreboardHeaderBarrier;
            Barrier scoreboardHeaderBarrier = ViewBindings.findChildViewById(rootView, id);
            if (scoreboardHeaderBarrier == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.team1LogoImageView;
            ImageView team1LogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (team1LogoImageView == null) {
                break missingId;
            }

            id = R.id.team1NameTextView;
            TextView team1NameTextView = ViewBindings.findChildViewById(rootView, id);
            if (team1NameTextView == null) {
                break missingId;
            }

            id = R.id.team1ScoreTextView;
            TextView team1ScoreTextView = ViewBindings.findChildViewById(rootView, id);
            if (team1ScoreTextView == null) {
                break missingId;
            }

            id = R.id.team1ScorersTextView;
            TextView team1ScorersTextView = ViewBindings.findChildViewById(rootView, id);
            if (team1ScorersTextView == null) {
                break missingId;
            }

            id = R.id.team2LogoImageView;
            ImageView team2LogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (team2LogoImageView == null) {
                break missingId;
            }

            id = R.id.team2NameTextView;
            TextView team2NameTextView = ViewBindings.findChildViewById(rootView, id);
            if (team2NameTextView == null) {
                break missingId;
            }

            id = R.id.team2ScoreTextView;
            TextView team2ScoreTextView = ViewBindings.findChildViewById(rootView, id);
            if (team2ScoreTextView == null) {
                break missingId;
            }

            id = R.id.team2ScorersTextView;
            TextView team2ScorersTextView = ViewBindings.findChildViewById(rootView, id);
            if (team2ScorersTextView == null) {
                break missingId;
            }

            id = R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // All sixteen lookups have succeeded here. The root must be a ConstraintLayout or the
            // cast throws ClassCastException, and the arguments are passed in the constructor's
            // order.
            return new ArticleDetailsScoreboardBinding((ConstraintLayout) rootView,
                    backgroundImageView, finishedTextView, liveTextView, scoreSeparatorTextView,
                    scoreboardHeaderBarrier, subtitleTextView, team1LogoImageView, team1NameTextView,
                    team1ScoreTextView, team1ScorersTextView, team2LogoImageView, team2NameTextView,
                    team2ScoreTextView, team2ScorersTextView, timeTextView, titleTextView);
        }
        // This is reached only through a break. getResourceName turns the int id into a readable
        // resource name for the message. The exception is unchecked, so callers need no throws
        // clause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
