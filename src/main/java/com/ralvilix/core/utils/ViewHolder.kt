/*
 * A plain RecyclerView view holder that only wraps an item view and has no bindings of its own.
 */
package com.ralvilix.core.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
