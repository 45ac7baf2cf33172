package fenteno

import io.fenteno.models.PLYError
import app.logging.Logger2

class InitResultLogger : Function2<Boolean, PLYError?, Unit> {
    override fun invoke(p1: Boolean, p2: PLYError?) {
        // A non-null error takes precedence; the configured flag is logged only on success.
        p2?.let {
            Logger2.error("Fenteno init failed",it)
        } ?: Logger2.info("Fenteno init success! Configured: $p1")
    }

}
