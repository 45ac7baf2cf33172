/*
 * Translates app click and page events into tracker-specific events, one tracker at a time. Each
 * event builder switches on Tracker, delegates to the Piano builders for PIANO and returns null
 * for every other tracker; only the page event name covers more trackers. The switches have no
 * else branch, so adding a Tracker constant will not compile until each switch handles it.
 */
package com.midezo.kmm.tracking

import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.tracking.piano.PianoClickEvent
import com.midezo.kmm.tracking.piano.PianoPageEvent

object Tracking {
    fun getClickEvent(tracker: Tracker, click: TrackingEvent.Click): TrackingEvent? {
        return when (tracker) {
            Tracker.PIANO -> PianoClickEvent.getClickEvent(click)
            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }

    /**
     * Returns a name for PIANO, DEBUG, FIREBASE and GALREREL, while BATCH and CHARTBEAT get null.
     */
    fun getPageEventName(tracker: Tracker): String? {
        return when (tracker) {
            Tracker.PIANO -> PianoPageEvent.PageEventName.DISPLAY.key
            Tracker.DEBUG -> "Debug"
            Tracker.FIREBASE -> "Crashlytics"
            Tracker.GALREREL -> "Galrerel"
            Tracker.BATCH, Tracker.CHARTBEAT -> null
        }
    }

    fun getPageEvent(tracker: Tracker, page: TrackingEvent.Page): TrackingEvent? {
        return when (tracker) {
            Tracker.PIANO -> PianoPageEvent.getPageEvent(page)
            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }

    fun getSubscriptionPageEvent(
        tracker: Tracker,
        plan: String,
        placement: String?
    ): TrackingEvent? {
        return when (tracker) {
            // placement may be null and is passed to the Piano builder unchanged.
            Tracker.PIANO -> PianoPageEvent.getSubscriptionPageEvent(plan, placement)
            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }

    fun getCtaPremiumClickEvent(
        tracker: Tracker,
        plan: String,
        placement: String?
    ): TrackingEvent? {
        return when (tracker) {
            Tracker.PIANO -> PianoClickEvent.getCtaPremiumClickEvent(plan, placement)
            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }

    fun getTopicBarClickEvent(tracker: Tracker, topicId: String): TrackingEvent? {
        return when (tracker) {
            Tracker.PIANO -> PianoClickEvent.getTopicBarClickEvent(topicId)
            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }

    fun getMenuItemClickEvent(tracker: Tracker, item: MenuSectionItemEntity): TrackingEvent? {
        return when (tracker) {
            // Only Topic items are marked as not top-level; every other item subtype counts as a
            // top-level entry.
            Tracker.PIANO -> PianoClickEvent.getMenuEntryClickEvent(
                pageName = item.label,
                isTopLevelEntry = item !is MenuSectionItemEntity.Topic
            )

            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }

    @Deprecated("Use getMenuItemClickEvent() instead")
    fun getMenuEntryClickEvent(tracker: Tracker, menuEntryLabel: String): TrackingEvent? {
        return when (tracker) {
            // With only a label to go on, every entry is marked as top-level, topics included.
            Tracker.PIANO -> PianoClickEvent.getMenuEntryClickEvent(
                pageName = menuEntryLabel,
                isTopLevelEntry = true
            )

            Tracker.FIREBASE, Tracker.BATCH, Tracker.GALREREL, Tracker.DEBUG, Tracker.CHARTBEAT -> null
        }
    }
}
