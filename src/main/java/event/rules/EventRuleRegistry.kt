package event.rules

import android.util.Log
import core.AppScope
import crash.CrashShieldTracker
import login.ConfigStore
import login.TrackingManager
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject

/**
 * Registry that maintains a list of tracking rules and provides lookup for matched rules.
 */
object EventRuleRegistry {

    /** Logging tag for this class. */
    private val TAG: String? = EventRuleRegistry::class.java.canonicalName

    /** List of parsed tracking rules. */
    private val rules = mutableListOf<RuleEntry>()

    /** Names of the events whose rule has a "process_event_name" entry. */
    private val processEventNames = CopyOnWriteArraySet<String>()

    /** Whether the registry is enabled to process rules. */
    private var enabled: Boolean = false

    /**
     * Returns the matched rule type for a given event name and parameter name.
     *
     * @param eventName The event name to match.
     * @param paramName The parameter name to match.
     * @return The matched rule type, or null if no match was found.
     */
    fun eventLookup(eventName: String?, paramName: String?): String? {
        // While isTracked reports this object, the lookup is skipped and null is returned.
        if (CrashShieldTracker.isTracked(this)) return null

        // Any Throwable is reported and turned into null, so callers never see an exception from
        // here.
        try {
            return getMatchedRuleType(eventName, paramName)
        } catch (x: Throwable) {
            CrashShieldTracker.reportError(this, x)
            return null
        }
    }

    private fun getMatchedRuleType(eventName: String?, paramName: String?): String? {
        try {
            // Iterate through a copy of the restrictive matching rules and find one that matches event/param.
            ArrayList(rules).forEach { rule ->
                if (eventName == rule.eventName) {
                    rule.paramRules.forEach { param ->
                        if (paramName == param.key) {
                            // The first rule whose event and parameter both match wins. Later
                            // duplicates are ignored.
                            return param.value
                        }
                    }
                }
            }
        } catch (x: Exception) {
            // A failure is only logged and counts as no match.
            Log.w(TAG, "getMatchedRuleType failed", x)
        }
        return null
    }

    /**
     * Loads tracking rules from configuration and populates internal rule registry.
     */
    fun loadRules() {
        if (CrashShieldTracker.isTracked(this)) return

        // Get tracking rules from configuration
        val jsonObject: JSONObject
        try {
            // If there are no settings or the rules JSON is empty, the rules already loaded stay
            // in place.
            val config = ConfigStore.getAppSettings(AppScope.getApplicationId(), false) ?: return
            // This local string shadows the rules list only inside this try block.
            val rules = config.eventRulesJson
            if (rules.isNullOrEmpty()) {
                return
            }
            jsonObject = JSONObject(rules)
        } catch (x: Exception) {
            // Malformed JSON also keeps the previous rules, because clearing happens only after
            // parsing succeeds.
            return
        } catch (x: Throwable) {
            CrashShieldTracker.reportError(this, x)
            return
        }

        // Deserialize and store the rules in memory
        try {
            rules.clear()
        } catch (x: Exception) {
            return
        } catch (x: Throwable) {
            CrashShieldTracker.reportError(this, x)
            return
        }

        try {
            processEventNames.clear()
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val eventName = keys.next()
                // A value that is not a JSON object throws here. Loading then stops, and the
                // entries added so far are kept.
                val ruleJSON = jsonObject.getJSONObject(eventName) ?: continue
                val restrictiveParams = ruleJSON.optJSONObject("restrictive_param")
                var rule = RuleEntry(eventName, HashMap())

                // An event without restrictive_param is not added as a rule, but it can still be
                // recorded in processEventNames.
                if (restrictiveParams != null) {
                    rule.paramRules = TrackingManager.convertToMap(restrictiveParams)
                    rules.add(rule)
                }

                if (ruleJSON.has("process_event_name")) {
                    processEventNames.add(eventName)
                }
            }
        } catch (x: Exception) {
            return
        } catch (x: Throwable) {
            CrashShieldTracker.reportError(this, x)
            return
        }
    }

    /**
     * Internal representation of a tracking rule.
     *
     * @property eventName The event name the rule applies to.
     * @property paramRules A map of parameter names to rule types.
     */
    internal class RuleEntry(
        var eventName: String,
        var paramRules: MutableMap<String, String>
    )

}
