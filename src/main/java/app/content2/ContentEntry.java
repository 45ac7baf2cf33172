/*
 * Opens the content of one manifest entry as a DriverInputStream. It builds the entry's file path
 * and, when a key name is set, a key path under the manifest's base directory. It then obtains a
 * native driver id under DriverInputStream.LOCK and opens the path through CLayer. Any exception
 * is logged and open returns null, so callers must check for null.
 */
package app.content2;

import android.net.Uri;
import android.util.Log;

import com.evdarix.foundation.CLayer;

public final class ContentEntry {

    /**
     * -1 means no driver yet. The first successful open stores the id, and later opens of this
     * entry reuse it.
     */
    public long driverId = -1;
    public String title;
    public ContentManifest manifest;
    public Uri uri;
    public String key;
    public ContentKeys keys;

    public final DriverInputStream open(String href) {
        try {
            String path = uri.getPath() + "/" + href;
            String keyPath = null;
            if (key != null) {
                keyPath = manifest.baseUri.getPath() + "/" + key;
            }
            // This local key shadows the field from here on; keyPath above was built from the
            // field.
            final byte[] key = keys.key;
            final byte[] iv = keys.iv;
            final DriverInputStream stream = new DriverInputStream();
            synchronized (DriverInputStream.LOCK) {
                if (driverId == -1L) {
                    driverId = CLayer.mlu_get_or_create_driver(keyPath, key, iv);
                }
                stream.driverHandle = driverId;
                stream.offset = CLayer.mlu_driver_open(stream.driverHandle, path);
                return stream;
            }

        } catch (Exception ex) {
            Log.e("MLFoundation", ex.toString(), ex);
        }
        return null;
    }
}
