package serial.support

import android.util.Log
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlinx.serialization.MissingFieldException
import Ld.e_2
import xc.a_2

class SerialHelpers(val kind: Int) {

    companion object {
        // Builds the type info of the first type argument of the given type.
        @OptIn(ExperimentalStdlibApi::class)
        fun typeInfoOf(typeInfo: a_2): a_2 {
            // Throws when c is null or the first argument is a star projection, whose type is
            // null.
            val type = typeInfo.c!!
            val arg = type.arguments[0].type!!
            // Throws ClassCastException when the argument's classifier is a type parameter rather
            // than a class.
            val classifier = arg.classifier as KClass<*>
            val javaType = arg.javaType
            return a_2(classifier, javaType, arg)
        }

        fun logVerbose(message: String) {
            // Both log helpers check isLoggable first, so nothing is written unless that level is
            // enabled for the tag.
            if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
                Log.v("InstallReferrerClient", message)
            }
        }

        fun logWarning(message: String) {
            if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
                Log.w("InstallReferrerClient", message)
            }
        }

        // Collects the names of required fields whose bits are not set in the mask and throws.
        fun throwMissingFieldsMask(mask: IntArray, required: IntArray, desc: e_2): Nothing {
            val missing = ArrayList<String>()
            // mask must have at least as many words as required, or the lookup goes out of bounds.
            for (i in required.indices) {
                // Bit j of word i stands for field i * 32 + j. Example: required 0b101 and mask
                // 0b001 leave 0b100, so field 2 in word 0 or field 34 in word 1.
                val bits = required[i] and mask[i].inv()
                if (bits != 0) {
                    for (j in 0 until 32) {
                        if ((bits and (1 shl j)) != 0) {
                            missing.add(desc.g(i * 32 + j))
                        }
                    }
                }
            }
            throw MissingFieldException(missing, desc.a())
        }

        // Collects the names of required fields whose bits are not set in the mask and throws.
        fun throwMissingFieldsBits(mask: Int, required: Int, desc: e_2): Nothing {
            val missing = ArrayList<String>()
            // Single-word form for descriptors with at most 32 fields; bit j is field j.
            val bits = required and mask.inv()
            for (j in 0 until 32) {
                if ((bits and (1 shl j)) != 0) {
                    missing.add(desc.g(j))
                }
            }
            throw MissingFieldException(missing, desc.a())
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 4 gets a fixed name; every other kind falls back to the default Object
            // string.
            4 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }
    }
}
