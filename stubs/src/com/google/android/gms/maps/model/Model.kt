// Stand-in for the Google Maps SDK model classes (com.google.android.gms.maps.model).
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/**
 * Keeps values as given; the Maps SDK clamps latitude and wraps longitude.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(iconDescriptor: BitmapDescriptor?) = apply { icon = iconDescriptor }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}
