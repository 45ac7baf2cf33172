// Stand-in for the reader SDK's foundation context (com.evdarix.foundation), which no registry
// serves: it only holds the Android context that the archive stand-in is given.
package com.evdarix.foundation

import android.content.Context

class FoundationContext(val context: Context)
