/*
 * Converts an input image to a byte buffer of full-size luma followed by alternating chroma bytes,
 * V first. The format field picks the path: -1 converts the bitmap pixel by pixel, 17 returns the
 * image's own buffer unchanged, 35 copies the YUV_420_888 planes, and 842094169 rearranges a YV12
 * buffer. Any other format throws MlKitException with code 13.
 */
package mlkit.vision.common;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.common.MlKitException;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import visionimage.InputImage;

@KeepForSdk
public final class ImageBufferConverter {

    @KeepForSdk
    public static ByteBuffer toByteBuffer(InputImage inputImage) throws MlKitException {
        Bitmap bitmap;
        ByteBuffer byteBuffer;

        int format = inputImage.format;
        int index = 0;
        if (format != -1) {
            if (format != 17) {
                if (format != 35) {
                    if (format != 842094169) {
                        throw new MlKitException("Unsupported image format", 13);
                    }

                    // YV12: copy the Y plane, then interleave the V and U planes.
                    ByteBuffer source = Preconditions.checkNotNull(inputImage.byteBuffer);
                    ((Buffer) source).rewind();
                    // The buffer is treated as six equal parts, four of luma and one per chroma
                    // plane. Example: a 4x2 frame has limit 12, so chromaSize is 2 and lumaSize is
                    // 8.
                    int limit = source.limit();
                    int chromaSize = limit / 6;
                    ByteBuffer direct = ByteBuffer.allocateDirect(limit);
                    int offset = 0;
                    int lumaSize;
                    while (true) {
                        lumaSize = chromaSize * 4;
                        if (offset >= lumaSize) {
                            break;
                        }
                        direct.put(offset, source.get(offset));
                        offset++;
                    }
                    // With chromaSize 2 and lumaSize 8, index 0 reads source byte 8, index 1 reads
                    // 10, index 2 reads 9 and index 3 reads 11, so the two chroma planes
                    // alternate.
                    while (index < chromaSize + chromaSize) {
                        int planeStart = index % 2 * chromaSize + lumaSize;
                        direct.put(lumaSize + index, source.get(index / 2 + planeStart));
                        index++;
                    }
                    byteBuffer = direct;
                } else {
                    // YUV_420_888: the image's own planes, converted to NV21.
                    Image.Plane[] planes = Preconditions.checkNotNull(inputImage.planes);

                    int width = inputImage.width;
                    int height = inputImage.height;
                    int pixelCount = width * height;
                    // Luma plus two quarter-size chroma planes: a 4x4 image gives 16 + 4 + 4 = 24
                    // bytes.
                    byte[] nv21 = new byte[(pixelCount / 4) + (pixelCount / 4) + pixelCount];
                    ByteBuffer buffer = planes[1].getBuffer();
                    ByteBuffer buffer2 = planes[2].getBuffer();
                    int position = buffer2.position();
                    int limit2 = buffer.limit();
                    ((Buffer) buffer2).position(position + 1);
                    ((Buffer) buffer).limit(limit2 - 1);
                    // True only when the second buffer, after skipping its first byte, matches the
                    // first buffer without its last byte and has the expected length. The position
                    // and limit are restored afterwards, so the copies below read both buffers in
                    // full.
                    boolean areUFirstAndVFirst = buffer2.remaining() == ((pixelCount + pixelCount) / 4) - 2 && buffer2.compareTo(buffer) == 0;
                    ((Buffer) buffer2).position(position);
                    ((Buffer) buffer).limit(limit2);
                    // Fast path: luma goes straight in, then one byte from the second buffer, then
                    // the first buffer fills the rest. For 4x4 that means 16 luma bytes, one byte
                    // at 16 and seven bytes at 17 to 23.
                    if (areUFirstAndVFirst) {
                        planes[0].getBuffer().get(nv21, 0, pixelCount);
                        ByteBuffer buffer3 = planes[1].getBuffer();
                        planes[2].getBuffer().get(nv21, pixelCount, 1);
                        buffer3.get(nv21, pixelCount + 1, ((pixelCount * 2) / 4) - 1);
                    } else {
                        // Otherwise the planes are copied separately: luma with step 1, and the
                        // two chroma planes with step 2 at alternating offsets after the luma.
                        copyPlane(planes[0], width, height, nv21, 0, 1);
                        copyPlane(planes[1], width, height, nv21, pixelCount + 1, 2);
                        copyPlane(planes[2], width, height, nv21, pixelCount, 2);
                    }
                    byteBuffer = ByteBuffer.wrap(nv21);
                }
            } else {
                byteBuffer = Preconditions.checkNotNull(inputImage.byteBuffer);
            }
        } else {
            Bitmap source = Preconditions.checkNotNull(inputImage.bitmap);
            // Hardware bitmaps are first copied to ARGB_8888, because getPixels cannot read
            // hardware-backed pixels.
            if (Build.VERSION.SDK_INT >= 26 && source.getConfig() == Bitmap.Config.HARDWARE) {
                bitmap = source.copy(Bitmap.Config.ARGB_8888, source.isMutable());
            } else {
                bitmap = source;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Chroma samples are written after the luma plane.
            int chromaIndex = width * height;
            int[] pixels = new int[chromaIndex];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Rounds half the width and height up, so odd sizes fit. A 3x3 bitmap gives 9 + 4 * 2
            // = 17 bytes.
            byteBuffer = ByteBuffer.allocateDirect(chromaIndex + (((int) (Math.ceil(height / 2.0d) + Math.ceil(height / 2.0d))) * ((int) Math.ceil(width / 2.0d))));
            int lumaIndex = 0;
            int pixelIndex = 0;
            for (int row = 0; row < height; row++) {
                int column = 0;
                while (column < width) {
                    int color = pixels[pixelIndex];
                    int red = (color >> 16) & 255;
                    int green = (color >> 8) & 255;
                    int blue = color & 255;
                    // Integer coefficients with +128 rounding before the shift. White (255, 255,
                    // 255) gives luma 235 and both chroma values 128.
                    int u = (((blue * 112) + ((red * -38) - (green * 74)) + 128) >> 8) + 128;
                    int v = (((red * 112) - (green * 94) - (blue * 18) + 128) >> 8) + 128;
                    byteBuffer.put(lumaIndex, (byte) Math.min(255, ((((blue * 25) + ((green * 129) + (red * 66))) + 128) >> 8) + 16));
                    // On even rows, row times width is even, so pixelIndex parity matches the
                    // column. One V and U pair is therefore written per 2x2 block, from its
                    // top-left pixel.
                    if (row % 2 == 0 && pixelIndex % 2 == 0) {
                        byteBuffer.put(chromaIndex, (byte) Math.min(255, v));
                        byteBuffer.put(chromaIndex + 1, (byte) Math.min(255, u));
                        chromaIndex += 2;
                    }
                    pixelIndex++;
                    lumaIndex++;
                    column++;
                }
            }
        }
        return byteBuffer;
    }

    /**
     * Writes one plane's samples to out at offset, offset plus step and so on. Within a row it
     * reads pixelStride bytes apart; between row starts it moves by rowStride bytes.
     */
    public static final void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        ((Buffer) buffer).rewind();
        int limit = buffer.limit();
        // The row count rounds up because the last row may be shorter than the stride. An empty
        // buffer gives zero rows and returns before the division below.
        int rowCount = (limit + (plane.getRowStride() - 1)) / plane.getRowStride();
        if (rowCount == 0) {
            return;
        }
        // Samples per row equal the width divided by the number of image rows each plane row
        // covers. A 640x480 luma plane with 480 rows keeps 640; a chroma plane with 240 rows gives
        // 320.
        int columnCount = width / (height / rowCount);
        int rowStart = 0;
        for (int row = 0; row < rowCount; row++) {
            int position = rowStart;
            for (int column = 0; column < columnCount; column++) {
                out[offset] = buffer.get(position);
                position += plane.getPixelStride();
                offset += step;
            }
            rowStart += plane.getRowStride();
        }
    }
}
