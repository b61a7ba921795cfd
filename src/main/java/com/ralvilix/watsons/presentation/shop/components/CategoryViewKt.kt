package com.ralvilix.watsons.presentation.shop.components
