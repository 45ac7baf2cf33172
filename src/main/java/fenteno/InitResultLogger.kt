package fenteno

import io.fenteno.models.PLYError
import app.logging.Logger2

class InitResultLogger : Function2<Boolean, PLYError?, Unit> {
    override fun invoke(isConfigured: Boolean, error: PLYError?) {
        // A non-null error takes precedence; the configured flag is logged only on success.
        error?.let {
            Logger2.error("Fenteno init failed",it)
        } ?: Logger2.info("Fenteno init success! Configured: $isConfigured")
    }

}
