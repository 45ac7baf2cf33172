/*
 * Holds one Lazy handle per service, each built by its provider's create() the first time a caller
 * reads .value and reused after that. Callers must read .value, because the properties are Lazy
 * objects, not delegated ones. In Kotlin's default synchronized mode, create() succeeds at most
 * once even across threads.
 */
package auth.session

import app.di.AudioLogicProvider
import app.di.AudioProvider2
import app.di.AuthProvider
import app.di.CacheProvider
import app.di.CommentProvider
import app.di.DependencyProvider
import app.di.EditionProvider
import app.di.ManagerProvider
import app.di.RepositoryProvider
import app.di.RestProvider
import app.di.RestUserProvider
import app.di.SettingsProvider
import app.di.StorageProvider
import app.di.StoryProvider
import app.di.UserDataProvider
import app.di.UserProvider

/**
 * Singleton object that provides lazily initialized services for the application.
 */
object LazyServices {
    /**
     * If create() throws, nothing is cached, and the next .value read calls it again.
     */
    val commentService = lazy { CommentProvider.create() }
    val authService = lazy { AuthProvider.create() }
    val settingsService = lazy { SettingsProvider.create() }
    val storageService = lazy { StorageProvider.create() }
    val managerService = lazy { ManagerProvider.create() }

    init {
        // These lazy values are created but never kept.
        lazy { DependencyProvider.create() }
        lazy { RepositoryProvider.create() }
        lazy { RestUserProvider.create() }
        lazy { StoryProvider.create() }
    }

    /**
     * Declaration order only sets when the Lazy wrappers are built; the services are still created
     * on first access.
     */
    val audioLogicService = lazy { AudioLogicProvider.create() }
    val cacheService = lazy { CacheProvider.create() }
    val userService = lazy { UserProvider.create() }
    val editionService = lazy { EditionProvider.create() }
    val userDataService = lazy { UserDataProvider.create() }
    val restService = lazy { RestProvider.create() }

    init {
        lazy { AudioProvider2.create() }
    }
}
