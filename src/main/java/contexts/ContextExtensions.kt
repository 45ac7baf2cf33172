package contexts

import android.content.Context
import android.content.SharedPreferences
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys

/** True on a tablet-sized screen (the isTablet resource). */
val Context.isTablet: Boolean
    get() = resources.getBoolean(R.bool.isTablet)

/** The reader's own preferences file (display mode, tutorial shown...). */
val Context.sharedPreferences: SharedPreferences
    get() = getSharedPreferences(SharedPrefKeys.SHARED_PREFERENCES_NAME.key, Context.MODE_PRIVATE)
