/*
 * Activity-result contract that opens ProductDetailActivity with an optional Product extra and
 * returns the string the detail screen placed under RETURN_PATH.
 */
package com.ralvilix.watsons.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.ralvilix.core.domain.product.model.Product
import java.io.Serializable

class PDPContract : ActivityResultContract<Product, String?>() {
    companion object {
        const val PRODUCT_OBJECT = "product"
        const val RETURN_PATH = "return_path"
    }

    /**
     * A null product is cast to a nullable Serializable, so it is stored as a null extra without
     * throwing.
     */
    override fun createIntent(context: Context, input: Product?): Intent =
        Intent(context, ProductDetailActivity::class.java).putExtra(PRODUCT_OBJECT, input as Serializable?)

    /**
     * Returns null for any non-OK result code, for a missing intent, or when the intent lacks the
     * RETURN_PATH extra.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK && intent != null) intent.getStringExtra(RETURN_PATH)
        else null
}
