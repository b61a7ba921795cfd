/*
 * Shows stores on a Google MapView with a bottom sheet that holds a city list and a store list,
 * both fed from a shared StoresViewModel. onViewCreated first creates the MapView from the bundle
 * that onCreate restored and requests the map asynchronously. It then sets up the toolbar and list
 * callbacks, loads stores and observes the ViewModel's LiveData. Picking a city filters the
 * current store list locally, and tapping a store collapses the sheet and, once onMapReady has
 * run, drops a labelled marker and animates the camera there.
 */
package com.ralvilix.watsons.presentation.account

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.ralvilix.core.base.BaseFragment
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.city.store.model.StoreClickType
import com.ralvilix.watsons.R
import com.ralvilix.watsons.activity.BaseActivity
import com.ralvilix.watsons.presentation.store.components.CityListView
import com.ralvilix.watsons.presentation.store.components.StoreListView
import com.ralvilix.watsons.presentation.store.viewmodels.StoresViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.ui.IconGenerator

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

private const val TAG = "StoreLocatorFragment"

/**
 * Open with an injectable layoutId so a subclass can use another layout, provided it still
 * contains mapView, bottomSheetLayout, storeListView, cityListView, toolbarCommon and tbTitle,
 * since every method looks these ids up with requireView().
 */
open class StoreLocatorFragment(
    layoutId: Int = R.layout.fragment_store_locator,
) : BaseFragment(layoutId), OnMapReadyCallback  {

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity see the same stores and cities.
     */
    protected val storesViewModel: StoresViewModel by sharedViewModel()
    companion object {
        private const val MAP_VIEW_BUNDLE_KEY = "MAP_VIEW_BUNDLE_KEY"
    }

    /**
     * Stays null on first creation; onCreate fills it from saved state, and the MapView restores
     * its own state from it.
     */
    private var mapViewBundle: Bundle? = null
    private lateinit var behaviour: BottomSheetBehavior<LinearLayout>
    /**
     * Set only in onMapReady; onStoreTapped guards with isInitialized, while moveMapTo and
     * addStoreMarker assume it is set.
     */
    private lateinit var googleMap: GoogleMap


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // MapView.onCreate has to receive the restored bundle before getMapAsync is called on the
        // same view.
        requireView().findViewById<MapView>(R.id.mapView).onCreate(mapViewBundle)
        // onMapReady assigns googleMap, so a store tap before that callback only moves the
        // bottom sheet.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync(this)

        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Observing after fetchStores still shows the data, because LiveData hands its latest
        // value to a newly attached observer.
        subscribeData()
    }

    private fun initViews() {
        behaviour = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottomSheetLayout))
        initStoreMapView()
        activity?.let {
            it as BaseActivity
            it.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbarCommon))
            it.supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        val title = resources.getString(R.string.store_locator)
        setAppBarTitle(title)
        enableBackButton(true)


        fetchStores()
    }

    open fun fetchStores(){
        // The map destination of an order (action_orderDetail_to_Map) passes its one store.
        (arguments?.getSerializable("store") as? Store)?.let(storesViewModel::setOrderStore) ?: storesViewModel.getAllStores()
    }

    private fun initStoreMapView() {
        requireView().findViewById<StoreListView>(R.id.storeListView)
            .build(
                callback = ::onStoreClicked
            )
        requireView().findViewById<CityListView>(R.id.cityListView)
            .build(
                callback = ::onCitySelected,
                enableSelection = true
            )
    }

    private fun subscribeData() {
        // Each emission replaces the whole list shown, so it drops any filter that onCitySelected
        // applied.
        storesViewModel.stores.observe(viewLifecycleOwner) {
            requireView().findViewById<StoreListView>(R.id.storeListView).submitList(it)
        }

        storesViewModel.selectableCities.observe(viewLifecycleOwner) {
            requireView().findViewById<CityListView>(R.id.cityListView).submitList(it)
        }
    }

    private fun onCitySelected(city: City) {
        Log.d(TAG, "onCitySelected: ")
        storesViewModel.updateSelectableCity(city)
        // Filters a copy of the current value by city name, leaving the LiveData itself unchanged;
        // if stores has not emitted yet, the list is left as it is.
        storesViewModel.stores.value?.let {
            requireView().findViewById<StoreListView>(R.id.storeListView)
                .submitList(it.filter { it.address.area.city.name == city.name })
        }
    }

    /**
     * Hook for subclasses; by default a selected store is handled exactly like a plain tap.
     */
    open fun onStoreSelected(store: Store) {
        onStoreTapped(store)
    }

    private fun onStoreTapped(store: Store) {
        // The sheet collapses even when the map is not ready, so the tap still gives visible
        // feedback.
        behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        if (!::googleMap.isInitialized) return
        // Forces at least zoom 12 while the camera moves; the idle listener set in moveMapTo
        // clears this floor once the animation stops.
        googleMap.setMinZoomPreference(12f)
        moveMapTo(store)
    }

    private fun onStoreClicked(store: Store) {
        // Selected goes through the overridable onStoreSelected, None goes straight to
        // onStoreTapped, and any other click type is ignored.
        when (store.clickType) {
            StoreClickType.Selected  -> onStoreSelected(store)
            StoreClickType.None      -> onStoreTapped(store)
            else -> {}
        }
    }

    private fun moveMapTo(store: Store) {
        val latLng = LatLng(
            store.latitude,
            store.longitude,
        )

        // A new marker is added on every call, before the camera starts moving.
        addStoreMarker(store)
        // Replaces any earlier idle listener, so only the latest move resets the zoom preferences.
        googleMap.setOnCameraIdleListener {
            googleMap.resetMinMaxZoomPreference()
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    private fun addStoreMarker(store: Store) {
        val latLng = LatLng(
            store.latitude,
            store.longitude,
        )

        // The marker bitmap combines the ic_location background with the cluster_view layout and
        // is labelled with store.position.
        var iconFactory = IconGenerator(requireContext())
        iconFactory.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ic_location))
        val systemService = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        val inflater = systemService as LayoutInflater
        // The parent supplies layout params only; attachToRoot is false, so the view is never
        // added to the fragment hierarchy.
        val markerView = inflater.inflate(
            R.layout.cluster_view,
            requireView().findViewById<ViewGroup>(R.id.parent),
            false,
        )
        iconFactory.setContentView(markerView)
        val iconBitmap: Bitmap = iconFactory.makeIcon(store.position)

        val options = MarkerOptions().position(latLng).icon(
            BitmapDescriptorFactory.fromBitmap(
                iconBitmap
            )
        ).anchor(iconFactory.anchorU, iconFactory.anchorV)
        googleMap.addMarker(options)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reuses an existing nested bundle or creates and attaches one, so the MapView writes into
        // the same bundle that onCreate reads back.
        var mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
        }
        view?.findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(mapViewBundle); }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY)
        }
    }

    // The MapView needs the fragment's lifecycle events forwarded to it
    override fun onResume() {
        super.onResume()
            requireView().findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.mapView).onStop()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.mapView)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        view?.findViewById<MapView>(R.id.mapView)?.onDestroy();
        super.onDestroy();
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.mapView).onLowMemory()
    }

    /**
     * Enables scroll and zoom gestures and centres on fixed coordinates; no marker appears until a
     * store is tapped.
     */
    override fun onMapReady(gmap: GoogleMap) {
        googleMap = gmap
        googleMap.uiSettings.isScrollGesturesEnabled = true
        googleMap.uiSettings.isZoomGesturesEnabled = true
        val latitude = 22.3193
        val longitude = 114.1694
        moveMapToLocation(LatLng(latitude, longitude))
    }

    private fun moveMapToLocation(latLng: LatLng) {
        // Matches moveMapTo's listener; here no minimum zoom was set, so the reset only clears any
        // leftover preference.
        googleMap.setOnCameraIdleListener {
            googleMap.resetMinMaxZoomPreference()
        }

        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    /**
     * Writes to the custom tbTitle TextView, because initViews turns off the support action bar's
     * own title.
     */
    private fun setAppBarTitle(title: String) {
        activity?.let {
            view?.findViewById<TextView>(R.id.tbTitle)?.text = title
        }
    }

    /**
     * Enables/Disables the back button.
     */
    private fun enableBackButton(isEnabled: Boolean, icon: Int = R.drawable.ic_back) {
        activity?.let {
            it as BaseActivity
            it.supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), icon))
            it.supportActionBar?.setDisplayHomeAsUpEnabled(isEnabled)
        }
    }
}
