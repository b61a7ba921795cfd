/*
 * Base activity that wraps the incoming context through LocaleHelper before the activity is
 * created. On creation it lets the subclass build its views, then reports the current language to
 * the injected analytics logger. The toolbar up-arrow is routed through back-press handling, so a
 * subclass that overrides onBackPressed gets the same behaviour from both.
 */
package com.ralvilix.watsons.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvilix.core.base.AppState
import com.ralvilix.core.utils.analytics.AppAnalyticsLogger
import com.ralvilix.digital.core.util.LocaleHelper
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val TAG = "BaseActivity"

abstract class BaseActivity : AppCompatActivity(), StatePresenter {

    /**
     * Resolved lazily on first use, with this activity handed to Koin as a definition parameter.
     */
    private val appAnalyticsLogger: AppAnalyticsLogger by inject {
        parametersOf(this);
    }

    override fun present(state: AppState, handler: StatePresentationHandler?) {
        super.present(state, handler)
    }

    override fun attachBaseContext(newBase: Context?) {
        // here, we land in the locale helper class
        super.attachBaseContext(LocaleHelper.onAttach(newBase!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView(savedInstanceState)

        // The locale is only reported when LocaleHelper returns a language, and a null result is
        // skipped.
        LocaleHelper.getLanguage(this)?.let {
            appAnalyticsLogger.setlocale(it)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    abstract fun initView(savedInstanceState: Bundle?)
}
