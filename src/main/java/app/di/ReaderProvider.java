/*
 * Id 0 returns the CoreModule, which must already be set up. Id 1 builds a W8.a_2 over the shared
 * comment logic. Id 2 returns a new Ka.e_2. Any other id builds a fresh reader settings object
 * with six options set explicitly.
 */
package app.di;

import com.evdarix.onereader.data.session.ReaderSettings;

import fr.priralin.kmm.core.CoreModule;

import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity;

import kotlin.jvm.functions.Function0;

public final class ReaderProvider implements Function0 {
    public final int id;

    public ReaderProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                CoreModule t = CoreModule.instance;
                // CoreModule.instance has to be set before this provider is used. Otherwise
                // IllegalStateException is thrown instead of returning null.
                if (t == null) {
                    throw new IllegalStateException("CoreModule must be initialized before usage");
                }
                return t;
            }
            case 1:
                return new W8.a_2((com.midezo.kmm.logic.comment.CommentLogic) AppDependencies.commentLogic.getValue());
            case 2: {
                int i = AuthenticationActivity.NO_FLAGS;
                return new Ka.e_2();
            }
            default: {
                // The settings start from fixed constructor arguments. The six setters that follow
                // must run after construction, because they override those values: face crop,
                // text-to-speech and summary images on, sharing off, target page 1, and a fixed
                // logo resource.
                ReaderSettings settings = new ReaderSettings(false, 0, null, false, false, false, null, false, null,
                        false, false, false, false, false, false, false, null, null, null, false, false, null, null,
                        null, false, false, 67108863, null);
                settings.setFaceCropEnabled(true);
                settings.setTargetPageNumber(1);
                settings.setTextToSpeechEnabled(true);
                settings.setShareEnabled(false);
                settings.setEnableSummaryImages(true);
                settings.setLogo(2131231114);
                return settings;
            }
        }
    }
}
