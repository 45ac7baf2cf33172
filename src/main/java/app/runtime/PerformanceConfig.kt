/*
 * Fixed performance settings: all three feature flags are on, four threads, and the
 * RESPECT_PERFORMANCE policy.
 */
package app.runtime

import app.policy.PerformancePolicy

class PerformanceConfig {
    val memoryTrimEnabled: Boolean = true
    val networkMonitorEnabled: Boolean = true
    val foregroundEnabled: Boolean = true
    val threadCount: Int = 4
    val mode: PerformancePolicy = PerformancePolicy.RESPECT_PERFORMANCE
}
