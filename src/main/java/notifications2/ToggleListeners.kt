package notifications2

import android.widget.CompoundButton
import com.midezo.kmm.logic.user.PushTagEntity

/** Header row, first switch: asks to turn notifications on or off. */
class ActivateToggleListener(private val holder: AllowNotificationsViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = holder.onActivateNotificationsClicked(isChecked)
}

/** Header row, second switch: allows or disallows every topic. */
class AllowAllToggleListener(private val holder: AllowNotificationsViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = holder.onAllowAllNotificationsClicked(isChecked)
}

/** Topic row: hands the row's topic and the switch's new state to the row's listener. */
class SwitchToggleListener(private val holder: SwitchViewHolder, private val tag: PushTagEntity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) = holder.listener(tag, isChecked)
}
