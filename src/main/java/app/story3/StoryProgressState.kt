/*
 * Models the states of story playback, each holding the story list and the current index. Running,
 * Next and Previous share IndexedState and so carry a progress value, with Next and Previous fixed
 * at 0. Paused keeps its own progress outside that group, Completed uses index -1, and
 * Uninitialized has one shared instance. Each concrete state defines value equality by hand over
 * the fields that can differ.
 */
package app.story3

import com.midezo.kmm.logic.story.StoryEntity

/**
 * The private constructor and the sealed modifier keep subclasses to those nested here, so a when
 * over the states can be exhaustive.
 */
sealed class StoryProgressState private constructor(open val stories: List<StoryEntity>, open val index: Int) {
    /**
     * Only the stories are passed on; the index is always -1.
     */
    class Completed(override val stories: List<StoryEntity>) : StoryProgressState(stories, -1) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Completed) return false
            if (!stories.equals(other.stories)) return false
            return true
        }

        override fun hashCode(): Int {
            return stories.hashCode()
        }

        override fun toString(): String {
            return "Completed(stories=${stories})"
        }
    }

    /**
     * Progress is 0 both in the constructor call and in the getter, so equals leaves it out while
     * hashCode and toString still include it.
     */
    class Next(override val stories: List<StoryEntity>, override val index: Int) : IndexedState(index, 0, stories) {
        override val progress: Int
            get() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Next) return false
            if (!stories.equals(other.stories)) return false
            if (index != other.index) return false
            return true
        }

        override fun hashCode(): Int {
            // Example: a stories hash of 5 and index 2 give (5*31+2)*31+0 = 4867.
            return ((stories.hashCode() * 31).plus(index) * 31).plus(progress)
        }

        override fun toString(): String {
            return "Next(stories=${stories}, index=$index, progress=$progress)"
        }
    }

    /**
     * Not an IndexedState, so a check for IndexedState is false while paused even though progress
     * is kept.
     */
    class Paused(override val index: Int, val progress: Int, override val stories: List<StoryEntity>) : StoryProgressState(stories, index) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Paused) return false
            if (!stories.equals(other.stories)) return false
            if (index != other.index) return false
            if (progress != other.progress) return false
            return true
        }

        override fun hashCode(): Int {
            return ((stories.hashCode() * 31).plus(index) * 31).plus(progress)
        }

        override fun toString(): String {
            return "Paused(stories=${stories}, index=${index}, progress=${progress})"
        }
    }

    class Previous(override val stories: List<StoryEntity>, override val index: Int) : IndexedState(index, 0, stories) {
        override val progress: Int
            get() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Previous) return false
            if (!stories.equals(other.stories)) return false
            if (index != other.index) return false
            return true
        }

        override fun hashCode(): Int {
            return ((stories.hashCode() * 31).plus(index) * 31).plus(progress)
        }

        override fun toString(): String {
            return "Previous(stories=${stories}, index=$index, progress=$progress)"
        }
    }

    /**
     * Groups the states whose progress can be read through one common type.
     */
    sealed class IndexedState(override val index: Int, open val progress: Int, override val stories: List<StoryEntity>) : StoryProgressState(stories, index)

    /**
     * The only state here that takes a progress value from its caller and also counts as
     * IndexedState.
     */
    class Running(override val index: Int, override val progress: Int, override val stories: List<StoryEntity>) : IndexedState(index, progress, stories) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Running) return false
            if (!stories.equals(other.stories)) return false
            if (index != other.index) return false
            if (progress != other.progress) return false
            return true
        }

        override fun hashCode(): Int {
            return ((stories.hashCode() * 31).plus(index) * 31).plus(progress)
        }

        override fun toString(): String {
            return "Running(stories=${stories}, index=${index}, progress=${progress})"
        }
    }

    class Uninitialized(stories: List<StoryEntity>, index: Int) : StoryProgressState(stories, index) {
        /**
         * Any two Uninitialized instances are equal whatever their stories and index, and the
         * constant hashCode keeps that consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Uninitialized) return false

            return true
        }

        override fun hashCode(): Int {
            return 1101332476
        }

        override fun toString(): String {
            return "Uninitialized"
        }

        companion object {
            /**
             * Shared instance with no stories and index -1.
             */
            val UNINITIALIZED: Uninitialized = Uninitialized(emptyList(), -1)
        }
    }
}
