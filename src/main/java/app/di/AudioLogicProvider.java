/*
 * Creates audio and session values on invoke, selected by kind. Depending on kind, it returns an
 * AudioManager built from the shared cache manager and the remote source held in
 * AppDependencies.eventBus, Unit, a counter holder, the site's podcast URL, or Od.q.a applied to a
 * TopicParser(1).
 */
package app.di;

import app.topic.TopicParser;

import auth.session.SiteSession;

import com.midezo.kmm.data.audio.AudioRemoteDataSource;

import com.midezo.kmm.logic.audio.AudioManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import state.IntHolder;

public final class AudioLogicProvider implements Function0 {
    public final int kind;

    public AudioLogicProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new AudioManager(AppDependencies.getCacheManager(),
                        (AudioRemoteDataSource) AppDependencies.eventBus.getValue());
            case 1:
                return Unit.INSTANCE;
            // Kinds 2 and 3 each return a new IntHolder starting at 0 on every call, so separate
            // callers never share one.
            case 2:
                return new IntHolder(0);
            case 3:
                return new IntHolder(0);
            case 4:
                return SiteSession.getConfig().podcastUrl;
            // Any kind of 5 or more lands here.
            default:
                return Od.q.a(new TopicParser(1));
        }
    }
}
