/*
 * Maps a set to a sorted list; a null input yields EmptySet.INSTANCE, so callers get a set in that
 * case, not a list.
 */
package app.article.tasks;

import app.collections.ListUtils2;
import app.collections.EmptySet;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class SetToListMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        final Set set = (Set) obj;
        return set != null ? ListUtils2.toList(ListUtils2.sorted((Iterable) set)) : EmptySet.INSTANCE;
    }
}
