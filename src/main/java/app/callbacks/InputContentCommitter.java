/*
 * Turns content committed by an input method into a receive-content request on an edit text, and
 * also acts as a listener event and a Gson object constructor. The payload is the edit text on the
 * commit path, the message string for h(), and a session state object for invoke(). In invoke(),
 * kind 0 reports the cue list and any other kind reports the playback suppression reason.
 */
package app.callbacks;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import app.common.PlayerApi;
import app.content.ReceivedContent;
import app.content.ViewContent;
import app.inputmethod.ImeContentInfo;
import app.util.ListenerList;

import com.google.gson.JsonIOException;

public final class InputContentCommitter implements ListenerList.Event, com.google.gson.internal.g_2 {

    // Selects which of the shared callbacks this instance performs.
    public final int kind;
    public final Object payload;

    public InputContentCommitter(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    public boolean commitContentFromIme(ImeContentInfo inputContentInfoCompat, int flags, Bundle bundle) {
        // Flag bit 1 asks for read permission on the content. On API 25 and later, permission is
        // requested first, and a failure ends the commit with false.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfoCompat.implementation.requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            Parcelable parcelable = (Parcelable) inputContentInfoCompat.implementation.getInputContentInfo();
            // The caller's bundle is copied rather than changed, and a null bundle becomes a new
            // empty one, before the content info is stored under the extra key.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ImeContentInfo.InputContentInfoImpl inputContentInfoImpl = inputContentInfoCompat.implementation;
        ClipData clip = new ClipData(inputContentInfoCompat.implementation.getDescription(), new ClipData.Item(inputContentInfoImpl.getContentUri()));
        ReceivedContent.Builder builder;
        // API 31 and later use the platform-backed builder. Older versions fill the compat
        // builder's fields directly, and both paths use source 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ReceivedContent.PlatformBuilder(clip, 2);
        } else {
            ReceivedContent.CompatBuilder compatBuilder = new ReceivedContent.CompatBuilder();
            builder = compatBuilder;
            compatBuilder.clip = clip;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(inputContentInfoImpl.getLinkUri());
        builder.setExtras(bundle);
        // Returns true when performReceiveContent returns null, meaning no part of the content was
        // handed back unconsumed.
        return ViewContent.performReceiveContent((AppCompatEditText) payload, builder.build()) == null;
    }

    @Override
    public Object h() {
        // Always throws, using the payload as the exception message.
        throw new JsonIOException((String) payload);
    }

    @Override
    public void invoke(Object obj) {
        PlayerApi.Listener listener = (PlayerApi.Listener) obj;
        switch (kind) {
            case 0:
                listener.onCueList(((androidx.media3.session.y_2) payload).p.a);
                break;
            default:
                listener.onPlaybackSuppressionReasonChanged(((androidx.media3.session.l_2.d_2) payload).a.v);
        }
    }
}
