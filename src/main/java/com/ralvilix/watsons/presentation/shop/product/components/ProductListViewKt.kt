package com.ralvilix.watsons.presentation.shop.product.components
