/*
 * Returns one dependency chosen by kind on each invoke: 0 a new ArticleStorageManager, 1 a new
 * DefaultProvider, 2 the session's hybridParamsProvider, and any other kind the result of
 * PLYActiveSubscriptionsStorage.a().
 */
package app.di

import auth.AuthSession
import io.fenteno.storage.PLYActiveSubscriptionsStorage
import manager.ArticleStorageManager
import providers.DefaultProvider

class ManagerProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> ArticleStorageManager(AppDependencies.preferenceStorage, AppDependencies.articleService)
        1 -> DefaultProvider(0)
        2 -> AuthSession.getInstance().hybridParamsProvider
        else -> PLYActiveSubscriptionsStorage.a()
    }
}
