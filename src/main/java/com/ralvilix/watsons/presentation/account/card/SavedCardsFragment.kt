/*
 * Shows the saved cards held by an AccountViewModel scoped to the host activity, and lets the user
 * remove a card or open the card form. onViewCreated sets up the app bar, wires the list, the add
 * button and the error view, and starts observing cardList before asking for the cards. The
 * observer then switches between the list with its add button and the error view, which acts as
 * the empty state.
 */
package com.ralvilix.watsons.presentation.account.card

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.ralvilix.core.domain.account.card.model.Card
import com.ralvilix.core.domain.account.card.model.CardClick
import com.ralvilix.core.utils.gone
import com.ralvilix.core.utils.show
import com.ralvilix.watsons.R
import com.ralvilix.watsons.presentation.account.card.components.CardListView
import com.ralvilix.watsons.presentation.account.viewmodel.AccountViewModel
import com.ralvilix.watsons.presentation.common.components.ErrorView
import com.ralvilix.watsons.presentation.common.components.FragmentWithAppBar
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SavedCardsFragment : FragmentWithAppBar(R.layout.fragment_saved_cards) {

    /**
     * sharedViewModel scopes the view model to the host activity rather than this fragment, so
     * other account screens see the same card list.
     */
    private val accountViewModel: AccountViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppBarTitle(resources.getString(R.string.saved_cards))
        enableBackButton(true)
        initViews()
        subscribeData()
        // Requested on every view creation, so returning to this screen reloads the cards.
        accountViewModel.getSavedCards()
    }

    private fun initViews() {
        requireView().findViewById<CardListView>(R.id.cardListView)
            .build(this::onCardSelected)
        requireView().findViewById<MaterialButton>(R.id.addNewCard).setOnClickListener {
            openCardForm()
        }
        requireView().findViewById<ErrorView>(R.id.errorView)
            .bindData(this::openCardForm)
    }

    private fun subscribeData() {
        accountViewModel.cardList.observe(viewLifecycleOwner) { list ->
            if (list.isNotEmpty()) {
                requireView().findViewById<CardListView>(R.id.cardListView).submitList(list)
                requireView().findViewById<View>(R.id.addNewCard).show()
                requireView().findViewById<View>(R.id.cardListView).show()
                requireView().findViewById<View>(R.id.errorView).gone()
            } else {
                requireView().findViewById<View>(R.id.addNewCard).gone()
                requireView().findViewById<View>(R.id.cardListView).gone()
                requireView().findViewById<View>(R.id.errorView).show()
            }
            requireView().findViewById<CardListView>(R.id.cardListView).submitList(list)
        }
    }

    private fun onCardSelected(card: Card) {
        // Only a Remove click acts; any other CardClick value is ignored on this screen.
        if (card.cardClick == CardClick.Remove)
            accountViewModel.deleteCard(card.id)
    }

    private fun openCardForm() {
        findNavController().navigate(SavedCardsFragmentDirections.actionSavedCardsFragmentToCardFormFragment())
    }
}
