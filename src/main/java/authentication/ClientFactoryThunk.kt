/*
 * Runs one of four lazy computations chosen by the integer given at construction, casting t to the
 * type that branch expects: a follow-with-subscription flag from the activity intent, a
 * single-item margin in pixels, a client built from a CoreModule's held values, or a child view
 * lookup for a registry entry. A t that does not match its switch fails with ClassCastException
 * only when invoked.
 */
package authentication

import app.common.JsonConfigurator
import views.ViewFinder
import fr.priralin.kmm.core.CoreModule
import app.network.ClientConfigurator
import app.network.RequestConfigurator
import app.network.RetryConfigurator
import app.view.ViewRegistry
import article.ArticleItems
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity
import io.ktor.client.plugins.f_2
import io.ktor.client.plugins.n_2

class ClientFactoryThunk(private val t: Any?, private val switch: Int) : Function0<Any?> {
    override fun invoke() = when (switch) {
        // The flag defaults to false when the intent lacks that extra.
        0 -> (t as AuthenticationActivity).intent
            .getBooleanExtra("AuthenticationActivity.EXTRA_FOLLOW_WITH_SUBSCRIPTION", false)

        1 -> (t as ArticleItems.ArticleDefaultItem).context.resources
            .getDimensionPixelSize(R.dimen.margin_view_single_item)

        2 -> with(t as CoreModule) {
            val engine = topics.value as dc.a_2
            val json = tokenStore.value as Od.c_2
            val networkStateValue = networkState.value as Boolean
            // Four configurators are added in this order, then the config goes with the engine to
            // ac.a_2.
            val config = ac.d_2<Nothing>()
            config.a(n_2.d, RequestConfigurator(0))
            config.a(gc.a_2.c, JsonConfigurator(json, 1))
            config.a(hc.g_2.e, RetryConfigurator(networkStateValue))
            config.a(f_2.d, ClientConfigurator(0))
            ac.a_2(engine, config)
        }

        else -> ViewFinder.findChildViewById(t as ViewRegistry.Entry)
    }
}
