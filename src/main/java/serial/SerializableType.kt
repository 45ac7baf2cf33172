/*
 * Marker interface that adds nothing beyond java.io.Serializable.
 */
package serial

import java.io.Serializable

interface SerializableType : Serializable {
}
