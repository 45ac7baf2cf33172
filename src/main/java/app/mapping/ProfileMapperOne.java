/*
 * Maps a profile DTO through its get method; a null input throws MissingResultException without
 * declaring it.
 */
package app.mapping;

import com.midezo.kmm.data.profile.ProfileDTO;

import kotlin.jvm.functions.Function1;

import app.errors.MissingResultException;

public final class ProfileMapperOne implements Function1 {
    @Override
    public final Object invoke(Object o) {
        ProfileDTO dto = (ProfileDTO) o;
        if (dto != null) {
            return dto.get();
        }
        throw sneakyThrow(new MissingResultException("profile"));
    }

    // Throws the exception without declaring it, as Function1.invoke declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the Throwable is rethrown unchanged; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
