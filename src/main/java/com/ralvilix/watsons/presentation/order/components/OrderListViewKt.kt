package com.ralvilix.watsons.presentation.order.components
