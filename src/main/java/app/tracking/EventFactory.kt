/*
 * Turns a tracker type plus a click target, a page target or an audio-play action into an
 * analytics event that carries a flat string map wrapped in a TrackingEntity. Each of the three
 * builders first switches on the tracker type. Only TrackerType.TRACKING produces an event, and
 * every other tracker type yields null, so callers must handle a null result. For click and page
 * targets the payload is chosen by the enum constant's ordinal, which ties each payload to the
 * declaration order of ClickTarget and PageTarget. The object holds no state, so the builders can
 * be called in any order and from any caller.
 */
package app.tracking

import app.event.PageEvent
import app.event.TrackingEvent
import com.midezo.kmm.logic.tracking.TrackingEntity

/**
 * Stateless singleton: every builder derives its result only from its arguments, and each call
 * allocates a new map, entity and event.
 */
object EventFactory {
    
    // create click navigation event based on tracker type
    fun buildClickNavigation(
        tracker: TrackerType,
        click: TrackingTarget.ClickTarget
    ): TrackingEvent? {
        // The when over TrackerType has no else, so it is exhaustive. Adding a tracker type makes
        // this fail to compile until a branch is added here and in the two other builders.
        return when (tracker) {
            // The non-TRACKING tracker types return null without looking at the click target, so
            // no event is built for them.
            TrackerType.NIELSEN -> null
            TrackerType.COMSCORE -> null
            TrackerType.ATINTERNET -> null
            TrackerType.FLUXVISION -> null
            TrackerType.FLURRY -> null
            // Only this branch inspects the click. The event name is either "click.navigation" or
            // "click.exit", and "click" always holds click.target.
            TrackerType.TRACKING -> {
                // branches follow the declaration order of ClickTarget
                when (click.ordinal) {
                    // Ordinals 0 and 1 build the same menu/header payload. They differ only by the
                    // target string copied into "click".
                    0 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "header"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    1 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "header"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinal 2 is the only one tagged "bottom-header" under the menu chapter.
                    2 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "bottom-header"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinals 3, 4 and 5 all produce the same menu/tabar navigation payload.
                    3 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "tabar"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    4 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "tabar"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    5 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "tabar"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinal 6 is the only menu target reported as "click.exit" rather than
                    // navigation, though its chapters match ordinal 7's.
                    6 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "burger"
                            )
                        )
                        TrackingEvent("click.exit", entity)
                    }
                    // Same burger chapters as ordinal 6, but reported as a navigation event.
                    7 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "menu",
                                "click_chapter2" to "burger"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // This map has only two keys, so no "click_chapter2" entry is sent for ordinal
                    // 8.
                    8 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "bloc_abonnement"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinal 9 is the single bookmark target, with "bouton" as its second
                    // chapter.
                    9 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "bookmark",
                                "click_chapter2" to "bouton"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinal 10 maps to the journal block under the "kiosque" chapter. Ordinal 11
                    // has no branch and falls to the else below, giving null.
                    10 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "bloc-journal",
                                "click_chapter2" to "kiosque"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinal 12 is the only "moncompte" target that also carries a "header"
                    // chapter.
                    12 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "moncompte",
                                "click_chapter2" to "header"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // The account targets at ordinals 13, 14, 18 and 22 send only "click" and
                    // "click_chapter1", as navigation events.
                    13, 14, 18, 22 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "moncompte"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // These account ordinals use the same two-key map as the group above but are
                    // reported as "click.exit". The event name alone tells the two groups apart.
                    15, 16, 17, 19, 20, 21 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "moncompte"
                            )
                        )
                        TrackingEvent("click.exit", entity)
                    }
                    // Five consecutive ordinals, 23 to 27, share the article/toolbar navigation
                    // payload.
                    23, 24, 25, 26, 27 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "article",
                                "click_chapter2" to "toolbar"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    // Ordinal 28 is the stories button.
                    28 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "stories",
                                "click_chapter2" to "bouton"
                            )
                        )
                        TrackingEvent("click.navigation", entity)
                    }
                    in 29..47, 49, 50 -> {
                        // The range 29..47 plus 49 and 50 share the moncompte/menu payload. For
                        // example, ordinal 30 lands here, while ordinal 48 and any ordinal above
                        // 50 reach the else branch and return null even under TRACKING.
                        val entity = TrackingEntity(
                            mapOf(
                                "click" to click.target,
                                "click_chapter1" to "moncompte",
                                "click_chapter2" to "menu"
                            )
                        )
                        // Every branch of the ordinal switch ends in a TrackingEvent expression,
                        // which becomes the value returned for TRACKING.
                        TrackingEvent("click.navigation", entity)
                    }
                    else -> null
                }

            }
        }
    }
    
    // create page display event based on tracker type
    fun buildPageDisplay(
        tracker: TrackerType,
        page: TrackingTarget.PageTarget
    ): PageEvent? {
        // Unlike buildClickNavigation, this switch puts TRACKING first. A page ordinal outside
        // 0..26 throws NoWhenBranchMatchedException rather than returning null. That only happens
        // under TRACKING, because the other tracker types never reach the ordinal switch.
        return when (tracker) {
            TrackerType.TRACKING -> {
                // branches follow the declaration order of PageTarget
                when (page.ordinal) {
                    in 0..8 -> {
                        // Ordinals 0 through 8 all use the "moncompte" chapter, and "page" carries
                        // each constant's pageName.
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "moncompte"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // Ordinal 9 is the only page assigned the "abonnement" chapter.
                    9 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "abonnement"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    in 10..14 -> {
                        // Ordinals 10 to 14 are grouped under the "static" chapter.
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "static"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // Ordinal 15 is the menu page.
                    15 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "menu"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // The onboarding pages come in three steps of three ordinals each. Ordinals
                    // 16–18 carry step "1", 19–21 carry "2", and 22–23 carry "3", with ordinal 24
                    // following as its own chapter.
                    16 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "1"
                            )
                        )
                        PageEvent("page.display", entity)
                    }

                    // Same payload as ordinal 16, so only pageName differs.
                    17 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "1"
                            )
                        )
                        PageEvent("page.display", entity)
                    }

                    // Last page of onboarding step "1".
                    18 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "1"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // First page of onboarding step "2". "page_chapter2" is the string "2", not a
                    // number.
                    19 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "2"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // Same step-"2" payload as ordinal 19.
                    20 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "2"
                            )
                        )
                        PageEvent("page.display", entity)
                    }

                    // Last page of onboarding step "2".
                    21 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "2"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // Onboarding step "3" covers only ordinals 22 and 23.
                    22 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "3"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // Same step-"3" payload as ordinal 22.
                    23 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "onboarding",
                                "page_chapter2" to "3"
                            )
                        )
                        PageEvent("page.display", entity)
                    }

                    // Ordinal 24 is "personnalisation", sent with a single chapter key.
                    24 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "personnalisation"
                            )
                        )
                        PageEvent("page.display", entity)
                    }

                    // Ordinals 25 and 26 are the only pages that add "page_type" and
                    // "content_type". They build five-key maps with identical values apart from
                    // pageName.
                    25 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "autres",
                                "page_chapter2" to "autres",
                                "page_type" to "autres",
                                "content_type" to "article"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    // Same five-key payload as ordinal 25, and the highest ordinal that does not
                    // throw.
                    26 -> {
                        val entity = TrackingEntity(
                            mapOf(
                                "page" to page.pageName,
                                "page_chapter1" to "autres",
                                "page_chapter2" to "autres",
                                "page_type" to "autres",
                                "content_type" to "article"
                            )
                        )
                        PageEvent("page.display", entity)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // These tracker types return null before the page ordinal is read, so an out-of-range
            // page cannot throw for them.
            TrackerType.NIELSEN -> null
            TrackerType.COMSCORE -> null
            TrackerType.ATINTERNET -> null
            TrackerType.FLUXVISION -> null
            TrackerType.FLURRY -> null
        }
    }

    // create click action event based on tracker type
    fun buildClickAction(
        tracker: TrackerType,
        click: TrackingTarget.ClickAction,
        url: String,
        title: String,
        isAndroidAuto: Boolean
    ): TrackingEvent? = when (tracker) {
        // This builder does not branch on the click's ordinal. "click" is fixed to "play_audio",
        // the action's label goes in chapter 1, and url and title are copied unchanged into
        // chapters 2 and 3. For example, isAndroidAuto = true sets "media_player" to "car", and
        // false sets it to "app".
        TrackerType.TRACKING -> {
            val entity = TrackingEntity(
                mapOf(
                    "click" to "play_audio",
                    "click_chapter1" to click.label,
                    "click_chapter2" to url,
                    "click_chapter3" to title,
                    "type" to "navigation",
                    "content_type" to "article",
                    "media_player" to if (isAndroidAuto) "car" else "app"
                )
            )
            // Unlike the navigation builder, every TRACKING call here produces an event, named
            // "click.action".
            TrackingEvent("click.action", entity)
        }
        // Non-TRACKING tracker types again yield null, ignoring url, title and isAndroidAuto.
        TrackerType.NIELSEN -> null
        TrackerType.COMSCORE -> null
        TrackerType.ATINTERNET -> null
        TrackerType.FLUXVISION -> null
        TrackerType.FLURRY -> null
    }
}
