package com.ralvilix.watsons.presentation.account.address.components
