package com.ralvilix.watsons.presentation.home.components
