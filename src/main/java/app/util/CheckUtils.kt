/*
 * Static precondition checks that throw on failure, plus two helpers that always throw
 * EOFException for a short discard, a descriptor unwrapper and an input-type test.
 */
package app.util

import android.text.InputType
import android.widget.EditText

import descriptors.ContextualDescriptor
import descriptors.Descriptor

import java.io.EOFException

import reflect.TypeRef

import wrappers.NullableDescriptor

object CheckUtils {

    @JvmStatic
    fun requireSet(dependency: Any?, clazz: Class<*>) {
        // The message names the missing dependency by its class's canonical name.
        if (dependency == null) {
            throw IllegalStateException("${clazz.getCanonicalName()} must be set")
        }
    }

    @JvmStatic
    fun checkProvidesNonNull(result: Any?) {
        if (result == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    @JvmStatic
    fun throwDiscardForWriting(amount: Int, actual: Int) {
        throw EOFException("Unable to discard $amount bytes: only $actual available for writing")
    }

    @JvmStatic
    fun throwDiscardForReading(amount: Int, actual: Int) {
        throw EOFException("Unable to discard $amount bytes: only $actual available for reading")
    }

    @JvmStatic
    fun extractChannel(descriptor: Descriptor): TypeRef? {
        // Nullable wrappers are peeled off recursively until a contextual descriptor gives its
        // type. Any other descriptor gives null.
        return when (descriptor) {
            is ContextualDescriptor -> descriptor.type
            is NullableDescriptor -> CheckUtils.extractChannel(descriptor.original)
            else -> null
        }
    }

    @JvmStatic
    fun hasInputType(editText: EditText): Boolean {
        // Returns false only when the input type is TYPE_NULL.
        return editText.inputType != InputType.TYPE_NULL
    }
}
