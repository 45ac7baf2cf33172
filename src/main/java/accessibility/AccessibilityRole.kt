package accessibility

/**
 * The role that accessibility services announce for a view, as the class name they read.
 */
enum class AccessibilityRole(val className: String) {
    BUTTON("android.widget.Button"),
}
