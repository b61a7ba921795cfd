// Stand-in for Firebase core KTX (com.google.firebase.ktx): the receiver of the Firebase SDKs' extension properties.
package com.google.firebase.ktx

object Firebase
