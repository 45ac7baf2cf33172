/*
 * Maps its input by kind: 0 turns an article details DTO into an entity, any other kind converts a
 * JSON element through PLYJsonProvider.a. Every throwable from either path is rethrown unchanged
 * rather than wrapped.
 */
package app.article.tasks;

import com.midezo.kmm.data.article.ArticleDetailsDTO;

import io.fenteno.network.PLYJsonProvider;

import app.errors.MissingResultException;
import app.json.JsonElement;

import kotlin.jvm.functions.Function1;

public final class DtoMapper implements Function1 {

    public final int kind;

    public DtoMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (kind) {
                case 0:
                    final ArticleDetailsDTO dto = (ArticleDetailsDTO) obj;
                    // A null DTO is reported as a missing article result instead of a
                    // NullPointerException.
                    if (dto == null) {
                        throw new MissingResultException("article");
                    } else {
                        return dto.toEntity();
                    }

                default:
                    return PLYJsonProvider.a((JsonElement) obj);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw here only lets the compiler accept the missing
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
