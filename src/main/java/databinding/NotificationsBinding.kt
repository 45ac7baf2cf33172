package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar

/**
 * Binding of the notification topics screen (layout notifications): the views it keeps once the
 * screen has checked that every required view is there.
 */
class NotificationsBinding(val root: ConstraintLayout, val recyclerView: RecyclerView, val toolbar: MaterialToolbar)
