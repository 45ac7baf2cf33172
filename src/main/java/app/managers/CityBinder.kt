/*
 * Holds the CityManager given at construction and adds no behavior.
 */
package app.managers

import com.midezo.kmm.logic.city.CityManager

class CityBinder(val cityManager: CityManager)
