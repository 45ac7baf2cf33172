package carstate

import androidx.car.app.connection.CarConnection
import jalleno.LiveStateHolder

/**
 * Receives the car connection type and keeps whether a car is connected.
 */
internal class CarCallback : (Int) -> Unit {
    override fun invoke(connectionType: Int) {
        LiveStateHolder.isCarConnected = connectionType != CarConnection.CONNECTION_TYPE_NOT_CONNECTED
    }
}
