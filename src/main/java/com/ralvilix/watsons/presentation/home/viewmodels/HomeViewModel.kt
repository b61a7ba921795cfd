/*
 * Loads the home page slots once into LiveData and reports app state to AppStateManager, first
 * PROGRESS and then the result's own state. While loading, it fills a map from slot position to
 * slot type. Two suspend collectors debounce visibility flows from the screen. They then ask the
 * slot's view to compute what is on screen, or log a view-promo analytics event. Both collectors
 * read homeSlots.value once, when called, so they do nothing unless the slots have already been
 * delivered.
 */
package com.ralvilix.watsons.presentation.home.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.home.HomeRepository
import com.ralvilix.core.domain.home.model.Asset
import com.ralvilix.core.domain.home.model.RedirectLink
import com.ralvilix.core.domain.home.model.Slot
import com.ralvilix.core.domain.home.model.SlotType
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.extension.safeGet
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.home.components.BannerView
import com.ralvilix.watsons.presentation.home.components.FeaturedAssetsView
import com.ralvilix.watsons.presentation.home.components.HorizontalAssetView
import com.orhanobut.logger.Logger
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.Locale

class HomeViewModel(
    private val homeRepository: HomeRepository,
    private val appAnalyticsLogger: AppAnalyticsLogger
) :
    BaseViewModel() {

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun handleVisibleSlot(visibleSlot: StateFlow<Slot>?) {
        homeSlots.value?.let { slots ->
            visibleSlot?.debounce(100)
                ?.distinctUntilChanged()
                ?.collect {
                    it?.let {
                        Logger.d("viewed position RECEIVED SLOT == : " + it)
                        // Runs once for every home slot that shares the visible slot's type
                        slots.filter { it1 -> it1.slotType == it.slotType }.map { _ ->
                            when (it.slotType) {
                                // Each branch casts the view attached to the slot type, so these
                                // types must carry the matching view class. Slot types with no
                                // branch do nothing.
                                SlotType.FEATURED_CATEGORIES,
                                SlotType.FEATURED_PROMOTIONS -> {
                                    (it.slotType?.view as FeaturedAssetsView).emitVisibleItems()
                                    Logger.d("viewed position RECEIVED ${it.slotType}  ==========")
                                }
                                SlotType.QUICK_LINKS -> {
                                    (it.slotType?.view as HorizontalAssetView).computeScrolledPosition()
                                    Logger.d("viewed position RECEIVED ${it.slotType}  ================= ")
                                }
                                SlotType.CAROUSAL_BANNER -> {
                                    (it.slotType?.view as BannerView).computeScrolledPosition()?.let { asset ->
                                        logAssetToAnalytics(asset,it.slotType,ActionPromo.VIEW)
                                    }
                                    Logger.d("viewed position RECEIVED ${it.slotType}  =================")
                                }
                            }
                        }
                    }
                }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun hanldeVisibleItems(visibleAssets: StateFlow<Asset?>?) {
        homeSlots.value?.let { slots ->
            visibleAssets?.debounce(200)
                ?.distinctUntilChanged()
                ?.collect {
                    it?.let { asset ->
                        mapSlotPositionToType.get(asset.slotPosition)?.let { it1 ->
                            logAssetToAnalytics(asset, it1,ActionPromo.VIEW )
                        }
                        Logger.d("viewed position RECEIVED Asset == : " + it)
                    }


                }
        }
    }

     /**
      * Stays empty until homeSlots has loaded.
      */
     val mapSlotPositionToType : MutableMap<Int,SlotType?> = mutableMapOf<Int,SlotType?>()
    /**
     * The liveData block starts when the LiveData is first observed. If the result is not a
     * Success, nothing is emitted and the value stays null.
     */
    val homeSlots = liveData {
        AppStateManager.handleState(AppState.PROGRESS)
        val responseType =  List::class.java
        Logger.d("ResponseType type -> $responseType")
        val result = homeRepository.getHomePageSlots()
        val response = (result as? Result.Success)?.data as List<Slot>?
        AppStateManager.handleState(result.appState)
        response?.let {
            it.map {
                // Keyed by the first asset's slotPosition; a slot with an empty assetList is
                // skipped, and a later slot with the same position overwrites the earlier entry.
                it.assetList.firstOrNull()?.let { asset -> mapSlotPositionToType.put(asset.slotPosition,it.slotType) }
            }
            emit(response) }
    }

    /**
     * Changes the matching Slot objects in place and passes the same list to the callback. The
     * callback is skipped when no slots have loaded, but the debug log still runs.
     */
    fun updateVisiblePositionToSlots(
        slotType: SlotType,
        positionVisible: List<Int>,
        updateSlotAdapterCallback: (List<Slot>) -> Unit
    ) {
        homeSlots.value?.let {
            it.filter { it.slotType == slotType }.forEach {
                it.visiblePosition = positionVisible
            }
            updateSlotAdapterCallback(it)
        }

        Logger.d("update for position called for  : $slotType")
    }

    fun  logAssetToAnalytics(asset: Asset,slotType: SlotType, actonPromo : ActionPromo){
        val imageUrl = asset.imageUrl
        // For example, internalExternalType "Web" with link "/sale" gives "web:/sale". A null link
        // gives the text "null" after the colon.
        val promoId = asset?.redirectLink?.internalExternalType.safeGet().lowercase(Locale.getDefault())+":"+asset?.redirectLink?.link.toString()
        when(actonPromo){
            ActionPromo.VIEW ->
            appAnalyticsLogger.viewPromo(
                promotionID = promoId,
                promotionName = "home_slot${asset?.slotPosition}_${slotType?.slotName}_${asset?.title}",
                creativeName = imageUrl?.substring(imageUrl.lastIndexOf("/")).safeGet(),
                promoUrl = asset?.title.safeGet()
            )
            ActionPromo.SELECT ->
                appAnalyticsLogger.selectPromo(
                    promotionID = promoId,
                    promotionName = "home_slot${asset?.slotPosition}_${slotType?.slotName}_${asset?.title}",
                    creativeName =imageUrl?.substring(imageUrl.lastIndexOf("/")).safeGet(),
                    promoUrl = asset?.title.safeGet()
                )
        }
    }

    enum class ActionPromo{
        VIEW,SELECT
    }

    // The category level is the number of '>' separators in the category id
    fun getCategoryLevel(redirectLink : RedirectLink, context : Context?) : String?{
        // For example, categoryId "a>b>c" gives the generic level string followed by "2". A
        // categoryId takes precedence over brandId. When neither id is present, the result is
        // null.
        return (redirectLink?.params?.get("categoryId") as String?)?.run {
            context?.getString(R.string.categories_en_level_generic) + filter { it == '>' }.length
        } ?: if((redirectLink?.params?.get("brandId") as String?) != null){
                    context?.getString(R.string.brand_key_generic)
                }else null

    }


}
