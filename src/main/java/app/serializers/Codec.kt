/*
 * Joins the writing and reading contracts so that one object handles T in both directions.
 */
package app.serializers

interface Codec<T> : ValueSerializer<T>, Deserializer<T>
