/*
 * Builds the kotlinx SealedClassSerializer for UniverseBlockEntity over six subclasses, from
 * Advertising through Topics; the file-level opt-in and suppressions allow this call.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.midezo.kmm.logic.universe

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

// Creates the serializer for the sealed UniverseBlockEntity hierarchy
object UniverseBlockEntityDescriptor : () -> Any {
	/**
	 * The class and serializer arrays pair by index, so a new subclass must be added to both at
	 * the same position; an unlisted subclass cannot be serialized through this serializer.
	 */
	override fun invoke(): Any = SealedClassSerializer("com.midezo.kmm.logic.universe.UniverseBlockEntity",
		UniverseBlockEntity::class,
		arrayOf(
				UniverseBlockEntity.Advertising::class, UniverseBlockEntity.Article::class,
				UniverseBlockEntity.ArticlesContainer::class, UniverseBlockEntity.Cta::class,
				UniverseBlockEntity.ScoreBoard::class, UniverseBlockEntity.Topics::class),
		arrayOf(
				UniverseBlockEntity.Advertising.serializer(), UniverseBlockEntity.Article.serializer(), UniverseBlockEntity.ArticlesContainer.serializer(),
				UniverseBlockEntity.Cta.serializer(), UniverseBlockEntity.ScoreBoard.serializer(), UniverseBlockEntity.Topics.serializer()
		), arrayOf<Annotation>())
}
