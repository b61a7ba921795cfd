/*
 * Fetches the category tree under the root named by the category_root string resource, two levels
 * deep, and parses it as DepartmentResponse. onWebServiceLoadedListener filters the categories
 * into a DepartmentList and passes it to onResult. onResult stores that list through DataCaching,
 * and an Error response goes to onError instead.
 */
package com.ralvilix.digital.core.api.shop.category

import android.content.Context

import com.ralvilix.digital.core.R
import com.ralvilix.digital.core.api.shop.ShopApi
import com.ralvilix.digital.core.model.Error
import com.ralvilix.digital.core.model.shop.Category
import com.ralvilix.digital.core.model.shop.DepartmentList
import com.ralvilix.digital.core.util.DataCaching

import java.util.ArrayList

open class DepartmentListApi(context: Context) : ShopApi(context) {

    override fun onWebServiceLoadedListener(anObject: Any?) {
        if (anObject is DepartmentResponse) {

            val item = DepartmentList(ArrayList())
            if (anObject.categories.isNotEmpty()) {
                for (value in anObject.categories) {

                    // Unnamed entries are skipped before the menu flag is checked, so three
                    // categories with one null name and one hidden one yield a one-item list.
                    if (value.name != null) {
                        val categoryTemp = Category(value)
                        if (value.c_showInMenu) item.departmentList.add(categoryTemp)
                    }
                }
            }
            // A response with no categories, or with none shown in the menu, still hands an empty
            // DepartmentList to the cache.
            onResult(item)

        } else if (anObject is Error) {
            onError(anObject.message)
        }
    }

    override fun getAPIName(): String {
        return "categories/${context.resources.getString(R.string.category_root)}"
    }

    override fun getQuery(): String {
        return ""
    }

    override fun getAPIParams(): String {
        // Asks for the root plus two levels of children, which is the nesting
        // CategoryResponse.categories holds.
        return "levels=2"
    }

    override fun getReturnDataType(): Class<*> {
        return DepartmentResponse::class.java
    }

    override fun onResult(item: Any?) {
        if (item is DepartmentList) DataCaching(context).setDepartmentList(item)
    }


}
