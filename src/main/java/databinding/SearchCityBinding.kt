package databinding

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * Views of the city search screen (layout search_city), found by SearchCityActivity.
 */
class SearchCityBinding(
    val root: ConstraintLayout,
    val searchInput: TextInputEditText,
    val searchButton: MaterialButton,
    val searchDivider: View,
    val topicButton: ImageButton,
    val cityButton: ImageButton,
    val results: RecyclerView,
)
