package fenteno

import androidx.lifecycle.b_2
import androidx.lifecycle.p0_2
import app.startup.MainApplication
import app.ui3.AppViewModelFactories
import i1.c_2
import ui.base.ProfileViewModel

class ViewModelFactoryProvider(private val factory: MainApplication) : Function0<b_2> {
    /**
     * Builds a ProfileViewModel through the shared factory, passing the application under the
     * p0_2.d key.
     */
    override fun invoke(): b_2 = AppViewModelFactories.factory.create(ProfileViewModel::class.java, c_2(0).apply {
        a.put(p0_2.d, factory)
    })
}
