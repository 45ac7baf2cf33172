/*
 * Provides chat and cache values on invoke by kind. These are a ChatClient over the shared HTTP
 * client, a pixel width for chat content, a disk-cache object from the R3 builder, the site's chat
 * URL, or PLYUserAttributeSource.a's result.
 */
package app.di;

import android.content.res.Resources;

import auth.session.SiteSession;

import chat.ChatClient;

import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity;

import io.fenteno.storage.userData.PLYUserAttributeSource;

import kotlin.jvm.functions.Function0;

public final class CacheProvider implements Function0 {
    public final int kind;

    public CacheProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new ChatClient(AppDependencies.getHttpClient());
            case 1: {
                int stable = ChatAIActivity.$stable;
                // 60% of the screen width
                return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.6F);
            }
            case 2: {
                R3.a_2.a_3 builder = new R3.a_2.a_3();
                // The builder's a field must be set before builder.a() is called. It takes the
                // value le.n_2.b.e returns for the name coil3_disk_cache.
                builder.a = le.n_2.b.e("coil3_disk_cache");
                return builder.a();
            }
            case 3:
                return SiteSession.getConfig().chatUrl;
            default:
                return PLYUserAttributeSource.a();
        }
    }
}
