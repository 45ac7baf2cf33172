package advertising

import ui.base.BaseActivity

/**
 * An ad that a provider loads for a given type.
 */
interface AdView {
    /**
     * Providers dispatch on the ordinal: INTERSTITIAL is 0, IMU and NATIVE are 1 and 2.
     */
    enum class AdType {
        INTERSTITIAL,
        IMU,
        NATIVE,
        BANNER,
        REWARDED
    }

    /**
     * An ad shown over an activity, which it holds once attached.
     */
    interface AdViewLoader : AdView {
        fun attach(activity: BaseActivity): AdViewLoader
    }
}
