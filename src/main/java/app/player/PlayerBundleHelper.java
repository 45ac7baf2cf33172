/*
 * Gathers small player helpers: checks over the state codes 1 to 4, string building, a listener
 * notifier and a decoder from Bundle to TrackSetInfo.Group. The static methods do not depend on
 * each other; the instance methods implement the three callback interfaces.
 */
package app.player;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import analytics.PlaybackAnalyticsListener;
import callbacks.CallbackRegistry;
import common.Defaults;
import common.Operation;
import media.TrackSet;
import media.TrackSetInfo;
import playback.PlayerEventListener;
import util.ListenerQueue;

import tv.melsadex.android.exoplayer2.r_2;

public final class PlayerBundleHelper implements CallbackRegistry.Handler, Operation, ListenerQueue.Event {
    public PlayerBundleHelper() {
    }

    // Values outside 1..4 throw a NullPointerException.
    public static int normalizeState(int i) {
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i != 3) {
            if (i == 4) {
                return 4;
            }
            throw null;
        }
        return 3;
    }

    /**
     * True only for states 1 and 2, false for 3 and 4; any other value throws NullPointerException
     * via throw null.
     */
    public static boolean isActiveState(int i) {
        if (i != 1 && i != 2) {
            if (i != 3) {
                if (i == 4) {
                    return false;
                }
                throw null;
            }
            return false;
        }
        return true;
    }

    /**
     * True for states 1 and 3, false for 2 and 4; other values throw NullPointerException.
     */
    public static boolean isReadyState(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        throw null;
                    }
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * StringBuilder appends the fragment's string form, or "null" when the fragment is null.
     */
    public static String concatWithFragment(String str, Fragment fragment, String str2) {
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    /**
     * Fields are appended back to back with no separators, so 7, "a", "b", "c" gives 7abc.
     */
    public static void appendFields(StringBuilder sb, int i, String str, String str2, String str3) {
        sb.append(i);
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
    }

    /**
     * Unlike the state checks, an unknown mode does not throw; it yields the string "null".
     */
    public static String toModeName(int mode) {
        if (mode != 1) {
            if (mode != 2) {
                if (mode != 3) {
                    return mode != 4 ? "null" : "DISABLED";
                }
                return "WRITE_ONLY";
            }
            return "READ_ONLY";
        }
        return "ENABLED";
    }

    @Override
    public void notifyListener(r_2.b_2 listener) {
        // Any other listener type fails here with ClassCastException.
        PlayerEventListener player = (PlayerEventListener) listener;
        player.onPlayerEvent();
    }

    @Override
    public void invoke(Object obj) {
        // Nothing to report; the call only checks the listener type.
        ((PlaybackAnalyticsListener) obj).getClass();
    }

    @Override
    public Object apply(Object obj) {
        // Reads the nested track-set bundle first, then the per-track states and flags and the
        // group flag, which defaults to false.
        Bundle bundle = ((Bundle) obj).getBundle(TrackSetInfo.Group.KEY_TRACK_SET);
        // Fails fast when the nested bundle is missing.
        bundle.getClass();
        TrackSet trackSet = TrackSet.fromBundle(bundle);
        int[] intArray = ((Bundle) obj).getIntArray(TrackSetInfo.Group.KEY_TRACK_STATES);
        int i = trackSet.length;
        // The fallback arrays are sized to the track count and allocated on every call, so three
        // tracks give new int[3] and new boolean[3].
        return new TrackSetInfo.Group(trackSet, ((Bundle) obj).getBoolean(TrackSetInfo.Group.KEY_GROUP_FLAG, false), Defaults.orDefault(intArray, new int[i]), Defaults.orDefault(((Bundle) obj).getBooleanArray(TrackSetInfo.Group.KEY_TRACK_FLAGS), new boolean[i]));
    }
}
