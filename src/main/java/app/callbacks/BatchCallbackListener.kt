package app.callbacks

import android.view.View
import android.view.ViewGroup
import com.batch.android.Batch
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import media.PlayerApi
import media.PlayerParams
import mediautil.Listeners
import viewcompat.OnApplyWindowInsetsListener
import viewcompat.WindowInsetsCompat
import java.util.concurrent.atomic.AtomicBoolean

class BatchCallbackListener(@JvmField val owner: Any) : Listeners.Event, OnApplyWindowInsetsListener,
    com.batch.android.z0.f_2 {

    override fun a(result: com.batch.android.z0.e_2) {
        Batch.o(owner as AtomicBoolean, result)
    }

    override fun invoke(listener: Any?) {
        (listener as PlayerApi.Listener).onParamsChanged(owner as PlayerParams)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        println("[CHAT] onApplyWindowInsets: $insets")

        val inset = insets.impl

        // 8 = IME, 7 = system bars
        val ime = inset.getInsets(8)
        val systemBars = inset.getInsets(7)

        // The larger value keeps the input above whichever is taller. For example, IME 800 and
        // bars 48 give 800; with the keyboard closed, IME 0 and bars 48 give 48.
        val bottomInset = maxOf(ime.bottom, systemBars.bottom)

        val binding = (owner as ChatAIActivity).binding
        val input = binding.inputLayout

        val params = input.layoutParams as ViewGroup.MarginLayoutParams
        // Only the bottom margin changes; the other margins keep their values.
        params.bottomMargin = bottomInset

        // Reassigning the params requests a relayout with the new margin.
        input.layoutParams = params

        return insets
    }
}
