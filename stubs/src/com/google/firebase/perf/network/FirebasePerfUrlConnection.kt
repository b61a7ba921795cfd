// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.network): leaves connections unmeasured.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
