package midezo.midezo.iaudio.logic.player

import android.annotation.SuppressLint
import android.content.Context

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.database.StandaloneDatabaseProvider

import java.io.File

import midezo.midezo.iaudio.IAudio
import midezo.midezo.iaudio.core.error.IAudioError
import midezo.midezo.iaudio.utils.ActivityUtils

/**
 * Gestor de caché para archivos de audio de IAudio.
 *
 * Esta clase singleton se encarga de:
 * - Inicializar el sistema de caché
 * - Limpiar el caché del disco
 * - Calcular automáticamente el tamaño máximo del caché en base a la memoria disponible
 * - Proporcionar el DataSource.Factory con caché para usar en ExoPlayer
 */
@SuppressLint("UnsafeOptInUsageError")
internal class FileCacheManager private constructor(context: Context) {

    companion object {
        /**
         * Stays null until initialize runs; getDataSourceFactory throws until then.
         */
        private var instance: FileCacheManager? = null

        /**
         * Inicializa el gestor de caché de archivos.
         *
         * Crea la instancia del caché y calcula el tamaño máximo basado en la memoria disponible.
         * Si ya estaba inicializado no hace nada.
         *
         * @param context Contexto de la aplicación
         */
        internal fun initialize(context: Context) {
            // Repeat calls return early, so the cache size computed on the first call is the one
            // kept.
            if (instance != null) return

            IAudio.logger.debug(buildString {
                append("File Cache - available space: ")
                // Logs the same formula init uses for the evictor limit; the "* 1.0" factor leaves
                // the value unchanged.
                append((ActivityUtils.getAvailableMemoryBytes(context) * 1.0).toLong())
                append(" bytes")
            })

            // Only the application context reaches the constructor, so an Activity passed in is
            // not held by the singleton.
            instance = FileCacheManager(context.applicationContext)
        }

        /**
         * Obtiene la fábrica de DataSource con caché configurada.
         * Este DataSource Factory se debe usar para todos los ProgressiveMediaSource de IAudio.
         *
         * @return DataSource.Factory configurada con caché
         * @throws IAudioError.ConfigurationException.IAudioUninitialized si no se ha inicializado
         */
        internal fun getDataSourceFactory(): DataSource.Factory {
            // Throws rather than returning null, so initialize must run before any player is
            // built.
            return instance?.dataSourceFactory
                ?: throw IAudioError.ConfigurationException.IAudioUninitialized
        }

        /**
         * Elimina del disco el directorio del caché de archivos.
         */
        internal fun clearCache() {
            // Does nothing before initialize. The instance and its SimpleCache stay in place after
            // the directory is deleted.
            instance?.let { manager ->
                try {
                    manager.cacheDir.deleteRecursively()
                } catch (e: Throwable) {
                    // A failed delete is only logged as a warning; it never reaches the caller.
                    IAudio.logger.warning("Failed to clear media cache, cause", e)
                }
            } ?: return
        }
    }

    // Directorio donde se almacenará el caché
    private val cacheDir: File = File(context.cacheDir, "iaudio_file_cache")

    // DataSource.Factory con caché configurada
    val dataSourceFactory: CacheDataSource.Factory

    /**
     * The LRU limit equals the available memory measured at construction and is not recomputed
     * later.
     */
    init {
        // Calcular tamaño máximo del caché
        val maxCacheSize = (ActivityUtils.getAvailableMemoryBytes(context.applicationContext) * 1.0).toLong()

        // Crear el caché con política de evicción LRU (Least Recently Used)
        val evictor = LeastRecentlyUsedCacheEvictor(maxCacheSize)
        val databaseProvider = StandaloneDatabaseProvider(context)
        // SimpleCache allows a single instance per directory; the singleton keeps only one. With
        // FLAG_IGNORE_CACHE_ON_ERROR, cache read errors fall back to the upstream source.
        val simpleCache = SimpleCache(cacheDir, evictor, databaseProvider)

        // Configurar DataSource.Factory con caché
        dataSourceFactory = CacheDataSource.Factory()
            .setUpstreamDataSourceFactory(
                DefaultDataSource.Factory(context.applicationContext)
            )
            .setCache(simpleCache)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
