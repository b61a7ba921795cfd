/*
 * Loads store, city and area lists from two repositories in coroutines and publishes them through
 * LiveData for the store screens. Each loading method reports PROGRESS to AppStateManager, awaits
 * a Result, then reports that result's appState. Only on Result.Success does it replace the
 * matching LiveData. The store loaders also build a city list from the returned stores, and
 * updateSelectableCity later moves the selection flag within that list.
 */
package com.ralvilix.watsons.presentation.store.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.city.model.Area
import com.ralvilix.core.domain.city.model.City
import com.ralvilix.core.domain.city.store.StoreRepository
import com.ralvilix.core.domain.city.store.model.Store
import com.ralvilix.core.domain.order.OrderRepository
import com.orhanobut.logger.Logger

import kotlinx.coroutines.launch

class StoresViewModel(
    private val storeRepository: StoreRepository,
    private val orderRepository: OrderRepository
) : BaseViewModel() {

    private val _stores = MutableLiveData<List<Store>>()
    val stores = _stores

    private val _selectableCities = MutableLiveData<List<City>>()
    val selectableCities = _selectableCities

    private val _cities = MutableLiveData<List<City>>()
    val cities = _cities

    private val _areas = MutableLiveData<List<Area>>()
    val areas = _areas


    fun getAllStores() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result: Result<List<Store>> = storeRepository.getStores()
            // A non-Success result gives a null body, so the LiveData keeps its previous value and
            // only the app state changes.
            val body = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)
            body?.let {
                // Cities come from each store's address and pass through distinct, so entries that
                // compare equal appear once. The city list is set before the store list, so its
                // observers are notified first.
                _selectableCities.value = it.map { store -> City(store.address.area.city.code, store.address.area.city.name) }.distinct()
                _stores.value = it
            }
        }
    }

    fun getCNCStores() {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            // Same flow as getAllStores, but the stores come from orderRepository.
            val result: Result<List<Store>> = orderRepository.getStores()
            val body = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)
            body?.let {
                _selectableCities.value = it.map { store -> City(store.address.area.city.code, store.address.area.city.name) }.distinct()
                _stores.value = it
            }
        }
    }

    fun getProductStores(productId: String, skuId : String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            // Fetches only the stores for this product and SKU, then publishes them the same way
            // as the other store loaders.
            val result: Result<List<Store>> = orderRepository.getProductStores(productId,skuId)
            val body = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)
            body?.let {
                _selectableCities.value = it.map { store -> City(store.address.area.city.code, store.address.area.city.name) }.distinct()
                _stores.value = it
            }
        }
    }

    fun setOrderStore(store: Store){
        viewModelScope.launch {
            // Shows just this one store and its city. No app state is reported because nothing is
            // fetched.
            _selectableCities.value = listOf(store).map { City(store.address.area.city.code, store.address.area.city.name) }.distinct()
            _stores.value = listOf(store)

        }
    }

    fun updateSelectableCity(selectedCity : City) {
        // Changes the City objects inside the current list in place, then reassigns the same list
        // so observers are notified. A null list stays null.
        _selectableCities.value = _selectableCities.value?.apply {
            find { city -> city.isSelected }?.apply { isSelected = false }
            // Matching is by name only. If no city matches, none is left selected, because the
            // previous selection was already cleared.
            find { city -> city.name == selectedCity.name }?.apply { isSelected = true }
        }
    }

    fun getAllCities(country: String, locale: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result: Result<List<City>> =
                this@StoresViewModel.storeRepository.getCities(country, locale)
            val body = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)
            // Writes through the public cities property, which refers to the same object as
            // _cities.
            body?.let { cities.value = it }
        }
    }

    fun getAreas(city: String, locale: String) {
        viewModelScope.launch {
            AppStateManager.handleState(AppState.PROGRESS)
            Logger.d("ResponseType type -> ${List::class.java}")
            val result: Result<List<Area>> = storeRepository.getAreas(city, locale)
            val body = (result as? Result.Success)?.data
            AppStateManager.handleState(result.appState)

            body?.let {
                // Areas are sorted by name in ascending order. compareValues places null names
                // first.
                _areas.value = it.sortedWith { o1, o2 ->
                    compareValues(o1.name, o2.name)
                }

            }


        }
    }
}
