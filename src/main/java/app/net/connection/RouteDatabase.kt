package app.net.connection

import okhttp3.Route

class RouteDatabase {
    val failedRoutes: LinkedHashSet<Route> = LinkedHashSet()

    /** Forgets an earlier failure of [route]. */
    @Synchronized
    fun removeFailedRoute(route: Route) {
        // Removing a route that is not in the set does nothing.
        failedRoutes.remove(route)
    }
}
