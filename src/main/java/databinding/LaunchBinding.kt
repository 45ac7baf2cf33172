package databinding

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Binding of the launch layout (2131624186): its root and nothing else bound.
 */
class LaunchBinding(val root: ConstraintLayout)
