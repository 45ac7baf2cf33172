package app.ui3

/**
 * The sides of a view that take the system bar insets: HORIZONTAL stands for left and right,
 * VERTICAL for top and bottom.
 */
enum class InsetSide { LEFT, TOP, RIGHT, BOTTOM, HORIZONTAL, VERTICAL }
