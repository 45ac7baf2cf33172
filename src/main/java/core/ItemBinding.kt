package core

import android.view.View

/**
 * A view binding: the views of one layout looked up once, under the layout's root view.
 */
interface ItemBinding {
    val root: View
}
