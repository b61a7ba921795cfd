// Stand-in for the Google Maps SDK (com.google.android.gms.maps): a plain coloured view whose map records markers and camera moves.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val map = GoogleMap()

    init {
        // Only a flat background colour is drawn, with no map tiles, unlike the real MapView.
        setBackgroundColor(Color.rgb(170, 218, 255))
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    /**
     * These lifecycle calls do nothing here, whereas the real MapView needs each one forwarded to
     * run its map.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class GoogleMap internal constructor() {
    val uiSettings = UiSettings()
    val markers = mutableListOf<MarkerOptions>()
    var cameraTarget: LatLng? = null
        private set
    var minZoomPreference = 2f
        private set
    private var cameraIdleListener: OnCameraIdleListener? = null

    fun setMinZoomPreference(minZoomPreference: Float) {
        this.minZoomPreference = minZoomPreference
    }

    fun resetMinMaxZoomPreference() {
        minZoomPreference = 2f
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    /** Moves the camera at once; the idle listener hears of it as after a finished animation. */
    fun animateCamera(update: CameraUpdate) {
        cameraTarget = update.target
        Handler(Looper.getMainLooper()).post { cameraIdleListener?.onCameraIdle() }
    }

    fun addMarker(options: MarkerOptions) {
        markers += options
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }
}

class UiSettings internal constructor() {
    var isScrollGesturesEnabled = true
    var isZoomGesturesEnabled = true
}

class CameraUpdate internal constructor(internal val target: LatLng)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng)
}
