package app.callbacks

import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        // Kinds 0 and 1 pick the target type; any other kind treats target as a Button.
        when (kind){
            0 -> {
                (target as androidx.media3.session.z_2).b()
            }
            1 -> {
                (target as Ke.h_2).O?.L(BottomSheetBehavior.STATE_COLLAPSED)
            }
            else -> {
                io.didomi.sdk.notice.ctv.a_2.k(target as Button)
            }
        }

    }

}
