/*
 * Stores the surrounding text and selection bounds in EditorInfo extras under compat keys that an
 * input method can read. The nested helper instead uses the platform's
 * setInitialSurroundingSubText.
 */
package app.inputmethod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.inputmethod.EditorInfo;

@SuppressLint({"PrivateConstructorForUtilityClass"})
public final class EditorInfoHelper {
    private static final String CONTENT_SELECTION_END = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END";
    private static final String CONTENT_SELECTION_HEAD = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD";
    private static final String CONTENT_SURROUNDING_TEXT = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT";
    public static final String[] EMPTY = new String[0];

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence text, int selectionStart, int selectionEnd) {
        // The extras bundle is created only when missing, so values already stored in it are kept.
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // The text is copied into a SpannableStringBuilder, so later changes to the caller's
        // editable do not alter the stored value. A null text is stored as null.
        editorInfo.extras.putCharSequence(CONTENT_SURROUNDING_TEXT, text != null ? new SpannableStringBuilder(text) : null);
        editorInfo.extras.putInt(CONTENT_SELECTION_HEAD, selectionStart);
        editorInfo.extras.putInt(CONTENT_SELECTION_END, selectionEnd);
    }

    public static final class SurroundingTextApi {
        public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence sequence) {
            // Offset 0 declares that the sequence starts at the beginning of the editor's full
            // text, so selection indices apply to it directly.
            editorInfo.setInitialSurroundingSubText(sequence, 0);
        }
    }
}
