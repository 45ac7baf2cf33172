/*
 * Gives callers one interface over content committed by a keyboard. The URI-based constructor
 * picks a platform-backed implementation on API 25 or later and a plain field holder below it. The
 * second constructor adopts an already-wrapped platform object. Callers read the content URI,
 * description and link URI, and request permission, through the implementation without checking
 * the API level themselves.
 */
package app.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl implementation;

    public interface InputContentInfoImpl {
        Uri getContentUri();

        ClipDescription getDescription();

        Object getInputContentInfo();

        Uri getLinkUri();

        void requestPermission();
    }

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        if (Build.VERSION.SDK_INT >= 25) {
            // On API 25 or later the values go into a real InputContentInfo, so
            // getInputContentInfo returns an object that platform calls accept.
            this.implementation = new InputContentInfoApi25Impl(contentUri, description, linkUri);
        } else {
            this.implementation = new InputContentInfoBaseImpl(contentUri, description, linkUri);
        }
    }

    public InputContentInfoCompat(InputContentInfoApi25Impl impl) {
        this.implementation = impl;
    }

    public static final class InputContentInfoApi25Impl implements InputContentInfoImpl {
        public final InputContentInfo inputContentInfo;

        /**
         * The argument is typed Object and cast here, so passing anything that is not an
         * InputContentInfo throws ClassCastException at construction.
         */
        public InputContentInfoApi25Impl(Object inputContentInfo) {
            this.inputContentInfo = (InputContentInfo) inputContentInfo;
        }

        public InputContentInfoApi25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
        }

        @Override
        public final Uri getContentUri() {
            return this.inputContentInfo.getContentUri();
        }

        @Override
        public final ClipDescription getDescription() {
            return this.inputContentInfo.getDescription();
        }

        @Override
        public final void requestPermission() {
            // Asks the platform for temporary read access to the content URI.
            this.inputContentInfo.requestPermission();
        }

        @Override
        public final Uri getLinkUri() {
            return this.inputContentInfo.getLinkUri();
        }

        @Override
        public final Object getInputContentInfo() {
            return this.inputContentInfo;
        }
    }

    public static final class InputContentInfoBaseImpl implements InputContentInfoImpl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public InputContentInfoBaseImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public final Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.description;
        }

        @Override
        public final void requestPermission() {
        }

        @Override
        public final Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public final Object getInputContentInfo() {
            // The holder has no platform object, so code that unwraps for platform calls must
            // handle null here.
            return null;
        }
    }
}
