/*
 * A vertical RecyclerView that sets no adapter itself; callers configure it, adapter included,
 * through build, whose block runs with the view as receiver.
 */
package com.ralvilix.watsons.presentation.order.components

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BasketItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    init {
        layoutManager = LinearLayoutManager(context)
        setHasFixedSize(false)
    }

    fun build(block: BasketItemView.() -> Unit) {
        this.apply { block() }
    }
}
