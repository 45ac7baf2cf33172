/*
 * Supplies a new anti-aliased Paint on each call, and the shared companion instance keeps no state
 * between calls.
 */
package app.animation2

import android.graphics.Paint

internal class PaintFactory : Function0<Paint> {

    override fun invoke(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    companion object {
        val PAINT_FACTORY: PaintFactory = PaintFactory()
    }
}
