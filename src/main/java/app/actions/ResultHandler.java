/*
 * Adapts one-argument callbacks into state updates or delegated calls, chosen by the kind and
 * target given at construction. The two state branches rewrite a view model's state flow in a
 * retry loop. The other branches forward the input to a presentation lookup or to a bookmarks
 * error channel.
 */
package app.actions;

import app.bookmarks.BookmarksViewModelBase;

import app.listing.ListingViewModel;

import app.pagination.PaginatedState;

import com.midezo.kmm.logic.ResultWrapper;

import io.fenteno.managers.PLYPresentationManager;
import io.fenteno.models.PLYInternalPresentation;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {
    public final int kind;
    public final Object target;

    public ResultHandler(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                ResultWrapper.DataResult result = (ResultWrapper.DataResult) input;
                SearchViewModel viewModel = (SearchViewModel) this.target;
                xd.e0 stateFlow;
                Object current;
                // Rereads the current value on each pass and retries until stateFlow.i accepts
                // replacing exactly that value. A concurrent writer therefore causes another pass
                // rather than a lost update. The new value comes only from result.data, passed
                // through Wc.q.m0.
                do {
                    stateFlow = viewModel.itemsState;
                    Object value;
                    current = value = stateFlow.getValue();
                    Set set = (Set) value;
                } while (!stateFlow.i(current, Wc.q.m0((Iterable) result.data)));
                return Unit.INSTANCE;
            }
            case 1: {
                boolean enabled = (Boolean) input;
                xd.e0 stateFlow = ((ListingViewModel) this.target).stateFlow;
                Object value;
                // Same retry loop as the search case. Mask 12 (binary 1100) keeps the third and
                // fourth fields from the current state, while the first, second, fifth and sixth
                // take enabled, false, 1 and false.
                while (!stateFlow.i(value = stateFlow.getValue(),
                        PaginatedState.copy$default((PaginatedState) value, enabled, false, null, null, 1, false, 12))) {}
                return Unit.INSTANCE;
            }
            case 2:
                // The target is the String key sent along with the incoming presentation.
                return PLYPresentationManager.c((String) this.target, (PLYInternalPresentation) input);
            default: {
                Throwable error = (Throwable) input;
                ((BookmarksViewModelBase) this.target).errorChannel.emit(error);
                return Unit.INSTANCE;
            }
        }
    }
}
