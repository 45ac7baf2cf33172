/*
 * Returns edition and player values on invoke by kind. These are a PageLoader over the shared
 * cache manager, the current site's default newspaper edition id, PLYUserAttributeValue.a's
 * result, or the shared audio player view model.
 */
package app.di;

import app.config.KioskDefaults;
import app.config.SiteConfig;

import app.page.PageLoader;

import auth.session.SiteSession;

import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError$ConfigurationException$IAudioUninitialized;

import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel;

import io.fenteno.storage.userData.PLYUserAttributeValue;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class EditionProvider implements Function0 {
    public final int kind;

    public EditionProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new PageLoader(AppDependencies.getCacheManager());
            case 1: {
                SiteConfig config = SiteSession.getConfig();
                SiteSession.Site site = SiteSession.getSite();
                // The kiosk defaults map is keyed by the current site, and a lookup miss gives
                // null.
                KioskDefaults defaults = (KioskDefaults) ((Map) config.kioskEditions).get(site);
                // A site with no kiosk entry throws here, naming the site, instead of returning a
                // null edition id.
                if (defaults == null) {
                    throw new IllegalStateException("No kiosk default newspaper edition id defined for "
                            + SiteSession.getSite());
                }
                return defaults.newspaperEditionId;
            }
            case 2:
                return PLYUserAttributeValue.a();
            default: {
                SharedPlayerViewModel instance = SharedPlayerViewModel.instance;
                // The shared player must already exist, or this throws the single shared
                // IAudioUninitialized error instance.
                if (instance == null) {
                    throw IAudioError$ConfigurationException$IAudioUninitialized.instance;
                }
                return instance;
            }
        }
    }
}
