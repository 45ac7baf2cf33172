/*
 * Id 0 builds a new CommentLogic from the logic context and the comment data. Id 1 reads field b
 * of i8.g_2.b(). Any other id returns an s0_2 keyed by the fully qualified name of the unknown
 * story media type, with no annotations.
 */
package app.di;

import Nd.s0_2;

import com.midezo.kmm.data.story.StoryMediaDTO;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

public final class CommentProvider implements Function0 {
    public final int id;

    public CommentProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new com.midezo.kmm.logic.comment.CommentLogic(AppDependencies.logicContext(), (s8.g_2) AppDependencies.commentData.getValue());
            case 1:
                return i8.g_2.b().b;
            default:
                return new s0_2<>("com.midezo.kmm.data.story.StoryMediaDTO.Unknown", StoryMediaDTO.Unknown.INSTANCE, new Annotation[0]);
        }
    }
}
