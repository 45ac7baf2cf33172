/*
 * Hands out DRM session managers for media items, building a new one only when an item's DRM
 * configuration differs by equals from the last one seen. Items without a DRM configuration get
 * the shared b_2.a instance. createManager turns a configuration into a manager: a license
 * callback with request headers, the scheme UUID, two flags, validated track types and an optional
 * copied key set ID.
 */
package app.dispatch2;

import app.checks.Conditions;
import app.collections.IntArrays;
import app.mediacore.MediaConstants;
import app.mediacore.MediaEntry;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class DrmSessionProvider {
    /**
     * Guards lastRequest and cachedManager together, so the compare-and-replace in
     * getSessionManager cannot interleave between threads.
     */
    public final Object lock = new Object();
    public MediaEntry.DrmConfig lastRequest;
    public DefaultDrmSessionManager cachedManager;

    // Reuses the cached manager as long as the DRM configuration is unchanged
    public final androidx.media3.exoplayer.drm.b_2 getSessionManager(MediaEntry mediaItem)
    {
        if ((mediaItem.properties).drmConfig == null) {
            return androidx.media3.exoplayer.drm.b_2.a;
        }

        DefaultDrmSessionManager manager;

        MediaEntry.DrmConfig request = mediaItem.properties.drmConfig;
        synchronized (this.lock) {
            // On the first call lastRequest is null, so equals fails and a manager is built. A
            // later item with an equal configuration reuses the same manager; a different
            // configuration replaces it, and this class keeps no reference to the old one.
            if (!request.equals(this.lastRequest)) {
                this.lastRequest = request;
                this.cachedManager = createManager(request);
            }
            manager = this.cachedManager;
            manager.getClass();

            return manager;
        }
    }

    public static DefaultDrmSessionManager createManager(
            MediaEntry.DrmConfig request)
    {
        androidx.media3.datasource.d_2.a_2 dataSourceFactory;
        androidx.media3.exoplayer.drm.h_2 mediaDrmCallback;
        dataSourceFactory = new androidx.media3.datasource.d_2.a_2();
        // A null license URI is passed on as a null string.
        mediaDrmCallback = new androidx.media3.exoplayer.drm.h_2(request.licenseUri == null ? null : request.licenseUri.toString(),
                request.forceLicenseUri, dataSourceFactory);

        Iterator<Map.Entry<String, String>> iterator = request.requestHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            // A null header key or value throws NullPointerException here, before anything is put
            // into the map.
            key.getClass();
            value.getClass();
            synchronized (mediaDrmCallback.d) {
                mediaDrmCallback.d.put(key, value);
            }
        }

        UUID uuid = MediaConstants.DEFAULT_SCHEME_UUID;
        HashMap keyRequestParameters = new HashMap();

        androidx.media3.exoplayer.upstream.a_2 loadErrorHandlingPolicy =
                new androidx.media3.exoplayer.upstream.a_2();

        UUID uuid2 = request.schemeUuid;
        uuid2.getClass();
        boolean requiredIsMulti = request.multiSession;
        boolean multiSession = request.playClearContentWithoutKey;

        int[] rawArray = IntArrays.toArray(request.sessionTrackTypes);

        // Only track types 1 and 2 are accepted
        for (int tt : rawArray) {
            boolean tt2 = tt == 2 || tt == 1;

            // Example: [2, 1] passes; [2, 3] fails the check at 3 before any manager is built.
            Conditions.checkArgument(tt2);
        }

        // The manager receives its own copy of the array.
        int[] intArray = rawArray.clone();

        // The request's multiSession flag goes in the fourth position and
        // playClearContentWithoutKey in the sixth; key request parameters start as an empty map.
        DefaultDrmSessionManager manager = new DefaultDrmSessionManager(
                uuid2, mediaDrmCallback, keyRequestParameters, requiredIsMulti, intArray,
                multiSession, loadErrorHandlingPolicy);

        byte[] keySetId = request.keySetId;
        byte[] keySetID = null;

        if (keySetId != null) {
            // Copied, so later writes to the request's array do not reach the manager; a null
            // keySetId leaves null.
            keySetID = Arrays.copyOf(request.keySetId, request.keySetId.length);
        }
        // checkState runs on the new manager before the key set ID is stored on it.
        Conditions.checkState(manager.m.isEmpty());
        manager.v = keySetID;
        return manager;
    }
}
