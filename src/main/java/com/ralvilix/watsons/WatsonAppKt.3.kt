package com.ralvilix.watsons
