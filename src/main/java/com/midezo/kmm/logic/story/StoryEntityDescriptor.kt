/*
 * Builds the kotlinx SealedClassSerializer for StoryEntity, pairing the subclasses Article and Web
 * with their generated serializers by array position; the file-level opt-in and suppressions allow
 * this call.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.midezo.kmm.logic.story

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

// Creates the serializer for the sealed StoryEntity hierarchy
object StoryEntityDescriptor : () -> Any {
	override fun invoke(): Any = SealedClassSerializer("com.midezo.kmm.logic.story.StoryEntity", StoryEntity::class, arrayOf(StoryEntity.Article::class,
		StoryEntity.Web::class), arrayOf(StoryEntity.Article.serializer(), StoryEntity.Web.serializer()), arrayOf<Annotation>())
}
