/*
 * Turns a list of push tag DTOs into push tag entities, skipping entries that are null or fail to
 * convert, and throws MissingResultException when the input is null or nothing usable remains.
 */
package app.mapping;

import com.midezo.kmm.data.push.PushTagDTO;
import com.midezo.kmm.logic.user.PushTagEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import fr.priralin.kmm.core.log.SharedLogger;
import app.errors.MissingResultException;

public final class PushTagListMapper implements Function1 {
    @Override
    public final Object invoke(Object o) {
        List<?> data = (List<?>) o;
        if (data != null) {
            List<PushTagEntity> entities = new ArrayList<>();
            for (Object next : data) {
                // A non-DTO element raises ClassCastException here, outside the try, instead of
                // being skipped.
                PushTagDTO pushTagDTO = (PushTagDTO) next;
                PushTagEntity entity = null;
                if (pushTagDTO != null) {
                    try {
                        // A failure is logged through SharedLogger and the element dropped.
                        entity = pushTagDTO.get();
                    } catch (Throwable th) {
                        SharedLogger.INSTANCE.warn("Fail to parse push tag (skipped)", th);
                    }
                }
                if (entity != null) {
                    entities.add(entity);
                }
            }
            // An empty result, such as from [null, failing] or [], is not returned; it falls
            // through to the undeclared throw.
            List<PushTagEntity> list = entities.isEmpty() ? null : entities;
            if (list != null) {
                return list;
            }
        }
        throw sneakyThrow(new MissingResultException("push tags"));
    }

    // Throws the exception without declaring it, as Function1.invoke declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
