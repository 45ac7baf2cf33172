/*
 * Runs one of four deferred UI tasks chosen by $clickOrigin, casting $imageView and $viewModel to
 * the types that task needs only when run executes. Code 0 loads a sponsor header picture sized to
 * its image view, code 1 passes a ChangeEvent to a ListOwner handler's change handler, and codes 2
 * and above hand both objects to static helpers.
 */
package app.ui.listeners;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.binding2.SponsorHeaderBinding;

import com.midezo.kmm.logic.media.PictureEntity;
import com.midezo.kmm.logic.universe.UniverseBlockEntity;

import io.didomi.sdk.k8_2;
import io.didomi.sdk.n1_2;

import io.fenteno.views.presentation.containers.HStackView;
import io.fenteno.views.presentation.models.Stack;

import app.ui3.ImageViewExtensionsKt;

import lists.ListOwner;

import changes.ChangeEvent;

import ui.universe.adapter.UniverseAdapter;

public final class DeferredTaskRunnable implements Runnable {
    public final int $clickOrigin;
    public final Object $imageView;
    public final Object $viewModel;

    public DeferredTaskRunnable(int clickOrigin, Object imageView, Object viewModel) {
        this.$clickOrigin = clickOrigin;
        this.$imageView = imageView;
        this.$viewModel = viewModel;
    }

    @Override
    public final void run() {
        switch (this.$clickOrigin) {
            case 0:
                AppCompatImageView appCompatImageView = ((SponsorHeaderBinding) this.$imageView).imageView;
                UniverseBlockEntity.SponsorHeader value = (UniverseBlockEntity.SponsorHeader) ((UniverseAdapter.UniverseItem.SponsorHeaderState) this.$viewModel).value;
                PictureEntity pictureEntity = value.media.picture;
                String strUrlWithDimensions = null;
                // A sized URL is requested only once the view has a size: a view of 300 by 200
                // asks for urlWithDimensions(300, 200), while a width or height of 0, as before
                // layout, leaves the URL null.
                if (pictureEntity != null) {
                    int width = appCompatImageView.getWidth();
                    int height = appCompatImageView.getHeight();
                    if (!(width <= 0 || height <= 0)) {
                        strUrlWithDimensions = pictureEntity.urlWithDimensions(width, height);
                    }
                }
                // loadImage is called even when the URL is null, whether the picture is missing or
                // the view is not yet measured.
                ImageViewExtensionsKt.loadImage$default(appCompatImageView, strUrlWithDimensions, null, null, null, 126);
                return;
            case 1:
                ((ListOwner.ListOwnerHandler) this.$imageView).this$0.changeHandler.onChange((ChangeEvent) this.$viewModel);
                return;
            case 2:
                k8_2.b((n1_2) this.$imageView, (k8_2) this.$viewModel);
                return;
            default:
                HStackView.f((Stack) this.$imageView, (HStackView) this.$viewModel);
                return;
        }
    }
}
