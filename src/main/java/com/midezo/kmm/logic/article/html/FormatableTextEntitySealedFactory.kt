/*
 * Supplies a polymorphic serializer for the sealed FormatableTextEntity type. Each call to this
 * function object builds a new serializer that covers the Html and Plain subclasses.
 */
package com.midezo.kmm.logic.article.html

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
object FormatableTextEntitySealedFactory : () -> KSerializer<FormatableTextEntity> {
    override fun invoke(): KSerializer<FormatableTextEntity> =
        SealedClassSerializer(
            "com.midezo.kmm.logic.article.html.FormatableTextEntity",
            FormatableTextEntity::class,
            arrayOf(FormatableTextEntity.Html::class, FormatableTextEntity.Plain::class),
            arrayOf(
                FormatableTextEntity.Html.serializer(),
                FormatableTextEntity.Plain.serializer()
            )
        )
}
