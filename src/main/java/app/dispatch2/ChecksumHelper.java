/*
 * Static wrappers that forward straight to platform calls. One asks PackageManager for checksums
 * of a package, passing along the caller's list and callback. The other sets a sample MIME type on
 * a track-change event builder.
 */
package app.dispatch2;

import android.content.pm.PackageManager;
import android.media.metrics.TrackChangeEvent;

import com.google.android.gms.internal.ads.zzaxt;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public final class ChecksumHelper {
    public static void requestPackageChecksums(PackageManager packageManager, String packageName, ArrayList arrayList, zzaxt callback) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // Split APKs are excluded by the false argument. The declared NameNotFoundException and
        // CertificateEncodingException reach the caller unchanged.
        packageManager.requestChecksums(packageName, false, 8, arrayList, callback);
    }

    public static void setSampleMime(TrackChangeEvent.Builder builder, String mime) {
        builder.setSampleMimeType(mime);
    }
}
