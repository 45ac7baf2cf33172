/*
 * Concrete AbstractDebugViewModel whose clicked override has an empty body.
 */
package fr.torrolix.midezo.clone.ui.debug

import android.app.Application

class DebugViewModel(application: Application) : AbstractDebugViewModel(application){

    override fun clicked() {

    }
}
