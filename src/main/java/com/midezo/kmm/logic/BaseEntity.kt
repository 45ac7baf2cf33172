/*
 * Marker interface for entities that extends Serializable, so every implementer must support Java
 * serialization.
 */
package com.midezo.kmm.logic

import java.io.Serializable

interface BaseEntity: Serializable
