/*
 * An EnabledCheck that gives the same fixed answer for every target and globally.
 */
package app.runtime

import app.target.CheckTarget

internal class ConstantPolicy(private val constant: Boolean) : EnabledCheck {
  override val isEnabled: Boolean
    get() = constant

  override fun isEnabledFor(target: CheckTarget): Boolean = constant
}
