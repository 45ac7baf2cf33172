package app.reflect

import crash.CrashShieldTracker
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectUtils {
    const val ZERO = 0

    /**
     * Return [Class] for class name.
     * @param className String.
     * @return Class.
     */
    @JvmStatic
    fun classForName(className: String): Class<*>? {
        // While CrashShieldTracker flags ReflectUtils as crashing, every method here returns null
        // without touching reflection.
        if (CrashShieldTracker.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(ReflectUtils::class.java, e)
            null
        }
    }

    /**
     * Return method object for given class.
     * @param clazz Class<*>.
     * @param methodName String.
     * @param args Array<out Class<*>>.
     * @return Method.
     */
    @JvmStatic
    fun findDeclaredMethod(
        clazz: Class<*>,
        methodName: String,
        vararg args: Class<*>,
    ): Method? {
        if (CrashShieldTracker.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }
        // Only NoSuchMethodException is silent; any other throwable, such as SecurityException, is
        // reported before returning null.
        return try {
            try {
                clazz.getDeclaredMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(ReflectUtils::class.java, e)
            null
        }
    }

    /**
     * Return public method object for given class.
     * @param clazz Class.
     * @param methodName String.
     * @param parameterTypes Array<out Class<*>>.
     * @return Method.
     */
    @JvmStatic
    fun findPublicMethod(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>,
    ): Method? {
        if (CrashShieldTracker.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Unlike getDeclaredMethod, this finds inherited public members but no non-public
                // ones.
                clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(ReflectUtils::class.java, e)
            null
        }
    }

    /**
     * Invoke [Method] on given instance.
     * @param clazz instance class.
     * @param obj Any?.
     * @param method Method.
     * @param args Array<out Any>.
     * @return Instance method result.
     */
    @JvmStatic
    fun invokeMethod(
        clazz: Class<*>,
        obj: Any?,
        method: Method,
        vararg args: Any,
    ): Any? {
        if (CrashShieldTracker.isObjectCrashing(ReflectUtils::class.java)) {
            return null
        }
        return try {
            try {
                // A wrong instance type throws ClassCastException, which is reported. Null stays
                // null for static methods. A void or null result is indistinguishable from
                // failure.
                method.invoke(clazz.cast(obj), *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (e: Throwable) {
            CrashShieldTracker.handleThrowable(ReflectUtils::class.java, e)
            null
        }
    }
}
