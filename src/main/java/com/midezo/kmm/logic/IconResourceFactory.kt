/*
 * Exposes the generated IconResource serializer as a no-argument factory function.
 */
package com.midezo.kmm.logic

import kotlinx.serialization.KSerializer

object IconResourceFactory : () -> KSerializer<IconResource> {
    override fun invoke(): KSerializer<IconResource> {
        return IconResource.serializer()
    }
}
