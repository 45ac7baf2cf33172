/*
 * A marker with no members for classes and type uses, retained at runtime so reflection can detect
 * it.
 */
package app.serializers

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class TypeMarker
