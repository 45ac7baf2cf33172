/*
 * Produces a value by kind. Kind 0 reads the article id extra from an ArticlesActivity. Kind 1
 * finishes a ChangePasswordActivity with an OK result holding the typed email. Any other kind
 * hashes a plugin-generated descriptor through its type parameter descriptors.
 */
package app.actions

import android.app.Activity
import android.content.Intent
import app.factory.ChangePasswordViewModel
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.torrolix.midezo.clone.ui.authentication.pasword.ChangePasswordActivity
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.hashCodeImpl

class LazyActivityValue(
    val target: Any,
    val kind: Int
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        return when (kind) {
            // Returns null when the intent has no such extra.
            0 -> (target as ArticlesActivity).getIntent().getStringExtra("ArticleActivity.EXTRA_ARTICLE_ID")
            // The result intent is set before finish() so that it is delivered to the caller. This
            // branch returns Unit, and the email text value must be a String or the cast throws.
            1 -> (this.target as ChangePasswordActivity).let { activity ->
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("ChangePasswordActivity.EXTRA_EMAIL", (activity.viewModel.value as ChangePasswordViewModel).emailState.text.value as String))
                activity.finish()
            }
            else ->
                (target as PluginGeneratedSerialDescriptor).let { descriptor ->
                    descriptor.hashCodeImpl(descriptor.typeParameterDescriptors)
                }
        }
    }
}
