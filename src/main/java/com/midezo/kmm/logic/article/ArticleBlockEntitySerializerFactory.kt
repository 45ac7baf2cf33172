/*
 * Builds the sealed-class serializer for ArticleBlockEntity. Subtypes and their serializers are
 * passed as two parallel arrays, and the serial name of each serializer becomes the type
 * discriminator. Premium is an object, so it is handled by ObjectSerializer under "PREMIUM", the
 * same name PremiumDescriptorFactory uses.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.midezo.kmm.logic.article

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

// Polymorphic serializer over every ArticleBlockEntity subtype; the constructors taking annotations are internal to kotlinx.serialization.
object ArticleBlockEntitySerializerFactory : () -> KSerializer<ArticleBlockEntity> {
    override fun invoke(): KSerializer<ArticleBlockEntity> {
        // The nth class pairs with the nth serializer, so a new subtype must go into both arrays
        // at the same index. SealedClassSerializer rejects arrays of different lengths and
        // duplicate serial names when it is built. The last argument supplies the class
        // annotations, none here. Each call builds a new serializer.
        return SealedClassSerializer(
            "com.midezo.kmm.logic.article.ArticleBlockEntity",
            ArticleBlockEntity::class,
            arrayOf<KClass<out ArticleBlockEntity>>(
                ArticleBlockEntity.Advertising::class,
                ArticleBlockEntity.Premium::class,
                ArticleBlockEntity.Cta::class,
                ArticleBlockEntity.Iframe::class,
                ArticleBlockEntity.LiveUpdate::class,
                ArticleBlockEntity.Logora::class,
                ArticleBlockEntity.Picture::class,
                ArticleBlockEntity.RelatedArticles::class,
                ArticleBlockEntity.ScoreBoard::class,
                ArticleBlockEntity.Text::class,
                ArticleBlockEntity.TextHtml::class,
                ArticleBlockEntity.Video::class,
            ),
            arrayOf<KSerializer<out ArticleBlockEntity>>(
                ArticleBlockEntity.Advertising.serializer(),
                ObjectSerializer("PREMIUM", ArticleBlockEntity.Premium, emptyArray()),
                ArticleBlockEntity.Cta.serializer(),
                ArticleBlockEntity.Iframe.serializer(),
                ArticleBlockEntity.LiveUpdate.serializer(),
                ArticleBlockEntity.Logora.serializer(),
                ArticleBlockEntity.Picture.serializer(),
                ArticleBlockEntity.RelatedArticles.serializer(),
                ArticleBlockEntity.ScoreBoard.serializer(),
                ArticleBlockEntity.Text.serializer(),
                ArticleBlockEntity.TextHtml.serializer(),
                ArticleBlockEntity.Video.serializer(),
            ),
            emptyArray(),
        )
    }
}
