/*
 * Adapter whose target changes meaning with the interface used. It is a track format when scoring
 * codecs, a controller whose field c is sent through a session stub, or a command set delivered to
 * a callback.
 */
package app.callbacks;

import android.os.RemoteException;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import app.common.PlayerApi;
import app.common.TrackFormat;

public final class MediaCodecCheck implements androidx.media3.session.k_2.c_2, androidx.media3.session.r_2.e_2,
        MediaCodecUtil.e_2 {
    public final Object target;

    public MediaCodecCheck(Object target) {
        this.target = target;
    }

    @Override
    public final int a(Object obj) {
        androidx.media3.exoplayer.mediacodec.d_2 codecInfo = (androidx.media3.exoplayer.mediacodec.d_2) obj;
        codecInfo.getClass();
        TrackFormat format = (TrackFormat) this.target;
        boolean mimeTypeMatches = true;
        // A codec matches when its MIME type equals either the format's sample MIME type or the
        // alternative MIME type MediaCodecUtil derives from the format.
        if (!codecInfo.b.equals(format.sampleMimeType) && !codecInfo.b.equals(MediaCodecUtil.b(format))) {
            mimeTypeMatches = false;
        }
        if (mimeTypeMatches) {
            // Returns 1 only when the MIME type matches and both capability checks accept the
            // format; otherwise the score is 0.
            if (codecInfo.c(format, false) && codecInfo.d(format)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final void b(androidx.media3.session.f_2 sessionStub, int sequence) throws RemoteException {
        sessionStub.G0(((androidx.media3.session.k_2) this.target).c, sequence);
    }

    @Override
    public void c(androidx.media3.session.q.b_2 callback, int sequence) throws RemoteException {
        callback.a(sequence, (PlayerApi.Commands) this.target);
    }

}
