package com.ralvilix.digital.core.util
