/*
 * Extension functions that load an image URL into an ImageView with Glide, each with a one-second
 * cross-fade. They differ in how the result is scaled and decoded. loadAsIs applies no crop,
 * loadAsDrawable and loadAsBitmap centre-crop (the latter decoding to a Bitmap), and
 * loadWithCallback fits the image inside the view while reporting success or failure to the
 * caller.
 */
package com.ralvilix.core.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.loadAsIs(
    url: String,
    errorDrawable: Int? = null,
    placeHolder: Int? = null
) {
    Glide.with(context)
        .load(url)
        .apply {
            // Error and placeholder images are drawable resource ids, applied only when the caller
            // supplies them; the same pattern repeats in the next two loaders.
            errorDrawable?.let {
                this.error(it)
            }
            placeHolder?.let {
                this.placeholder(it)
            }
        }
        .transition(DrawableTransitionOptions().crossFade(1000))
        .into(this)
}

fun ImageView.loadAsDrawable(
    url: String,
    errorDrawable: Int? = null,
    placeHolder: Int? = null
) {
    Glide.with(context)
        .load(url)
        .apply {
            errorDrawable?.let {
                this.error(it)
            }
            placeHolder?.let {
                this.placeholder(it)
            }
        }
        .transition(DrawableTransitionOptions().crossFade(1000))
        .centerCrop()
        .into(this)
}

fun ImageView.loadAsBitmap(
    url: String,
    errorDrawable: Int? = null,
    placeHolder: Int? = null
) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply {
            errorDrawable?.let {
                this.error(it)
            }
            placeHolder?.let {
                this.placeholder(it)
            }
        }
        .transition(BitmapTransitionOptions().crossFade(1000))
        .centerCrop()
        .into(this)
}

fun ImageView.loadWithCallback(
    url: String,
    error: (Exception?) -> Unit,
    success: (Drawable) -> Unit
) {
    Glide.with(context)
        .load(url)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // The exception handed to the caller may be null, since Glide declares it
                // nullable.
                error(e)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any?,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                success(resource)
                return false
            }
        })
        .fitCenter()
        .transition(DrawableTransitionOptions().crossFade(1000))
        .into(this)
}
