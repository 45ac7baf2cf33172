/*
 * The id selects one of six branches. Id 0 builds a new t8.k_2 over the data context. Id 1 builds
 * an s0_2 named "PREMIUM" for the Premium article block. Ids 2 to 4 return the static a()
 * accessors of three classes. Any other id returns Wc.k_2.k applied to three pb.a_2 entries with
 * fixed resource ids.
 */
package app.di;

import Nd.s0_2;

import com.midezo.kmm.logic.article.ArticleBlockEntity;

import io.fenteno.ext.PLYHeaderButtonAlignment;
import io.fenteno.managers.PLYUserAttributeManager;
import io.fenteno.views.presentation.PLYPresentationViewModel;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class ButtonProvider implements Function0 {
    public final int id;

    public ButtonProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // A fresh t8.k_2 is built on every call; nothing is cached in this class.
                return new t8.k_2(AppDependencies.dataContext());
            case 1:
                // The empty Annotation array means the s0_2 is created with no annotations.
                return new s0_2<>("PREMIUM", ArticleBlockEntity.Premium.INSTANCE, new Annotation[0]);
            case 2:
                return PLYHeaderButtonAlignment.a();
            case 3:
                return PLYUserAttributeManager.a();
            case 4:
                return PLYPresentationViewModel.a();
            // Ids 5 and above, and any negative id, all reach this branch.
            default:
                return Wc.k_2.k(new pb.a_2[]{new pb.a_2(2131231418, 2132083479, 2132083478), new pb.a_2(2131231419, 2132083481, 2132083480), new pb.a_2(2131231420, 2132083483, 2132083482)});
        }
    }
}
