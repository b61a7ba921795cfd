package com.ralvilix.watsons.presentation.common.model

import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import java.io.Serializable

/**
 * An endIconId of -1 means no end icon; a null subtitleIconId means no subtitle icon.
 */
data class Info(
    @DrawableRes val drawableResId: Int,
    val title: String?,
    val subtitle: String? = null,
    val subtitleBuilder: SpannableStringBuilder? = null,
    @DrawableRes val subtitleIconId: Int? = null,
    @DrawableRes val endIconId: Int = -1
): Serializable
