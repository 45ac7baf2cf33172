/*
 * Holds a stream's color space, color range, color transfer and optional HDR static bytes,
 * compared and hashed by content. toString lists the three ints, then passes whether HDR bytes
 * exist to StringBuilders.
 */
package app.media;

import app.text.StringBuilders;

import java.util.Arrays;

public final class ColorInfo implements tv.melsadex.android.exoplayer2.d_2 {
    public int hashCodeCache;
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;

    public ColorInfo(int i, byte[] bArr, int i2, int i3) {
        this.colorSpace = i;
        this.colorRange = i2;
        this.colorTransfer = i3;
        this.hdrStaticInfo = bArr;
    }

    /**
     * Maps 1 to 1, 9 to 6, each of 4 to 7 to 2 and every other value to -1; for example, 5 gives
     * 2.
     */
    public static int toColorSpace(int i) {
        if (i != 1) {
            if (i != 9) {
                if (!(i == 4 || i == 5 || i == 6 || i == 7)) {
                    return -1;
                }
                return 2;
            }
            return 6;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && ColorInfo.class == obj.getClass()) {
                ColorInfo colorInfo = (ColorInfo) obj;
                // HDR bytes are compared by content, and two null arrays count as equal.
                if (this.colorSpace == colorInfo.colorSpace && this.colorRange == colorInfo.colorRange && this.colorTransfer == colorInfo.colorTransfer && Arrays.equals(this.hdrStaticInfo, colorInfo.hdrStaticInfo)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Zero marks the hash as not yet computed, so a hash that works out to 0 is recomputed on
        // each call. For example, space 1, range 2, transfer 3 and no HDR bytes give 15731663.
        if (this.hashCodeCache == 0) {
            this.hashCodeCache = Arrays.hashCode(this.hdrStaticInfo) + ((((((527 + this.colorSpace) * 31) + this.colorRange) * 31) + this.colorTransfer) * 31);
        }
        return this.hashCodeCache;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ColorInfo(");
        sb.append(this.colorSpace);
        sb.append(", ");
        sb.append(this.colorRange);
        sb.append(", ");
        sb.append(this.colorTransfer);
        sb.append(", ");
        return StringBuilders.appendAndBuild(sb, this.hdrStaticInfo != null, ")");
    }
}
