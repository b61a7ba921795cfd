package com.ralvilix.watsons.presentation.account.components
