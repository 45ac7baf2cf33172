// Stand-in for the purchase SDK's subscriptions screen (not served by any registry): lists the
// user's subscriptions that the purchase stand-in holds.
package io.fenteno.views.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.fenteno.ext.Fenteno

class PLYSubscriptionsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            Fenteno.subscriptions.forEach { s ->
                addView(TextView(context).apply { text = listOfNotNull(s.product?.id, s.plan?.vendorId).joinToString(" · ") })
            }
        }
}
