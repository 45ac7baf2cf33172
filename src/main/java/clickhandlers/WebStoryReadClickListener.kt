package clickhandlers

import android.view.View
import androidx.fragment.app.Fragment
import app.ui3.Navigator
import com.midezo.kmm.logic.story.StoryEntity

/**
 * Kind 0: the button of a web story opens the story's page.
 */
class WebStoryReadClickListener(
    private val kind: Int,
    private val fragment: Fragment,
    private val story: StoryEntity.Web,
) : View.OnClickListener {

    override fun onClick(view: View) {
        Navigator.openUrl(fragment.requireContext(), story.url)
    }
}
