/*
 * Holds the seven views of one tutorial page, passed in already found. getRoot returns the
 * ConstraintLayout, so the page can be used wherever an ItemBinding is expected. Apart from the
 * AppCompatImageView, every child kept here is a TextView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

/**
 * One tutorial page (item_tutorial).
 */
public final class TutorialItemBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView availableArticles;
    @NonNull
    public final TextView description;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final TextView tutorialSubtitle;
    @NonNull
    public final TextView tutorialSurtitle;
    @NonNull
    public final TextView title;

    /**
     * Five TextView parameters are stored by position. A swap such as subtitle with surtitle
     * compiles and binds each to the other's field.
     */
    public TutorialItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView availableArticles,
                               @NonNull TextView description, @NonNull AppCompatImageView image,
                               @NonNull TextView tutorialSubtitle, @NonNull TextView tutorialSurtitle,
                               @NonNull TextView title) {
        this.rootLayout = rootLayout;
        this.availableArticles = availableArticles;
        this.description = description;
        this.image = image;
        this.tutorialSubtitle = tutorialSubtitle;
        this.tutorialSurtitle = tutorialSurtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
