package com.ralvilix.watsons.activity
