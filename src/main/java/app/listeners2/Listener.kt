/*
 * Defines a callback that receives a BaseActivity whenever state changes.
 */
package app.listeners2

import base.BaseActivity

interface Listener {
    fun onStateChanged(base: BaseActivity)
}
