/*
 * Serves two separate callbacks that read the same two untyped fields as different types.
 * onSuccess tells token listeners about a new token. extract unpacks a gzipped archive read from
 * source into a directory, keeping each entry inside it, and then parses the manifest.xml found
 * there. Callers must set owner and source to the types that the method they trigger casts them
 * to.
 */
package app.content2;

import android.net.Uri;
import android.util.Log;

import app.archive.ArchiveEntry;
import app.archive.ArchiveInputStream;
import app.iid.InstanceIdResult;
import app.token.TokenListeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public final class ContentUnzipper implements OnSuccessListener {

    /**
     * Cast to FirebaseInstanceId in onSuccess and to ContentKeys in extract.
     */
    public Object owner;

    /**
     * Cast to the a_3 type in onSuccess and to FileInputStream in extract, which does nothing when
     * it is null.
     */
    public Object source;

    @Override
    public void onSuccess(Object obj) {
        InstanceIdResult result = (InstanceIdResult) obj;
        FirebaseInstanceId instanceId = (FirebaseInstanceId) owner;
        String token = result.getToken();
        com.google.firebase.iid.a_2.a_3 cachedToken = (com.google.firebase.iid.a_2.a_3) source;
        // Listeners are notified only when source is null or its field differs from the new token.
        if (cachedToken == null || !token.equals(cachedToken.a)) {
            for (TokenListeners.Listener listener : (ArrayList<TokenListeners.Listener>) instanceId.h) {
                listener.onNewToken(token);
            }
        }
    }

    // Unpacks the gzipped archive read from source into the given directory, then loads its manifest.
    // A failure is thrown once the streams are closed, so the directory is not taken as complete.
    public synchronized void extract(File file) throws IOException {
        final Uri destinationUri = Uri.parse("file://" + file.getAbsolutePath());
        if (source == null) {
            return;
        }

        ArchiveInputStream inputStream = null;
        OutputStream outputStream = null;
        IOException failure = null;

        try {
            // The archive stream is gzip-decompressed first, and ArchiveInputStream then splits it
            // into entries.
            inputStream = new ArchiveInputStream(new GZIPInputStream(new BufferedInputStream((FileInputStream) source)));

                File destinationPath = null;
                File destinationDir = new File(destinationUri.getPath());
                destinationPath = destinationDir;
                destinationPath.mkdirs();

                ArchiveEntry entry;
                while ((entry = inputStream.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        // Every entry name passes through resolveInside, so a name that leads
                        // outside the target directory stops extraction with an IOException.
                        destinationPath = resolveInside(destinationDir, entry.name);
                        destinationPath.mkdirs();
                    } else {
                        // Only file names have /./ collapsed. Parent directories are created in
                        // case the archive lists a file before its directory.
                        File outputFile = resolveInside(destinationDir, entry.name.replace("/./", "/"));
                        outputFile.getParentFile().mkdirs();
                        outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                        long length = entry.size;
                        // A known size under 2048 sizes the buffer exactly: a 500-byte entry gets
                        // 500 bytes, while a size of 0, a negative size or a size of 2048 or more
                        // gets 2048.
                        byte[] outBuffer = new byte[length > 0L && length < 2048L ? (int) length : 2048];
                        for (int count = inputStream.read(outBuffer); count != -1; count = inputStream.read(outBuffer)) {
                            outputStream.write(outBuffer, 0, count);
                        }

                        // Closed and cleared after each entry, so the cleanup below only closes a
                        // stream left open by a failure partway through an entry.
                        outputStream.close();
                        outputStream = null;
                    }
                }

                // The manifest is parsed only after all entries are written. Its constructor logs
                // its own errors, so a bad manifest does not set failure.
                new ContentManifest((ContentKeys) owner, destinationUri);
        } catch (FileNotFoundException e) {
            Log.d("MLFoundation", e.getMessage());
            failure = e;
        } catch (IOException e) {
            Log.d("MLFoundation", e.getMessage());
            failure = e;
        }

        // Cleanup runs on success and failure alike. Close errors are ignored so that the rethrown
        // exception is the one caught above.
        if (inputStream != null) {
            try { inputStream.close(); } catch (IOException e) { }
            inputStream = null;
        }

        if (outputStream != null) {
            try { outputStream.close(); } catch (IOException e) { }
            outputStream = null;
        }

        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Returns dir/name only if its canonical path is dir itself or lies under it. Example: for dir
     * /data/x, the name ../y resolves to /data/y, which does not start with /data/x/, so it
     * throws. Adding the separator to the prefix keeps /data/xy from passing as inside /data/x.
     */
    private static File resolveInside(File dir, String name) throws IOException {
        File target = new File(dir, name);
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Archive entry outside target directory: " + name);
        }
        return target;
    }
}
