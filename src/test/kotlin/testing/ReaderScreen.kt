package testing

import android.content.Intent
import com.evdarix.onereader.R
import com.evdarix.onereader.feature.OneReaderActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import reader.ui.ReaderFragment

/**
 * Starts the reader screen on [intent] (from `OneReaderActivity.newIntent`). The activity refuses the PDF
 * SDK's licence and adds no reader, so the reader fragment is added behind that refusal, where the activity
 * adds it once licensed.
 */
fun openReaderBehindLicence(intent: Intent): ReaderFragment {
    val activity = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
    ShadowDialog.getLatestDialog()?.dismiss()
    return ReaderFragment().also {
        activity.supportFragmentManager.beginTransaction().add(R.id.container, it, ReaderFragment::class.java.name).commitNow()
    }
}
