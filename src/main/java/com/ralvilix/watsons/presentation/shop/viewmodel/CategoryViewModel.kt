/*
 * Holds the category tree for the shop screens. The top-level categories load once into LiveData,
 * and that load also fills the selectable list and the analytics category map. The selectable list
 * is the state the other methods share. Selection lives in an isSelected flag on its Category
 * objects, so getViewAllSubcategories finds nothing until a category has been marked selected.
 * Sub-categories are pushed in from outside, and two methods write category names into static
 * analytics fields before firing navigation events.
 */
package com.ralvilix.watsons.presentation.shop.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.ralvilix.core.base.AppState
import com.ralvilix.core.base.AppStateManager
import com.ralvilix.core.base.BaseViewModel
import com.ralvilix.core.data.Result
import com.ralvilix.core.domain.category.CategoryRepository
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.orhanobut.logger.Logger

class CategoryViewModel(
    private val categoryRepository: CategoryRepository, val appAnalyticsLogger: AppAnalyticsLogger
) : BaseViewModel() {
    val categories = liveData(viewModelScope.coroutineContext) {
        AppStateManager.handleState(AppState.PROGRESS)
        Logger.d("ResponseType type -> ${List::class.java}")
        when (val result = categoryRepository.getCategories()) {
            is Result.Success -> {
                AppStateManager.handleState(result.appState)
                result.data?.let {
                    // Filling the selectable list here is what the selection and lookup methods
                    // rely on; before a successful load they see null.
                    _selectableCategories.value = it
                    AppAnalyticsLogger.AnalyticsUtil.createCategoryMap(it)
                    emit(it)
                }
            }

            else -> {
                AppStateManager.handleState(result.appState)
            }
        }
    }

    private val _subCategories = MutableLiveData<List<Category>>()
    val subCategories: LiveData<List<Category>> = _subCategories

    private val _selectableCategories = MutableLiveData<List<Category>>()
    val selectableCategories: MutableLiveData<List<Category>>
        get() = _selectableCategories


    fun updateSubCategories(subCategoriesList: List<Category>) {
        _subCategories.value = subCategoriesList
    }


    /**
     * Moves the selection flag in place on the shared Category objects, then sets the same list
     * again so observers are notified. Example: [A selected, B] with B passed in gives [A, B
     * selected]. An id not in the list leaves nothing selected.
     */
    fun updateSelectedCategory(selectedCategory: Category){
        val selectableCategoryList = _selectableCategories.value

        if(selectableCategoryList != null){
            val selected = selectableCategoryList.firstOrNull { it.isSelected }
            selected?.isSelected = false

            val category = selectableCategoryList.firstOrNull { it.categoryId == selectedCategory.categoryId }
            category?.isSelected = true
        }
        _selectableCategories.value = selectableCategoryList
    }

    /**
     * Returns -1 both when categories have not loaded and when no id matches.
     */
    fun currentCategoryPos(category: Category): Int {
        _selectableCategories.value?.let {
            return it.indexOfFirst { item -> item.categoryId == category.categoryId }
        }
        return -1
    }


    /**
     * Searches only two levels under the selected category. If the id is the selected category's
     * own, its children are returned. Otherwise a direct child with that id supplies its children,
     * and anything else yields null.
     */
    fun getViewAllSubcategories(categoryId: String): List<Category>? {
        var viewAllMenus: List<Category>? = null
        val selectedCategory = _selectableCategories.value?.firstOrNull { it.isSelected }

        if (selectedCategory != null) {
            if (selectedCategory.categoryId == categoryId) {
                viewAllMenus = selectedCategory.subCategories
            } else {
                viewAllMenus = selectedCategory.subCategories?.firstOrNull { it.categoryId == categoryId}?.subCategories
            }
        }

        return viewAllMenus
    }

    fun logCategoryForAnalytics(selectedCategory: Category) {
        // Navigation state is reset and the category name stored before the event is fired.
        AppAnalyticsLogger.AnalyticsUtil.resetCategoryNav()
        AppAnalyticsLogger.AnalyticsUtil.PRODUCT_CAT = selectedCategory.categoryName
        appAnalyticsLogger.productCategoryNavEvent()
    }

    fun logMenuItemAnalytics(selectedMenuItem: Category) {
        AppAnalyticsLogger.AnalyticsUtil.PRODUCT_SUB_CAT_2 = selectedMenuItem.categoryName
        appAnalyticsLogger.productSubCatNavEvent()
    }
    
}
