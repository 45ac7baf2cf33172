/*
 * Binds a scoreboard card whose CardView root holds a background image, a date text, a score
 * separator text and two team logo images. Both inflate methods build the card and end in bind.
 * bind resolves the five children by id in declaration order and throws on the first one missing,
 * so a returned binding holds all five. The fields are final and set once, in the constructor.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class UniverseScoreboardBinding implements ViewBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView scoreSeparatorTextView;

  @NonNull
  public final ImageView team1LogoImageView;

  @NonNull
  public final ImageView team2LogoImageView;

  public UniverseScoreboardBinding(@NonNull CardView rootView,
      @NonNull ImageView backgroundImageView, @NonNull TextView dateTextView,
      @NonNull TextView scoreSeparatorTextView, @NonNull ImageView team1LogoImageView,
      @NonNull ImageView team2LogoImageView) {
    this.root = rootView;
    this.backgroundImageView = backgroundImageView;
    this.dateTextView = dateTextView;
    this.scoreSeparatorTextView = scoreSeparatorTextView;
    this.team1LogoImageView = team1LogoImageView;
    this.team2LogoImageView = team2LogoImageView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static UniverseScoreboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseScoreboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflation only uses parent for layout params; when
    // attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.universe_scoreboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseScoreboardBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error after the block can name it.
    int id;
    missingId: {
      // The lookup order decides what is reported: if both backgroundImageView and
      // team2LogoImageView are absent, the error names backgroundImageView.
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.scoreSeparatorTextView;
      TextView scoreSeparatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (scoreSeparatorTextView == null) {
        break missingId;
      }

      id = R.id.team1LogoImageView;
      ImageView team1LogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (team1LogoImageView == null) {
        break missingId;
      }

      // This is the last check; the second team logo is resolved only after the other four lookups
      // succeed.
      id = R.id.team2LogoImageView;
      ImageView team2LogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (team2LogoImageView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CardView and fails with ClassCastException
      // otherwise.
      return new UniverseScoreboardBinding((CardView) rootView, backgroundImageView, dateTextView,
          scoreSeparatorTextView, team1LogoImageView, team2LogoImageView);
    }
    // Builds the message from the resource name of the missing id, not from its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
