package midezo.midezo.iaudio.core.entities

/**
 * Marker interface for entities.
 */
interface IEntity
