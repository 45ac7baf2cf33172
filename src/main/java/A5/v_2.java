/*
 * Turns callbacks from several interfaces into one stateless object: a three-string joiner, an
 * exception sink, a bundle decoder that rebuilds a Df.m_2.a_2, an enable hook for crash handling,
 * and two methods that cast their argument and call it. The methods share no instance state. The
 * enable hook works on static state in p5.c_2, l5.j_2, Ff.l_2 and q5.a_2. It turns qualifying
 * crash-shield report files into requests and sends them together as one batch.
 */
package A5;

import A2.K3_2;
import A2.g2_2;

import W4.G_2;

import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import login.C_2;
import login.D_2;

import org.json.JSONException;
import org.json.JSONObject;

import rf.E_2;

public final class v_2 implements x5.j_2, tv.melsadex.android.exoplayer2.d_2.a_2, Ff.k_2.a_2, l5.j_2.a_2, s1.o_2.a_2 {
    /**
     * Joins the three strings in order, so ("a","b","c") gives "abc". A null first argument makes
     * the StringBuilder constructor throw. A null second or third argument is appended as the text
     * "null".
     */
    public static String b(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Nothing is logged or rethrown, so the exception stops here.
     */
    @Override
    public void a(Exception exception) {}

    @Override
    public tv.melsadex.android.exoplayer2.d_2 d(Bundle bundle) {
        // Keys are indices written in base 36: Integer.toString(0, 36) is "0" and
        // Integer.toString(1, 36) is "1". The group therefore sits under "0", and the optional int
        // array sits under "1".
        Bundle groupBundle = bundle.getBundle(Integer.toString(0, 36));
        // Throws NullPointerException when there is no nested bundle under "0", before anything
        // else is read.
        groupBundle.getClass();
        K3_2 creator = tv.melsadex.android.exoplayer2.j_2.H;
        ArrayList parcelableArrayList = groupBundle.getParcelableArrayList(Integer.toString(0, 36));
        com.google.common.collect.g_2.b_2 emptyDefault = com.google.common.collect.g_2.b;
        List list = Ff.a_2.b(creator, parcelableArrayList, com.google.common.collect.o_2.e);
        E_2 group = new E_2((tv.melsadex.android.exoplayer2.j_2[]) list.toArray(new tv.melsadex.android.exoplayer2.j_2[0]));
        int[] intArray = bundle.getIntArray(Integer.toString(1, 36));
        // With no int array stored, the result is built from the group alone. Otherwise the array
        // goes through H6.b_2.J and is passed in as a second argument.
        return intArray == null ? new Df.m_2.a_2(group) : new Df.m_2.a_2(group, H6.b_2.J(intArray));
    }

    // Installs the crash handler and sends pending crash-shield reports once the features are enabled.
    @Override
    public void e(boolean enabled) {
        if (enabled) {
            // The null check and the assignment of p5.c_2.c both happen under the lock on
            // p5.c_2.b. Two concurrent enables therefore cannot both install a handler.
            synchronized (p5.c_2.b) {
                W4.o_2 sdk = W4.o_2.a;
                if (G_2.c()) {
                    p5.c_2.a_2.a();
                }
                if (p5.c_2.c != null) {
                    Log.w("p5.c", "Already enabled!");
                } else {
                    // The current default handler is passed into the new p5.c_2 before that object
                    // replaces it. Keeping the instance in p5.c_2.c makes every later enable take
                    // the warning branch instead.
                    Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(p5.c_2.c = new p5.c_2(defaultUncaughtExceptionHandler));
                }
            }
            l5.j_2 features = l5.j_2.a;
            // All crash-shield work depends on this feature flag. When it is on, Ff.l_2.a and
            // q5.a_2.b are set even if no report is sent.
            if (l5.j_2.b(l5.j_2.b_2.CrashShield)) {
                Ff.l_2.a = true;
                // Report files are read and sent only when G_2.c() is true and C_2.x() is false.
                if (G_2.c() && !C_2.x()) {
                    File directory = g2_2.i();
                    File[] files;
                    // A missing directory, or listFiles returning null because the path is not a
                    // readable directory, becomes an empty array, so the loop runs zero times.
                    if (directory == null) {
                        files = new File[0];
                    } else {
                        // The n5.e_2 filter decides which files in the directory are read as
                        // reports.
                        files = directory.listFiles(new n5.e_2());
                        if (files == null) {
                            files = new File[0];
                        }
                    }
                    ArrayList<W4.p_2> list = new ArrayList<>();
                    int length = files.length;
                    int i = 0;
                    while (i < length) {
                        File reportFile = files[i];
                        i++;
                        n5.b_2 report = n5.b_2.a_2.c(reportFile);
                        // Only reports whose a() is true are sent. Each one becomes a single
                        // request carrying report.toString() under "crash_shield", sent to the
                        // W4.o_2.b() value plus "/instruments"; for example, "abc" gives
                        // "abc/instruments".
                        if (report.a()) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("crash_shield", report.toString());
                                String requestTag = W4.p_2.j;
                                // If the JSON can't be built, the exception is swallowed and that
                                // report is skipped; the loop moves on to the next file.
                                list.add(W4.p_2.c_2.h(null,
                                        String.format("%s/instruments", Arrays.copyOf(new Object[]{W4.o_2.b()}, 1)),
                                        object, new n5.a_2(report)));
                            } catch (JSONException e) {}
                        }
                    }
                    // Nothing is sent when no report qualified. Otherwise all requests are wrapped
                    // in one W4.t_2, passed to D_2.c, and then started with executeOnExecutor on
                    // the executor from W4.o_2.c().
                    if (!list.isEmpty()) {
                        W4.t_2 batch = new W4.t_2(list);
                        String requestTag = W4.p_2.j;
                        D_2.c(batch);
                        new W4.s_2(batch).executeOnExecutor(W4.o_2.c(), new Void[0]);
                    }
                }
                q5.a_2.b = true;
            }
            l5.j_2 featureSet = l5.j_2.a;
            if (l5.j_2.b(l5.j_2.b_2.ThreadCheck)) {
                int threadCheckFlag = s5.a_2.a;
            }
        }
    }

    /**
     * Any source that is not a Te.g_2 throws ClassCastException before k() is reached.
     */
    @Override
    public void g(tv.melsadex.android.exoplayer2.r_2.b_2 source) {
        ((Te.g_2) source).k();
    }

    /**
     * This only checks the argument's type: a value that is not a z1.b_2 throws
     * ClassCastException, and null throws NullPointerException from getClass().
     */
    @Override
    public void invoke(Object value) {
        ((z1.b_2) value).getClass();
    }
}
