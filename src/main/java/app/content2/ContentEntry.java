package app.content2;

import android.net.Uri;
import android.util.Log;

import com.evdarix.foundation.CLayer;

public final class ContentEntry {

    public long driverId = -1;
    public String title;
    public ContentManifest manifest;
    public Uri uri;
    public String key;
    public ContentKeys keys;

    public final DriverInputStream open(String href) {
        DriverInputStream is = null;
        try {
            String path = uri.getPath() + "/" + href;
            String path2 = null;
            if (key != null) {
                path2 = manifest.baseUri.getPath() + "/" + key;
            }
            final byte[] key = keys.key;
            final byte[] iv = keys.iv;
            final DriverInputStream dis = new DriverInputStream();
            synchronized (DriverInputStream.LOCK) {
                if (driverId == -1L) {
                    driverId = CLayer.mlu_get_or_create_driver(path2, key, iv);
                }
                dis.driverHandle = driverId;
                dis.offset = CLayer.mlu_driver_open(dis.driverHandle, path);
                return dis;
            }

        } catch (Exception ex) {
            Log.e("MLFoundation", ex.toString(), ex);
            is = null;
        }
        return is;
    }
}
