/*
 * Builds a serializable category tree in one of two ways. From an API category response, it
 * converts each child recursively. From a content slot, the slot's link becomes the id. The empty
 * constructor leaves every field at its default.
 */
package com.ralvilix.digital.core.model.shop

import com.ralvilix.digital.core.api.shop.category.CategoryResponse
import com.ralvilix.digital.core.model.ContentSlot

import java.io.Serializable
import java.util.ArrayList

class Category : Serializable {

    var id: String = ""
    var name: String = ""
    var parentName: String = ""
    var categoryList : ArrayList<Category> = ArrayList()
    var imageUrl :String? =null

     constructor()

     constructor(item: CategoryResponse){
        id = item.id
        name = item.name ?: ""
        parentName = item.parent_category_name ?: ""
        imageUrl = item.thumbnail
        // A null categories list leaves categoryList empty. The menu filter applies at every
        // nested level, because each child is built by this same constructor.
        if (item.categories!=null){
            categoryList.clear()
            for (sub in item.categories!!){
                val subCat = Category(sub)
                // Only sub-categories flagged for the menu are kept
                if (sub.c_showInMenu){
                    categoryList.add(subCat)
                }
            }
        }
    }

    constructor(item: ContentSlot){
        id =item.link
        name =item.title
        imageUrl =item.imageUrl
    }

}
