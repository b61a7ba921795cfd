package com.ralvilix.watsons.presentation.account.card.components
