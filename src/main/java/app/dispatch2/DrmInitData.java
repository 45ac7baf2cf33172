/*
 * Pairs a DRM scheme UUID with its init data bytes as a CryptoSettings, and computes a device flag
 * once at class load from Build manufacturer and model.
 */
package app.dispatch2;

import android.os.Build;

import app.decoder.CryptoSettings;

import java.util.UUID;

public final class DrmInitData implements CryptoSettings {
    public final UUID uuid;
    public final byte[] data;

    /**
     * The array reference is stored as given, not copied.
     */
    public DrmInitData(UUID uUID, byte[] bArr) {
        this.uuid = uUID;
        this.data = bArr;
    }

    public static final boolean isAmazonFireTv;

    // Flags the Amazon AFTM and AFTB devices
    static
    {
        isAmazonFireTv = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
    }
}
