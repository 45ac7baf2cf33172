/*
 * Receives the loaded product and, when one of its pages carries the advert page number, adds
 * AdvertFragment over R.id.container with a back-stack entry. It then resumes the waiting
 * coroutine in every case; the commit is only scheduled, so the coroutine goes on before the
 * advert closes.
 */
package reader.advert

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.evdarix.onereader.data.product.Product
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PageAdCallback constructor(
    private val fragmentManager: FragmentManager,
    private val continuation: CancellableContinuation<Unit>
) : Function1<Product, Unit> {
    override fun invoke(product: Product) {
        if (product.pages.any { it.number == product.pageNumberAd }) {
            fragmentManager.run {
                // allowStateLoss lets the commit go through even after the activity saved its
                // state.
                commit(allowStateLoss = true) {
                    // Enter and pop-enter keep the page frozen; exit and pop-exit slide the advert
                    // down, so closing it by back press plays the slide.
                    setCustomAnimations(R.anim.freeze, R.anim.slide_down_out, R.anim.freeze, R.anim.slide_down_out)
                    add(R.id.container, AdvertFragment(), AdvertFragment::class.java.name)
                    addToBackStack(AdvertFragment::class.java.name)
                }
            }
        }
        continuation.resume(Unit)
    }
}
