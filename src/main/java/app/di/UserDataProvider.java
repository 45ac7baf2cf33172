/*
 * Builds user and kiosk values on invoke, chosen by kind. These are a ProfileManager, the current
 * site's default magazine edition id, PLYUserDataStorage.a's result, or the shared audio player
 * view model. Kinds 1 and 3 follow the same lookup-or-throw pattern as EditionProvider's newspaper
 * and player branches.
 */
package app.di;

import app.config.KioskDefaults;
import app.config.SiteConfig;

import app.media.MediaStore;

import app.notification.NotificationService;

import auth.session.SiteSession;

import com.midezo.kmm.logic.user.ProfileManager;

import core.session.SessionManager;

import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError$ConfigurationException$IAudioUninitialized;

import fr.torrolix.midezo.clone.iaudio.ui.IAudioPlayActivity;

import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel;

import io.fenteno.storage.userData.PLYUserDataStorage;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class UserDataProvider implements Function0 {
    public final int kind;

    public UserDataProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Takes the SessionManager held in AppDependencies.tagRegistry together with the
                // shared media store and notification service, so those lazy values are resolved
                // on the first call here.
                return new ProfileManager(AppDependencies.getCacheManager(),
                        (SessionManager) AppDependencies.tagRegistry.getValue(),
                        (MediaStore) AppDependencies.mediaStore.getValue(),
                        (NotificationService) AppDependencies.notificationService.getValue());
            case 1: {
                SiteConfig config = SiteSession.getConfig();
                SiteSession.Site site = SiteSession.getSite();
                // Looks up the current site in the kiosk defaults map. A missing site gives null,
                // and the check below rejects it.
                KioskDefaults defaults = (KioskDefaults) ((Map) config.kioskEditions).get(site);
                if (defaults == null) {
                    // SiteSession.getSite is called again for the message, so the text names the
                    // site current at the time of the throw.
                    throw new IllegalStateException("No kiosk default magazine edition id defined for " + SiteSession.getSite());
                }
                return defaults.magazineEditionId;
            }
            case 2:
                return PLYUserDataStorage.a();
            default: {
                int stable = IAudioPlayActivity.$stable;
                SharedPlayerViewModel instance = SharedPlayerViewModel.instance;
                // The player view model must be created before this kind is invoked; otherwise the
                // shared IAudioUninitialized error is thrown.
                if (instance == null) {
                    throw IAudioError$ConfigurationException$IAudioUninitialized.instance;
                }
                return instance;
            }
        }
    }
}
