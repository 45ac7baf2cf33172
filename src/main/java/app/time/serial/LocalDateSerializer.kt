/*
 * Serializes java.time.LocalDate through kotlinx-datetime's LocalDate and its serializer,
 * converting in each direction.
 */
package app.time.serial

import java.time.DateTimeException
import java.time.LocalDate
import kotlinx.datetime.LocalDate as KxLocalDate
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for local date using the default format.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializer(forClass = LocalDate::class)
object LocalDateSerializer : KSerializer<LocalDate> {

    override fun deserialize(decoder: Decoder): LocalDate {
        // Decoding accepts whatever the kotlinx LocalDate serializer accepts, then converts the
        // result to java.time.
        return KxLocalDate.serializer().deserialize(decoder).toJavaLocalDate()
    }

    override fun serialize(encoder: Encoder, value: LocalDate) {
        val (year,month,day) = Triple(value.year, value.monthValue, value.dayOfMonth)
        val initValue = try {
            LocalDate.of(year, month, day)
        } catch (e: DateTimeException) {
            // Any date error from rebuilding surfaces as an IllegalArgumentException that wraps
            // the original cause.
            throw IllegalArgumentException(e)
        }
        // The date is converted to a kotlinx LocalDate so the same serializer writes it, which
        // keeps encoding and decoding symmetric.
        val outValue = initValue.toKotlinLocalDate()
        KxLocalDate.serializer().serialize(encoder, outValue)
    }
}
