/*
 * Reads one opened entry through the native CLayer driver. driverHandle and offset hold the values
 * set in ContentEntry.open, and every read and close passes both back. ContentEntry.open
 * synchronizes on LOCK while it creates and opens drivers.
 */
package app.content2;

import com.evdarix.foundation.CLayer;

import java.io.InputStream;

public final class DriverInputStream extends InputStream {

    public static final Object LOCK = new Object();
    public long driverHandle;
    public long offset;
    public boolean closed;

    @Override
    public final synchronized void close() {
        // The flag makes close run once, so an explicit close followed by finalize releases the
        // driver only once.
        if (closed) {
            return;
        }
        closed = true;
        CLayer.mlu_driver_close(driverHandle, offset);
        CLayer.mlu_purge_drivers_cache();
    }

    @Override
    public final void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    @Override
    public final int read() {
        byte[] single = new byte[1];
        if (CLayer.mlu_driver_read(driverHandle, offset, single, 1L) == 1L) {
            // Masking maps the byte -1 to 255, so a data byte is never mistaken for end of stream.
            return single[0] & 255;
        }
        return -1;
    }

    @Override
    public final int read(byte[] buffer) {
        int count = (int) CLayer.mlu_driver_read(driverHandle, offset, buffer, (long) buffer.length);
        // A count of 0 from the driver is reported as -1, end of stream.
        if (count == 0) {
            return -1;
        }
        return count;
    }

    @Override
    public final int read(byte[] buffer, int off, int len) {
        byte[] chunk = new byte[len];
        int count = (int) CLayer.mlu_driver_read(driverHandle, offset, chunk, (long) len);
        System.arraycopy(chunk, 0, buffer, off, len);
        if (count == 0) {
            return -1;
        }
        return count;
    }
}
