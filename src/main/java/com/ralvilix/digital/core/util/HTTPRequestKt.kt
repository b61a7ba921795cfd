package com.ralvilix.digital.core.util

private const val TAG = "HTTPRequest"
