/*
 * Groups stateless content helpers: converting content through converters, comparing and hashing
 * header entries, checking a permission together with its app op, and escaping text for HTML.
 * areEquivalent and hashContent follow the same rule that a present tag outranks the other fields.
 */
package app.content

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import body.ConvertNoContent
import common.CoroutineRunner
import compat.HeaderEntry
import compat.PackageUtils
import conversion.ConvertAction
import conversion.ConvertSuspendLambda
import flows.ConvertibleSource
import io.ktor.serialization.ContentConvertException
import io.ktor.utils.io.z_2
import java.nio.charset.Charset
import java.util.Objects
import typeinfo.TypeInfo

/**
 * Returns the first non-null conversion of [content]; when there is none, returns [content]
 * while it is still readable, otherwise [ConvertNoContent] for nullable types.
 */
suspend fun ArrayList<*>.convertContent(
    content: z_2,
    info: TypeInfo,
    charset: Charset,
): Any {
    // A non-null result of firstOrNull over the two candidates is returned as is. On null,
    // content.k() picks the fallback: false returns content unchanged, true returns
    // ConvertNoContent when info.type's b() is true and throws otherwise.
    return CoroutineRunner.firstOrNull(
        ConvertAction(ConvertibleSource(this), charset, info, content),
        ConvertSuspendLambda(content, null),
    ) ?: if (content.k()) {
        if (info.type?.b() == true) {
            ConvertNoContent
        } else {
            throw ContentConvertException("No suitable converter found for $info", null)
        }
    } else {
        content
    }
}

/**
 * A tag on either side decides alone: old tagged "x" and new untagged gives false even when all
 * other fields match. Only when both tags are null are ident (as strings), label, flagA and flagB
 * compared. Two nulls are equal; one null is not.
 */
fun areEquivalent(old: HeaderEntry?, new: HeaderEntry?): Boolean {
    if (old == null && new == null) return true
    if (old == null || new == null) return false

    val oldTag = old.tag
    val newTag = new.tag
    if (oldTag != null || newTag != null) return oldTag == newTag
    return old.ident.toString() == new.ident.toString() && old.label == new.label
            && old.flagA == new.flagA && old.flagB == new.flagB
}

/**
 * Null hashes to 0, a tagged entry by its tag alone, an untagged one by ident, label, flagA and
 * flagB together.
 */
fun hashContent(item: HeaderEntry?): Int {
    if (item == null) return 0
    val tag = item.tag
    if (tag != null) return tag.hashCode()
    return Objects.hash(item.ident, item.label, item.flagA, item.flagB)
}

fun Context.checkAppPermission(permission: String): Int {
    val pid = Process.myPid()
    val uid = Process.myUid()
    var packageName: String? = packageName

    // A denied runtime permission ends the check before any app op is looked up; a permission
    // without an app op is granted once it passes here.
    if (checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
        return PackageManager.PERMISSION_DENIED
    }

    val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
    if (packageName == null) {
        val packages = packageManager.getPackagesForUid(uid)
        if (packages == null || packages.isEmpty()) {
            return PackageManager.PERMISSION_DENIED
        }
        packageName = packages[0]
    }

    // From API 29 the op is checked for the calling uid, then, only if allowed, for this uid with
    // the op package name; a missing AppOpsManager counts as MODE_IGNORED. Older versions note a
    // proxy op instead.
    @Suppress("DEPRECATION")
    val mode = if (Process.myUid() == uid && Objects.equals(this.packageName, packageName)) {
        if (Build.VERSION.SDK_INT >= 29) {
            val appOps = getSystemService(AppOpsManager::class.java)
            // It's the caller's own package and attribution tag
            var mode =
                appOps?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                    ?: AppOpsManager.MODE_IGNORED
            if (mode == AppOpsManager.MODE_ALLOWED) {
                mode = appOps?.checkOpNoThrow(op, uid, PackageUtils.getOpPackageName(this))
                    ?: AppOpsManager.MODE_IGNORED
            }
            mode
        } else {
            getSystemService(AppOpsManager::class.java)!!
                .noteProxyOpNoThrow(op, packageName)
        }
    } else {
        getSystemService(AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
    }
    // Ignored and errored modes also end up as -2.
    return when (mode) {
        AppOpsManager.MODE_ALLOWED -> PackageManager.PERMISSION_GRANTED
        // denied by the app op rather than by the permission itself
        else -> -2
    }
}

/**
 * Swaps the five characters <, >, &, double and single quote for entities and copies the rest, so
 * "a<b" becomes "a&lt;b".
 */
fun String.escapeHtml(): String {
    val len = this.length
    if (len == 0) return ""

    val result = buildString(len) {
        for (i in 0 until len) {
            val c = this@escapeHtml[i]
            when (c) {
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '&' -> append("&amp;")
                '\"' -> append("&quot;")
                '\'' -> append("&apos;")
                else -> append(c)
            }
        }
    }

    return result
}
