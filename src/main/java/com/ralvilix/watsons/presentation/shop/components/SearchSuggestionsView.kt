/*
 * Shows search suggestion results: a no-matches panel that echoes the query, and a list of
 * category suggestions, each made visible or gone by showSuggestions. The view is itself the
 * adapter's click callback: it implements (Category, String, String) -> Unit and passes itself to
 * the Koin-injected adapter. Each invoke then forwards to the function stored by
 * assignAlgoliaClick. So assignAlgoliaClick must be called before the first adapter click, or
 * reading the lateinit field throws UninitializedPropertyAccessException.
 */
package com.ralvilix.watsons.presentation.shop.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.domain.category.model.Category
import com.ralvilix.core.domain.search.model.AlgoliaSearchSuggestions
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.google.android.material.textview.MaterialTextView
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class SearchSuggestionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
), KoinComponent, (Category, String, String) -> Unit {

    /**
     * Attaching to this view makes inflate return this view, so mainView and this are the same
     * view.
     */
    private val mainView: View = inflate(context, R.layout.search_suggestions_view, this)

    private var categoryCallback: ((Category) -> Unit)? = null
    private var keywordCallback: ((String) -> Unit)? = null
    private lateinit var algoliaClickCallback: (category: Category, filterString: String, categoryKey: String) -> Unit

    // The adapter receives this view as its click callback
    private val categorySuggestionsAdapter: CategorySuggestionsAdapter by inject {
        parametersOf(this@SearchSuggestionsView)
    }

    init {
        mainView.findViewById<RecyclerView>(R.id.rvCategorySuggestion).apply {
            layoutManager = LinearLayoutManager(context)
            // Not fixed: the list wraps its rows, so each submitted list must re-measure it.
            setHasFixedSize(false)
            adapter = categorySuggestionsAdapter
        }
    }

    fun build(
        suggestionClick: (Category) -> Unit,
        keywordSearch: (String) -> Unit
    ) {
        categoryCallback = suggestionClick
        keywordCallback = keywordSearch
    }

    fun assignAlgoliaClick(algoliaClickCallback: (category: Category, filterString: String, categoryKey: String) -> Unit) {
        this.algoliaClickCallback = algoliaClickCallback
    }

    fun showSuggestions(query: String, searchSuggestions: AlgoliaSearchSuggestions) {

        // The panel appears only when both the keyword and the categories are empty. A keyword
        // with no categories hides the panel and the list alike.
        if (searchSuggestions.keyword == null && searchSuggestions.categories.isEmpty()) {
            mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).show()
            mainView.findViewById<MaterialTextView>(R.id.tvQuery).setText(
                String.format(
                    resources.getString(R.string.query),
                    query
                )
            )
        } else {
            mainView.findViewById<ConstraintLayout>(R.id.noMatchesLayout).gone()
        }

        // Checked apart from the panel, so the list's visibility depends on the categories alone.
        if (searchSuggestions.categories.isNotEmpty()) {
            mainView.findViewById<RecyclerView>(R.id.rvCategorySuggestion).show()
            categorySuggestionsAdapter.submitList(searchSuggestions.categories)
        } else {
            mainView.findViewById<RecyclerView>(R.id.rvCategorySuggestion).gone()
        }
    }

    override fun invoke(category: Category, filterString: String, categoryKey: String) {
        algoliaClickCallback(category, filterString, categoryKey)
    }

}

/**
 * Because parameter types are contravariant, a function with a nullable Category parameter can
 * also be stored as the non-null click callback.
 */
typealias assignAlgoliaClick = (category: Category?, filterString: String, categoryKey: String) -> Unit
