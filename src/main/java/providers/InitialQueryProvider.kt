package providers

import android.app.Activity

/**
 * The chat screen's first question (kind 3): the prompt its caller put in the starting intent,
 * null when there is none.
 */
class InitialQueryProvider(private val activity: Activity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = activity.intent.getStringExtra("ChatAIActivity.EXTRA_PROMPT_INPUT")
}
