/*
 * A single Function0 whose result depends on the variant fixed at construction. Variant 0 treats
 * the receiver as a chat response view holder and assembles an Ec.e_2 from an ordered list of two
 * p_2 entries and density-scaled spacing. Variant 1 delegates to a static method on
 * PLYTVLinkActivity, and any other value delegates to one on PLYSubscriptionDetailTvFragment. The
 * receiver is cast to the type its variant expects, so a mismatched pair fails with
 * ClassCastException only when invoke runs.
 */
package app.chat2;

import D6.l_2;

import Fc.p_2;
import Fc.r_2;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.torrolix.midezo.clone.ui.chat.ChatAdapter;

import io.fenteno.views.PLYTVLinkActivity;
import io.fenteno.views.subscriptions.tv.PLYSubscriptionDetailTvFragment;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

public final class ComponentFactory implements Function0 {
    public final int variant;
    public final Object receiver;

    public ComponentFactory(Object obj, int i) {
        this.variant = i;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ChatAdapter.ResponseViewHolder responseViewHolder = (ChatAdapter.ResponseViewHolder) this.receiver;
                Context context = ((RelativeLayout) responseViewHolder.binding.root).getContext();
                ArrayList arrayList = new ArrayList(3);
                arrayList.add(new p_2());
                arrayList.add(new p_2());
                if (arrayList.isEmpty()) {
                    throw new IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them");
                }
                // The entries are copied into arrayList2 in order, and one already present by
                // equals is skipped. The hash set holds the entry being placed and is emptied
                // again before the next one. Two unequal p_2 instances are both kept, and since
                // each goes to index 0, the later one ends up first.
                ArrayList arrayList2 = new ArrayList(arrayList.size());
                HashSet hashSet = new HashSet(3);
                Iterator it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Ec.f_2 textPlugin = (Ec.f_2) it.next();
                    if (!arrayList2.contains(textPlugin)) {
                        if (hashSet.contains(textPlugin)) {
                            throw new IllegalStateException("Cyclic dependency chain found: " + hashSet);
                        }
                        hashSet.add(textPlugin);
                        textPlugin.getClass();
                        hashSet.remove(textPlugin);
                        if (!arrayList2.contains(textPlugin)) {
                            // The core plugin always goes first
                            if (p_2.class.isAssignableFrom(textPlugin.getClass())) {
                                arrayList2.add(0, textPlugin);
                            } else {
                                arrayList2.add(textPlugin);
                            }
                        }
                    }
                }
                De.b_2.a_2 builder = new De.b_2.a_2();
                // Each dp value becomes pixels by multiplying by density and adding 0.5 before
                // truncating. At density 2.75 this gives 8dp to 22, 24dp to 66, 4dp to 11 and 1dp
                // to 3 (2.75 + 0.5 = 3.25, truncated).
                float f = context.getResources().getDisplayMetrics().density;
                r_2.a_2 spacingConfigBuilder = new r_2.a_2();
                spacingConfigBuilder.d = (int) ((8 * f) + 0.5f);
                spacingConfigBuilder.a = (int) ((24 * f) + 0.5f);
                int i = (int) ((f * 4) + 0.5f);
                spacingConfigBuilder.b = i;
                spacingConfigBuilder.c = (int) ((1 * f) + 0.5f);
                // Slot e reuses the 1dp value from c, and f reuses the 4dp value held in i.
                spacingConfigBuilder.e = spacingConfigBuilder.c;
                spacingConfigBuilder.f = i;
                Ec.d_2.a_2 textEngineBuilder = new Ec.d_2.a_2();
                Ec.j_2.a_2 registryBuilder2 = new Ec.j_2.a_2();
                Ec.g_2.a_2 renderPropsBuilder = new Ec.g_2.a_2();
                // The entries contribute in their final order, so the one placed at index 0 writes
                // into the registry builder and the render-props builder first.
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    Ec.f_2 textPlugin2 = (Ec.f_2) it2.next();
                    textPlugin2.getClass();
                    textPlugin2.b(registryBuilder2);
                    textPlugin2.e(renderPropsBuilder);
                }
                r_2 nodeId2 = new r_2(spacingConfigBuilder);
                // The render props are frozen as an unmodifiable view only after every entry has
                // written to the builder's map.
                Ec.g_2 renderProps2 = new Ec.g_2(DesugarCollections.unmodifiableMap(renderPropsBuilder.a));
                textEngineBuilder.a = nodeId2;
                textEngineBuilder.g = renderProps2;
                // Each of slots b to f that is still null at this point gets a default instance
                // before the engine builder is consumed.
                if (textEngineBuilder.b == null) {
                    textEngineBuilder.b = new D6.j_2();
                }
                if (textEngineBuilder.c == null) {
                    textEngineBuilder.c = new Kc.a_2(0);
                }
                if (textEngineBuilder.d == null) {
                    textEngineBuilder.d = new Ec.b_2();
                }
                if (textEngineBuilder.e == null) {
                    textEngineBuilder.e = new Jc.a_2.a_3();
                }
                if (textEngineBuilder.f == null) {
                    textEngineBuilder.f = new l_2();
                }
                // The result combines the SPANNABLE buffer type, the built objects and an
                // unmodifiable view of the ordered list.
                return new Ec.e_2(TextView.BufferType.SPANNABLE, new De.b_2(builder), new Ec.i_2(registryBuilder2, new Ec.d_2(textEngineBuilder)), DesugarCollections.unmodifiableList(arrayList2));
            case 1:
                return PLYTVLinkActivity.m((PLYTVLinkActivity) this.receiver);
            default:
                return PLYSubscriptionDetailTvFragment.i((PLYSubscriptionDetailTvFragment) this.receiver);
        }
    }
}
