package fr.torrolix.midezo.clone.ui.personaldata

import android.app.Activity
import app.ui3.DeepLinks
import com.midezo.kmm.Constants
import fr.torrolix.midezo.clone.R
import io.didomi.sdk.Didomi

/**
 * The pages the personal data screen opens: the privacy policy, and the consent manager's
 * preferences.
 */
object RouterFactory {
    fun routerPersonalDataInfo(activity: Activity) = DeepLinks.openWebPage(activity, R.string.privacy_policy_label, Constants.URL_PRIVACY)

    fun routerGDPR(activity: Activity) = Didomi.getInstance().showPreferences(activity)
}
