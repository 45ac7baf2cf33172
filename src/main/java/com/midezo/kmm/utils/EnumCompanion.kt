/*
 * Empty marker type that lets an enum's companion call from, fromOrNull and fromOrThrow.
 */
package com.midezo.kmm.utils

interface EnumCompanion<T : Enum<T>>
