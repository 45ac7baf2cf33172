/*
 * Supplies a serializer for the StoryMediaDTO.Unknown singleton. It encodes no fields and always
 * decodes to that same instance, under its fully qualified serial name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.midezo.kmm.data.story

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

// ObjectSerializer is internal to kotlinx.serialization, hence the suppression above.
object UnknownDescriptorFactory : () -> KSerializer<StoryMediaDTO.Unknown> {
    override fun invoke(): KSerializer<StoryMediaDTO.Unknown> {
        return ObjectSerializer("com.midezo.kmm.data.story.StoryMediaDTO.Unknown", StoryMediaDTO.Unknown, emptyArray())
    }
}
