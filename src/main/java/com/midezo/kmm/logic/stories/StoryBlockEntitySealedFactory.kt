/*
 * Supplies a sealed-class serializer for StoryBlockEntity, with its serial name set to the class's
 * full path. Each call builds a new serializer.
 */
package com.midezo.kmm.logic.stories

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
object StoryBlockEntitySealedFactory : () -> KSerializer<StoryBlockEntity> {
    override fun invoke(): KSerializer<StoryBlockEntity> =
        SealedClassSerializer(
            "com.midezo.kmm.logic.stories.StoryBlockEntity",
            StoryBlockEntity::class,
            arrayOf(),
            arrayOf()
        )
}
