// Stand-in for Firebase Instance ID (com.google.firebase.iid): a fixed instance id and push token.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task

class InstanceIdResult internal constructor(val id: String, val token: String)

class FirebaseInstanceId private constructor() {
    val instanceId: Task<InstanceIdResult> get() = Task.forResult(InstanceIdResult("stub-instance-id", "stub-fcm-token"))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}
