package com.midezo.kmm.presentation.evdarix

import app.di.StoryModuleProvider
import app.storage.download.AbstractFileManager
import com.midezo.kmm.logic.kiosk.KioskCacheStore

internal class EvdarixPresenter(
    private val publicFileManager: AbstractFileManager.PublicFileManager,
    private val kioskManager: KioskCacheStore,
) {

    /**
     * Built on first use, so creating the presenter does not create a StoryModuleProvider.
     */
    private val storyModuleProvider by lazy {
        StoryModuleProvider()
    }

    class DownloadUrlUnavailableException(message: String):Exception(message)

    companion object{
        private val defaultQueryParams = mapOf("format" to "iosv3")
    }
}
