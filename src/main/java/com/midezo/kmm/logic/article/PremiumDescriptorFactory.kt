/*
 * Supplies the Premium object serializer under the serial name "PREMIUM". This is the same name
 * and object the ArticleBlockEntity sealed serializer uses, so Premium is encoded the same way by
 * both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.midezo.kmm.logic.article

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// ObjectSerializer is internal to kotlinx.serialization, hence the suppression above.
object PremiumDescriptorFactory : () -> KSerializer<ArticleBlockEntity.Premium> {
    override fun invoke(): KSerializer<ArticleBlockEntity.Premium> {
        return ObjectSerializer("PREMIUM", ArticleBlockEntity.Premium, emptyArray())
    }
}
