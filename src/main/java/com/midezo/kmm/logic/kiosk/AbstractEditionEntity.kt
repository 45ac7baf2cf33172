package com.midezo.kmm.logic.kiosk

import com.midezo.kmm.logic.BaseEntity

/**
 * Fields that every edition entity must provide, whatever its kind.
 */
abstract class AbstractEditionEntity : BaseEntity {
    abstract val id: String
    abstract val name: String
    abstract val default: Boolean
}
