// Stand-in for the Firebase entry point (the Firebase libraries are not usable here).
package com.google.firebase.ktx

object Firebase
