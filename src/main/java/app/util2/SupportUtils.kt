/*
 * Implements k_2 by reporting c_2.SOURCE and writing a drawable's backing buffer to a file. Its
 * companion carries static helpers: bundle page comparison, null and argument checks, a data store
 * factory, a descriptor hash, a system-property reader, close-with-suppression and coroutine
 * resumption.
 */
package app.util2

import android.os.Bundle
import android.util.Log

import java.io.File
import java.io.IOException
import java.util.Arrays

import kotlin.coroutines.Continuation

import org.slf4j.spi.MDCAdapter

import ud.K0_2
import ud.l_2
import x4.c_2
import x4.h_2
import x4.k_2
import zd.x_2

class SupportUtils : k_2 {

    override fun f(options: h_2): c_2 {
        return c_2.SOURCE
    }

    override fun e(data: Any, file: File, options: h_2): Boolean {
        val drawable = (data as z4.s_2<*>).get() as K4.c_2
        return try {
            // asReadOnlyBuffer gives an independent view, so writing the file does not move the
            // source buffer's position.
            T4.a_2.d(drawable.a.a.a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // Level 5 is Log.WARN; an IOException is logged and returned as false rather than
            // thrown.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    companion object {
        @JvmStatic
        fun isPageExtrasEqual(bundle: Bundle?, bundle2: Bundle?): Boolean {
            if (bundle === bundle2) {
                return true
            }
            // A missing bundle equals one that sets neither PAGE nor PAGE_SIZE. For example, null
            // against a bundle with PAGE=2 gives false, and two bundles that both hold PAGE=1 and
            // PAGE_SIZE=10 give true.
            if (bundle == null) {
                Wc.A_2.h(bundle2)
                return !(bundle2!!.getInt("android.media.browse.extra.PAGE", -1) != -1 || bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1) != -1)
            }
            if (bundle2 == null) {
                return !(bundle.getInt("android.media.browse.extra.PAGE", -1) != -1 || bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) != -1)
            }
            return !(bundle.getInt("android.media.browse.extra.PAGE", -1) != bundle2.getInt("android.media.browse.extra.PAGE", -1) || bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1) != bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1))
        }

        @JvmStatic
        fun checkNotNull(obj: Any?) {
            checkNotNullWithMessage(obj, "Argument must not be null")
        }

        @JvmStatic
        fun checkNotNullWithMessage(obj: Any?, str: String) {
            if (obj == null) {
                throw NullPointerException(str)
            }
        }

        @JvmStatic
        fun checkArgument(str: String, z: Boolean) {
            if (!z) {
                throw IllegalArgumentException(str)
            }
        }

        @JvmStatic
        fun createDataStore(str: String, replaceWith: U0.b_2?): V0.c_2 {
            return V0.c_2(str, replaceWith, V0.a_2.l, ud.E_2.a(Bd.b_2.b.plus(Ac.p_2.a())))
        }

        @JvmStatic
        fun isOneOrTwo(direction: Int): Boolean {
            return direction == 1 || direction == 2
        }

        @JvmStatic
        fun computeTypeHash(serialDescriptor: Ld.e_2, typeParams: Array<Ld.e_2>): Int {
            val typeParametersHash = Arrays.hashCode(typeParams)
            val serialNameHash = serialDescriptor.a().hashCode()
            var serialDescriptorsHash = 1
            // Iterating i from f() down to 1 visits element indexes 0 through f()-1 in order; for
            // f()=2 that is index 0, then index 1.
            for (i in serialDescriptor.f() downTo 1) {
                serialDescriptorsHash = (serialDescriptorsHash * 31) + (serialDescriptor.i(serialDescriptor.f() - i).a()?.hashCode() ?: 0)
            }
            var serialKindsHash = 1
            for (i in serialDescriptor.f() downTo 1) {
                serialKindsHash = (serialKindsHash * 31) + (serialDescriptor.i(serialDescriptor.f() - i).e()?.hashCode() ?: 0)
            }
            // Chains the name, type-parameter, element a() and element e() hashes, multiplying by
            // 31 at each step.
            return (((serialNameHash * 31 + typeParametersHash) * 31) + serialDescriptorsHash) * 31 + serialKindsHash
        }

        @JvmStatic
        fun getIntProperty(i: Int, propertyName: String): Int {
            val propertyValue = try {
                System.getProperty("io.ktor.utils.io.$propertyName")
            } catch (e: SecurityException) {
                null
            }
            // A missing property, a SecurityException or a non-integer value such as "abc" all
            // return the default i.
            return propertyValue?.toIntOrNull() ?: i
        }

        @JvmStatic
        fun closeWithSuppressed(closeable: AutoCloseable?, th: Throwable?) {
            if (closeable != null) {
                // Without a pending throwable, an exception from close propagates; otherwise it is
                // attached to th as suppressed, so th stays primary.
                if (th == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (th2: Throwable) {
                    th.addSuppressed(th2)
                }
            }
        }

        @JvmStatic
        fun dispatchResume(task: l_2, delegate: Continuation<Any?>, isFastPath: Boolean) {
            val obj = l_2.g.get(task)
            val exception = task.d(obj)
            val obj2: Result<Any?> = if (exception != null) Result.failure(exception) else Result.success(task.f(obj))
            // The Result is a failure when task.d yields an exception and otherwise wraps task.f;
            // the slow path hands it straight to delegate.
            if (!isFastPath) {
                delegate.resumeWith(obj2)
                return
            }
            val dispatched = delegate as zd.e_2
            val intrinsic = dispatched.e
            val context2 = intrinsic.context
            val threadState = x_2.c(context2, dispatched.g)
            // On the fast path, x_2.c is called with the context and dispatched.g before intrinsic
            // resumes; undispatched is created only when that state is not x_2.a.
            val undispatched: K0_2? = if (threadState !== x_2.a) ud.A_2.c(intrinsic, context2, threadState) else null
            try {
                intrinsic.resumeWith(obj2)
            } finally {
                // x_2.a runs in finally even if resumeWith throws, unless undispatched exists and
                // its w0() returns false.
                if (undispatched == null || undispatched.w0()) {
                    x_2.a(context2, threadState)
                }
            }
        }
    }
}
