/*
 * Parses an AVC decoder configuration record in one forward pass: SPS units first, then PPS units.
 * It yields the NAL length-field size, the parameter sets prefixed with a start code, and the
 * picture size, pixel ratio and codec string taken from the first SPS. Reads past the end of the
 * data surface as ParserException.
 */
package app.media;

import app.media.util.ParserUtil;
import app.media.util.ParsableByteArray;
import app.media.util.NalUnitUtil;

import java.util.ArrayList;

import tv.melsadex.android.exoplayer2.ParserException;

public final class AvcConfig {
    /**
     * SPS arrays followed by PPS arrays, each holding the 4-byte start code and then the unit
     * bytes.
     */
    public final ArrayList initializationData;
    public final int nalUnitLengthFieldLength;
    public final int width;
    public final int height;
    
    public final float pixelWidthHeightRatio;
    public final String codecs;

    public AvcConfig(ArrayList arrayList, int i, int i2, int i3, float f, String str) {
        this.initializationData = arrayList;
        this.nalUnitLengthFieldLength = i;
        this.width = i2;
        this.height = i3;
        this.pixelWidthHeightRatio = f;
        this.codecs = str;
    }

    public static AvcConfig parse(ParsableByteArray parsableByteArray) throws ParserException {
        try {
            parsableByteArray.skipBytes(4);
            String str = null;
            // The low two bits plus one, so bits 11 give 4 and bits 01 give 2; a result of 3 is
            // rejected below.
            int p = (parsableByteArray.readUnsignedByte() & 3) + 1;
            if (p != 3) {
                ArrayList arrayList = new ArrayList();
                int p2 = parsableByteArray.readUnsignedByte() & 31;
                int i3 = 0;
                int i4 = 0;
                // The lower half of the loop reads one SPS per pass. Once i4 reaches the SPS
                // count, the upper branch reads the PPS units and returns.
                while (true) {
                    byte[] bArr3 = NalUnitUtil.NAL_START_CODE;
                    if (i4 >= p2) {
                        int p3 = parsableByteArray.readUnsignedByte();
                        while (i3 < p3) {
                            int u = parsableByteArray.readUnsignedShort();
                            int i5 = parsableByteArray.position;
                            parsableByteArray.skipBytes(u);
                            byte[] bArr4 = parsableByteArray.data;
                            // A 10-byte unit becomes a 14-byte array: the start code in bytes 0 to
                            // 3 and the unit in bytes 4 to 13.
                            byte[] bArr5 = new byte[(u + 4)];
                            System.arraycopy(bArr3, 0, bArr5, 0, 4);
                            System.arraycopy(bArr4, i5, bArr5, 4, u);
                            arrayList.add(bArr5);
                            i3++;
                        }
                        int i2;
                        float f;
                        if (p2 > 0) {
                            byte[] bArr6 = (byte[]) arrayList.get(0);
                            ParserUtil.SpsData sps = ParserUtil.parseSpsNalUnit(p, (byte[]) arrayList.get(0), bArr6.length);
                            int i6 = sps.width;
                            int i7 = sps.height;
                            f = sps.pixelWidthHeightRatio;
                            Integer valueOf = Integer.valueOf(sps.profileIdc);
                            Integer valueOf2 = Integer.valueOf(sps.constraintFlags);
                            Integer valueOf3 = Integer.valueOf(sps.levelIdc);
                            // Profile, constraint flags and level are written as two hex digits
                            // each, so 100, 0 and 40 give "avc1.640028".
                            str = String.format("avc1.%02X%02X%02X", new Object[]{valueOf, valueOf2, valueOf3});
                            i2 = i6;
                            i3 = i7;
                        } else {
                            // With no SPS there is no size to read: width and height are -1,
                            // pixels are square and the codec string stays null.
                            f = 1.0f;
                            i2 = -1;
                            i3 = -1;
                        }
                        return new AvcConfig(arrayList, p, i2, i3, f, str);
                    }
                    int u2 = parsableByteArray.readUnsignedShort();
                    int i8 = parsableByteArray.position;
                    parsableByteArray.skipBytes(u2);
                    byte[] bArr7 = parsableByteArray.data;
                    byte[] bArr8 = new byte[(u2 + 4)];
                    System.arraycopy(bArr3, 0, bArr8, 0, 4);
                    System.arraycopy(bArr7, i8, bArr8, 4, u2);
                    arrayList.add(bArr8);
                    i4++;
                }
            } else {
                throw new IllegalStateException();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.a(e, "Error parsing AVC config");
        }
    }
}
