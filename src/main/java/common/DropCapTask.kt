/*
 * Runs one of three jobs chosen by taskId: 0 performs a pending action, 1 hands a Scheduler to its
 * own executor as a ScheduledTask, and any other id lays out a DropCapView. The drop-cap path
 * measures two lines of body text, sizes a square image to that height, and indents the text
 * beside it by the same amount.
 */
package common

import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.widget.FrameLayout
import com.evdarix.onereader.feature.base.view.DropCapView
import html.HtmlParser
import java.util.regex.Matcher
import java.util.regex.Pattern
import scheduler.Scheduler
import tasks.ScheduledTask

class DropCapTask(val target: Any, val taskId: Int) : Runnable {
  override fun run() {
    when (taskId) {
      DCT_POST_REDRAW -> (target as Actions.PendingAction).perform()

      DCT_POST_POSITION -> (target as Scheduler).let { it.executor.execute(ScheduledTask(it)) }

      else -> (target as DropCapView).let {
        val paint = it.textView.paint
        // Lays out a fixed two-line sample with the text view's paint, width and spacing, so its
        // height is what two body lines take up. That one height then sets the image size, the
        // drawable size and the text margin.
        val layout = StaticLayout(
          "two\nlines",
          paint,
          it.width,
          Layout.Alignment.ALIGN_NORMAL,
          it.lineSpacingMultiplier,
          it.lineSpacingAdd,
          true
        )

        println("calculateDropCapSize: ${layout.height.toFloat()}")
        val height = layout.height.toFloat()

        with(it.imageView) {
          // Only FrameLayout params are resized; with any other params type the cast gives null
          // and null is assigned.
          layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
            this.height = height.toInt()
            width = height.toInt()
          }

          setImageDrawable(DropCapView.DropCapDrawable(
            it.dropCapText,
            it.firstTypeface,
            height.toInt(),
            it.defaultColor
          ))
          setBackgroundColor(it.backgroundColor)
        }

        with(it.textView) {
          val remainingText = it.remainingText
          // Removes carriage returns, newlines and tabs from the remaining text before it is
          // trimmed and parsed as HTML.
          val pattern: Pattern = Pattern.compile("[\\r\\n\\t]")
          val matcher: Matcher = pattern.matcher(remainingText)
          val cleanedText = matcher.replaceAll("")
          val spanned = HtmlParser.parse(cleanedText.trim(), null)
          text = SpannableString(spanned).apply {
            // The span covers the whole text, from 0 to length, with a margin equal to the
            // measured height.
            setSpan(DropCapView.DropCapLeadingMarginSpan(height.toInt()), 0, length, 0)
          }
        }
      }

    }
  }

  private val DCT_POST_REDRAW = 0
  private val DCT_POST_POSITION = 1

}
