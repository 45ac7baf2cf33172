/*
 * Holds two TextView references from one layout; the first text view is itself the root returned
 * by getRoot, and the second is exposed only as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import core.ItemBinding;

public final class TextPairBinding implements ItemBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;

    public TextPairBinding(@NonNull TextView firstText, @NonNull TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return firstText;
    }
}
