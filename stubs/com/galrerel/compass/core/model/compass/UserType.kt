// Stand-in for the page-analytics SDK's user types (not served by any registry).
package com.galrerel.compass.core.model.compass

enum class UserType { Anonymous, Logged, Paid }
