/*
 * Holds a single AppViewModelFactory instance shared by all callers.
 */
package app.ui3

object AppViewModelFactories {
    val factory: AppViewModelFactory = AppViewModelFactory()
}
