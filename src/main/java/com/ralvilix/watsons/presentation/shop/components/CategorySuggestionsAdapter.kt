/*
 * Shows category suggestions as text rows. Each item is a Triple of a string, a Category and a
 * second string. Each row joins a formatted string resource with the first string in regular font
 * and the last segment of the category path in medium font. A click on a row returns the Category
 * and both strings to the constructor callback. The list diffs with AlgoliaSuggestionDiff: the
 * same categoryId means the same row, and full equality of the Triple means the content is
 * unchanged.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.utils.ViewHolder
import com.ralvilix.digital.core.util.Formatter
import com.ralvilix.digital.core.util.SpanWord
import com.ralvilix.watsons.R

class CategorySuggestionsAdapter(
	private val algoliaClickCallback: (Category, String, String) -> Unit
) :
	ListAdapter<Triple<String, Category, String>, ViewHolder>(
		AlgoliaSuggestionDiff()
	) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val itemView = LayoutInflater.from(parent.context)
			.inflate(R.layout.list_item_sub_categories, parent, false)

		return ViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = getItem(position)

		val context = holder.itemView.context
		// The text after the last '>' is used. For "Beauty>Skin Care>Masks", lastIndexOf gives 16,
		// so substring(17) is "Masks". With no '>', -1 + 1 = 0 keeps the whole name.
		val categoryName = Formatter.buildMultipleSpannedString(
			context,
			context.getString(R.string.category_suggestion),
			SpanWord(string = item.first, font = R.font.rubik_regular),
			SpanWord(
				string = item.second.categoryName.substring(
					item.second.categoryName.lastIndexOf(">") + 1
				),
				font = R.font.rubik_medium
			)
		)

		(holder.itemView.findViewById(R.id.tvCategoryName) as TextView).text = categoryName

		// The listener is set on every bind, so a recycled holder always reports the item it shows
		// now.
		holder.itemView.setOnClickListener {
			algoliaClickCallback.invoke(
				item.second,
				item.first,
				item.third
			)
		}
	}

	/**
	 * Applies the same id-then-equality rule as AlgoliaSuggestionDiff to Pair items.
	 */
	class SuggestionDiff : DiffUtil.ItemCallback<Pair<String, Category>>() {

		override fun areItemsTheSame(
			oldItem: Pair<String, Category>,
			newItem: Pair<String, Category>
		): Boolean =
			oldItem.second.categoryId == newItem.second.categoryId

		override fun areContentsTheSame(
			oldItem: Pair<String, Category>,
			newItem: Pair<String, Category>
		): Boolean =
			oldItem == newItem
	}

	/**
	 * Suggestions for one category with different strings count as one item whose content changed,
	 * so the row is rebound in place.
	 */
	class AlgoliaSuggestionDiff : DiffUtil.ItemCallback<Triple<String, Category, String>>() {

		override fun areItemsTheSame(
			oldItem: Triple<String, Category, String>,
			newItem: Triple<String, Category, String>
		): Boolean =
			oldItem.second.categoryId == newItem.second.categoryId

		override fun areContentsTheSame(
			oldItem: Triple<String, Category, String>,
			newItem: Triple<String, Category, String>
		): Boolean =
			oldItem == newItem
	}
}
