package com.ralvilix.core.domain.home.model
