/*
 * Lists four categories of tracking data, declared in a fixed order.
 */
package tracking

enum class DataCategory {
    USER_DATA,
    APP_DATA,
    CUSTOM_DATA,
    CUSTOM_EVENTS
}
