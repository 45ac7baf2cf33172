/*
 * Builds audio dependencies on invoke by kind. It returns an AudioRemoteDataSource from the shared
 * HTTP client and the value held in AppDependencies.appContext, Unit, or, for any other kind, the
 * site config's audio URL.
 */
package app.di;

import com.midezo.kmm.data.audio.AudioRemoteDataSource;

import auth.session.SiteSession;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AudioProvider2 implements Function0 {
    public final int kind;

    public AudioProvider2(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new AudioRemoteDataSource(AppDependencies.getHttpClient(),
                        (Od.c_2) AppDependencies.appContext.getValue());
            case 1:
                return Unit.INSTANCE;
            default:
                // Looked up from SiteSession on every call instead of being cached here.
                return SiteSession.getConfig().audioUrl;
        }
    }
}
