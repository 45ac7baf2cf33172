/*
 * Builds the kotlinx SealedClassSerializer for StoryMediaEntity, whose only registered subclass is
 * Picture; the file-level opt-in and suppressions allow this call.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.midezo.kmm.logic.story

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

// Creates the serializer for the sealed StoryMediaEntity hierarchy
object StoryMediaEntityDescriptor : () -> Any {
	override fun invoke(): Any = SealedClassSerializer("com.midezo.kmm.logic.story.StoryMediaEntity", StoryMediaEntity::class, arrayOf
	(StoryMediaEntity.Picture::class), arrayOf(StoryMediaEntity.Picture.serializer()), arrayOf<Annotation>())
}
