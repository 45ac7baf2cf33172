package providers

import kotlinx.serialization.json.Json

/**
 * Lazy initializer of shared instances; the id picks which one.
 */
class InstanceProvider(private val id: Int) : () -> Any {
    override fun invoke(): Any = when (id) {
        // The cache's JSON format: stored files with extra fields still decode.
        5 -> Json { ignoreUnknownKeys = true }
        else -> throw IllegalArgumentException("Unknown instance $id")
    }
}
