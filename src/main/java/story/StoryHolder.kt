/*
 * Keeps a StoryManager and a SessionProvider, which is created on first access.
 */
package story

import app.di.SessionProvider
import com.midezo.kmm.logic.story.StoryManager

class StoryHolder(val storyManager: StoryManager) {
    private val sessionProvider by lazy { SessionProvider() }
}
