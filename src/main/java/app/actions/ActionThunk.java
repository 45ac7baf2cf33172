/*
 * Packages one of seven small actions as a no-argument Kotlin function. The constructor stores an
 * integer selector and a target object. invoke switches on that selector, casts the target to the
 * type its branch expects, and returns that branch's result. The target must match the kind,
 * because a mismatched pair fails with ClassCastException only when invoked.
 */
package app.actions;

import Nd.B0_2;
import Nd.M_2;
import Nd.y0_2;

import androidx.lifecycle.n0;

import app.kiosk2.MagazineLoadMoreCoroutine;
import app.kiosk2.MagazineViewModel;
import app.kiosk2.NewspaperLoadMoreCoroutine;
import app.kiosk2.NewspaperViewModel;

import fr.priralin.kmm.core.CoreModule;

import core.session.SessionManager;

import fr.torrolix.midezo.clone.ui.article.ArticlesActivity;
import fr.torrolix.midezo.clone.ui.menu.MenuFragment;

import fr.priralin.kmm.core.storage.Storage;

import io.fenteno.views.subscriptions.tv.PLYSubscriptionsTvFragment;

import java.util.ArrayList;

import kiosk.edition.EditionFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ud.T_2;

public final class ActionThunk implements Function0 {
    public final int kind;
    public final Object target;

    public ActionThunk(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final Object invoke() {
        ArrayList list = null;
        int i = 0;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                int stable = ArticlesActivity.$stable;
                // Returns the index stored in the activity's launch intent, or 0 when the extra is
                // absent.
                return ((ArticlesActivity) target).getIntent().getIntExtra("ArticleActivity.EXTRA_ARTICLE_INDEX", 0);
            }
            case 1:
                // Uses only the first element of the list, so an empty list throws
                // IndexOutOfBoundsException here.
                return ((pd.m_2) ((ArrayList) target).get(0)).f();
            case 2:
                return new SessionManager((Storage) ((CoreModule) target).json.getValue());
            // list stays null when either the serializer or its type-parameter array is null;
            // otherwise it holds one descriptor per serializer, in array order, and is handed to
            // y0_2.b.
            case 3: {
                M_2 serializer = ((B0_2) target).b;
                if (serializer != null) {
                    Jd.e_2[] serializers = serializer.typeParametersSerializers();
                    if (serializers != null) {
                        list = new ArrayList<>(serializers.length);
                        int length = serializers.length;
                        for (; i < length; i++) {
                            list.add(serializers[i].getDescriptor());
                        }
                    }
                }
                return y0_2.b(list);
            }
            case 4: {
                EditionFragment fragment = (EditionFragment) target;
                // Tablets load more items through the newspaper view model and phones through the
                // magazine one. Each branch passes a new load-more coroutine for that view model
                // to ud.g_2.c and returns Unit without waiting for it.
                if (fragment.isTablet()) {
                    NewspaperViewModel viewModel = fragment.getNewspaperViewModel();
                    j1.a_2 scope = n0.a(viewModel);
                    Bd.c_2 dispatcher = T_2.a;
                    ud.g_2.c(scope, Bd.b_2.b, null, new NewspaperLoadMoreCoroutine(viewModel, null), 2);
                } else {
                    MagazineViewModel viewModel = fragment.getMagazineViewModel();
                    j1.a_2 scope = n0.a(viewModel);
                    Bd.c_2 dispatcher = T_2.a;
                    ud.g_2.c(scope, Bd.b_2.b, null, new MagazineLoadMoreCoroutine(viewModel, null), 2);
                }
                return Unit.INSTANCE;
            }
            case 5:
                ((MenuFragment) target).requireActivity().finish();
                return Unit.INSTANCE;
            // Every kind above 5 is handled here.
            default:
                return PLYSubscriptionsTvFragment.g((PLYSubscriptionsTvFragment) target);
        }
    }
}
