package zoom

import app.ui.widget.Ripple

/**
 * Each call builds a new Ripple, so instances are never shared.
 */
val factory: () -> Ripple = { Ripple() } // Default creator lambda.
