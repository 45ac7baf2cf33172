/*
 * Holds the key and iv byte arrays, decoded from hex constants. ContentManifest hands them to
 * every entry, and ContentEntry.open passes them to the native driver.
 */
package app.content2;

import app.util4.StreamUtilsKt;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContentKeys {
    public final byte[] key;
    public final byte[] iv;

    public ContentKeys(Context context) {
        new WeakReference<>(context);
        this.key = StreamUtilsKt.hexToBytes("0000000000000000000000000000000000");
        this.iv = StreamUtilsKt.hexToBytes("00000000000000000000000000000000");
    }
}
