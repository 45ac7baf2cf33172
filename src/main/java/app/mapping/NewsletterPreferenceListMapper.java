/*
 * Converts either a list of newsletter preference DTOs into entities or a campaign through
 * PLYCampaignManager.c, chosen by the mode fixed at construction. In the list mode, a null list or
 * one with nothing convertible counts as no result and throws MissingResultException.
 */
package app.mapping;

import com.midezo.kmm.data.profile.NewsletterPreferenceDTO;
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity;

import io.fenteno.managers.PLYCampaignManager;
import io.fenteno.models.PLYCampaign;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import logging.Logger;
import app.errors.MissingResultException;

public final class NewsletterPreferenceListMapper implements Function1 {
    // 0 maps newsletter preferences; any other value resolves a campaign.
    public final int mode;

    public NewsletterPreferenceListMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object o) {
        switch (mode) {
            case 0: {
                List<?> data = (List<?>) o;
                if (data != null) {
                    List<NewsletterPreferenceEntity> arrayList = new ArrayList<>();
                    // The cast is outside the try, so a non-DTO element raises ClassCastException
                    // instead of being skipped.
                    for (Object next : data) {
                        NewsletterPreferenceDTO newsletterPreferenceDTO = (NewsletterPreferenceDTO) next;
                        NewsletterPreferenceEntity entity = null;
                        if (newsletterPreferenceDTO != null) {
                            // A failed conversion is logged and that element dropped; null
                            // elements and null results are dropped too, so [valid, null, failing]
                            // yields a one-element list.
                            try {
                                entity = newsletterPreferenceDTO.toEntity();
                            } catch (Throwable th) {
                                Logger.INSTANCE.warn("Fail to parse newsletter preference (skipped)", th);
                            }
                        }
                        if (entity != null) {
                            arrayList.add(entity);
                        }
                    }
                    // An empty result, including one from an empty input list, falls through to
                    // the exception instead of returning an empty list.
                    List<NewsletterPreferenceEntity> list = arrayList.isEmpty() ? null : arrayList;
                    if (list != null) {
                        return list;
                    }
                }
                throw sneakyThrow(new MissingResultException("newsletter preferences"));
            }
            default:
                return PLYCampaignManager.c((PLYCampaign) o);
        }
    }

    // Throws the exception without declaring it, as Function1.invoke declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
