/*
 * Lets a callback handle rich content committed by the keyboard before the wrapped connection sees
 * it. commitContent wraps the platform info in InputContentInfoCompat only when it is non-null and
 * the device runs API 25 or later, then offers it to the callback. If the callback declines, the
 * call passes through to the target connection.
 */
package app.inputmethod;

import app.callbacks.InputContentCommitter;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final InputContentCommitter callback;

    public ContentCommitConnection(InputConnection target, InputContentCommitter callback) {
        super(target, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentInfoCompat wrapped = null;
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            wrapped = new InputContentInfoCompat(new InputContentInfoCompat.InputContentInfoApi25Impl(inputContentInfo));
        }
        // The callback receives null when the info was null or the API level is below 25, so it
        // must cope with null. Returning true here means the target connection never sees the
        // content.
        if (this.callback.commitContentFromIme(wrapped, flags, opts)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
