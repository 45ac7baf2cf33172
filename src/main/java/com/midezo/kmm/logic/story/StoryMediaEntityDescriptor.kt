package com.midezo.kmm.logic.story

import xm.l_2

// Creates the serializer for the sealed StoryMediaEntity hierarchy
object StoryMediaEntityDescriptor : () -> Any {
	/**
	 * Picture is the only registered subtype; a new subclass must be added to both arrays.
	 */
	override fun invoke(): Any = l_2("com.midezo.kmm.logic.story.StoryMediaEntity", StoryMediaEntity::class, arrayOf
	(StoryMediaEntity.Picture::class), arrayOf(StoryMediaEntity.Picture.serializer()), arrayOf<Annotation>())
}
