package app.profile

import app.services.ResultEvent
import auth.session.LazyServices
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-filters the service list on every profile emission and forwards each filtered list
 * downstream.
 */
class GetServicesCoroutine(
    private val flow: Flow<ProfileEntity?>,
    private val collector: ProfileActivity.ProfileServicesViewModel
) {
    suspend operator fun invoke(downstream: FlowCollector<List<ResultEvent>>) {
        val innerCollector = ServicesFlowCollector(
            downstream = downstream,
            collector = collector
        )

        flow.collect(innerCollector)
    }

    /**
     * This class is a {@link FlowCollector} that filters emitted values.
     * It is used to filter the emitted values from {@link GetServicesCoroutine#invoke}.
     */

    class     ServicesFlowCollector(
        private val downstream: FlowCollector<List<ResultEvent>>,
        private val collector: ProfileActivity.ProfileServicesViewModel
    ) : FlowCollector<ProfileEntity?> {
        override suspend fun emit(value: ProfileEntity?) {
            collector.lazyState.value
            // The service list is read again on each emission, so every profile change is filtered
            // against the current list.
            val s = LazyServices.lazyService6.value
            // The when is exhaustive over kinds, so adding a kind forces a decision here.
            val filtered = s.filter { event ->
                when (event.kind) {
                    // Result entries that need no subscription always pass; the others only if the
                    // profile has an active subscription that includes games. A null profile hides them.
                    ResultEvent.IResultKind.RESULTAT -> {

                        if (!event.requiresSubscription) {
                            return@filter true
                        }

                        if (value != null && value.hasActiveSubscription()) {
                            return@filter value.subscription?.games == true
                        }

                        return@filter false
                    }

                    // These kinds always pass, whatever the profile.
                    ResultEvent.IResultKind.INFOLIBRE -> true
                    ResultEvent.IResultKind.APPLICATION -> true
                    ResultEvent.IResultKind.SERVICE_EN_LIGNE -> true
                }
            }
            downstream.emit(filtered)
        }
    }
}
