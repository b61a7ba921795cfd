/*
 * Moves a ListDialogModel in and out of a navigation Bundle under the "listDialogModel" key.
 * toBundle chooses putParcelable or putSerializable by checking which interface the model's class
 * implements. fromBundle applies the same check, then reads the value with a plain get and cast.
 * ListDialogModel is Serializable and not Parcelable, so the serializable branch is the one taken
 * in both directions.
 */
package com.ralvilix.watsons.presentation.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ListDialogArgs(
    val listDialogModel: ListDialogModel,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces would be stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
            result.putParcelable("listDialogModel", this.listDialogModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
            result.putSerializable("listDialogModel", this.listDialogModel as Serializable)
        } else {
            throw UnsupportedOperationException(ListDialogModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListDialogArgs {
            // The class loader lets the Bundle resolve the app's own model class when it rebuilds
            // the stored value.
            bundle.setClassLoader(ListDialogArgs::class.java.getClassLoader())
            val __listDialogModel : ListDialogModel?
            if (bundle.containsKey("listDialogModel")) {
                if (Parcelable::class.java.isAssignableFrom(ListDialogModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(ListDialogModel::class.java)) {
                    __listDialogModel = bundle.get("listDialogModel") as ListDialogModel?
                } else {
                    throw UnsupportedOperationException(ListDialogModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Unlike the email argument, this one is non-null: a key that is present but holds
                // null fails here instead of producing an args object.
                if (__listDialogModel == null) {
                    throw IllegalArgumentException("Argument \"listDialogModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"listDialogModel\" is missing and does not have an android:defaultValue")
            }
            return ListDialogArgs(__listDialogModel)
        }
    }
}
