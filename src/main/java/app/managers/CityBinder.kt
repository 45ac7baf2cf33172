package app.managers

import app.di.UtilityProvider
import com.midezo.kmm.logic.city.CityManager

/**
 * Holds the CityManager given at construction.
 */
class CityBinder(val cityManager: CityManager) {

    init {
        lazy(UtilityProvider(3))
    }
}
