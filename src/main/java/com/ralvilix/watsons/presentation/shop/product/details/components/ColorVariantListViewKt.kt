package com.ralvilix.watsons.presentation.shop.product.details.components
