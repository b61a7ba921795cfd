/*
 * Reports which list positions the user has actually seen. Each scroll pushes the layout manager's
 * first and last visible positions into two state flows. While the owner is resumed, those flows
 * are debounced, combined into plain fields, and used to trigger a visibility pass. That pass
 * checks each position in the range, waits the emit delay, and reports positions one at a time
 * through onPositionVisible, then hands the whole list to onPositionListAvailable on the main
 * thread. lifecycleOwner and initLayoutManager must be set before visibleItemListner is called.
 */
package com.ralvilix.watsons.presentation.home.components

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.whenResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvilix.core.utils.getDefaultCoroutineScope
import com.ralvilix.core.utils.getDefaultSuperVisorScope
import com.ralvilix.core.utils.getVisibleHeightPercentage
import com.ralvilix.core.utils.getVisibleWidthPercentage
import com.ralvilix.digital.core.util.extension.safeGet
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseRecylerView : RecyclerView {

    /**
     * Starts at -1 so nothing is reported until a scroll supplies real positions. Being a
     * StateFlow, assigning the same position again emits nothing new.
     */
    private val _firstVisibleItem = MutableStateFlow(-1)

    private val _lastVisibleItem = MutableStateFlow(-1)

    /**
     * Plain copies written by the combine step and read by computeVisibleItems.
     */
    private var firstVisibleItem = -1

    private var lastVisibleItem = -1

    private var shouldEmitPositionOnlyOnce = false

    /**
     * Filled only by the base onPositionVisible when once-only mode is on. Overrides must call
     * super or positions are reported again.
     */
    private val mapItemPositionAlreadyEmitted: MutableMap<Int, Boolean> = mutableMapOf()

    private var scrollDebounceInMilliseconds: Long = 0

    private var emitDelayInMilliseconds: Long = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    open var lifecycleOwner: LifecycleOwner? = null

    /**
     * The layout manager must be a LinearLayoutManager, because every later lookup casts to it and
     * any other type throws ClassCastException.
     */
    fun initLayoutManager(
        layoutManager: LayoutManager,
        scrollDebounceInMilliseconds: Long = 0,
        emitDelayInMilliseconds: Long = 200,
        shouldemitPoisitonOnlyOnce: Boolean = false
    ) {
        setLayoutManager(layoutManager)
        this.scrollDebounceInMilliseconds = scrollDebounceInMilliseconds
        this.emitDelayInMilliseconds = emitDelayInMilliseconds
        this.shouldEmitPositionOnlyOnce = shouldemitPoisitonOnlyOnce
    }

    private fun collectCurrentVisiblePositions() {
        // When lifecycleOwner is still null, the null-safe call launches nothing, so the list is
        // never tracked.
        lifecycleOwner?.lifecycleScope?.launch(getDefaultSuperVisorScope()) {
            // Collection is cancelled when the owner leaves RESUMED and restarts when it returns,
            // so scrolls made while paused are not evaluated.
            lifecycleOwner?.lifecycle?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // combine waits until both flows have a value. It then fires whenever either
                // debounced flow changes. The first run sees -1 and -1, which computeVisibleItems
                // skips.
                _firstVisibleItem
                    .debounce(scrollDebounceInMilliseconds)
                    .combine(
                        _lastVisibleItem
                            .debounce(scrollDebounceInMilliseconds)
                    ) { first, last ->
                        firstVisibleItem = first
                        lastVisibleItem = last
                    }
                    .collect {
                        computeVisibleItems()
                    }
            }
        }
    }

    /**
     * Each call adds another collector and another scroll listener, so repeated calls repeat the
     * reports.
     */
    open fun visibleItemListner() {
        collectCurrentVisiblePositions()
        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                emitLastVisiblePosition()
                emitFirstVisiblePosition()
            }
        })
    }

    /**
     * Runs only while the owner is resumed. The delays run one after another, so a range of 4
     * positions with the default 200 ms delay takes about 800 ms before the list callback.
     */
    protected fun computeVisibleItems() {
        lifecycleOwner?.lifecycleScope?.launch(getDefaultCoroutineScope()) {
            lifecycleOwner?.lifecycle?.whenResumed {
                Logger.d("viewed position FIRST = : $firstVisibleItem ")
                Logger.d("viewed position LAST = : $lastVisibleItem ")
                if (firstVisibleItem >= 0 && lastVisibleItem >= 0) {
                    val listOfViewdItem = mutableListOf<Int>()
                    val layoutblock = getGlobalVisibleRect(Rect())
                    for (pos in firstVisibleItem..lastVisibleItem) {
                        // Skips a position only when once-only mode is on and the map already
                        // holds true for it.
                        if ((shouldEmitPositionOnlyOnce && mapItemPositionAlreadyEmitted[pos].safeGet()).not()) {
                            // Positions without a laid-out view are skipped silently.
                            val listItem = (layoutManager as LinearLayoutManager).findViewByPosition(pos)
                            listItem?.let { listItem ->
                                when {
                                    // isCompletelyHidden checks this RecyclerView, not the item.
                                    // While the whole list is on screen, every position in range
                                    // that has a laid-out view takes this branch.
                                    isCompletelyHidden().not() -> {
                                        listOfViewdItem.add(pos)
                                        Logger.d("viewed position SENT fully visible = : $pos")
                                        delay(emitDelayInMilliseconds)
                                        onPositionVisible(pos)
                                    }

                                    visiblePercentage(listItem) > 55.0 -> {
                                        // In horizontal lists, the width test above must pass and
                                        // the item must also be more than 55% visible in height.
                                        when ((layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL) {
                                            true -> {
                                                if (listItem.getVisibleHeightPercentage() > 55.0) {
                                                    delay(emitDelayInMilliseconds)
                                                    onPositionVisible(pos)
                                                    listOfViewdItem.add(pos)
                                                    Logger.d("viewed position SENT visible > 55  = : $pos")
                                                } else {
                                                    Logger.d("viewed position horizontal  NOT VISIBLE : $pos")

                                                }
                                            }

                                            false -> {
                                                delay(emitDelayInMilliseconds)
                                                Logger.d("viewed position SENT visible more thn 55%  = : $pos")
                                                onPositionVisible(pos)
                                                listOfViewdItem.add(pos)

                                            }
                                        }

                                    }

                                    else -> {
                                        Logger.d("viewed position  NOT VISIBLE : $pos")
                                    }
                                }
                            }
                        }
                    }
                    // Callers get the list on the main thread, even when it is empty because no
                    // position qualified.
                    withContext(Dispatchers.Main) {
                        onPositionListAvailable(listOfViewdItem)

                    }
                }
            }
        }
    }

    /**
     * Measures along the scroll direction: width for horizontal lists, height for vertical ones.
     */
    internal fun visiblePercentage(listItem: View): Double {
        val percentage: Double = when ((layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL) {
            true -> {
                listItem.getVisibleWidthPercentage()
            }

            false -> {
                listItem.getVisibleHeightPercentage()
            }
        }
        return percentage
    }

    open fun onPositionListAvailable(positions: List<Int>) {

    }

    protected open fun isCompletelyHidden(): Boolean {
        val mRect = Rect()
        // True when the view is off screen or clipped on either axis. For example, a measured
        // height of 800 with a visible rect 600 tall counts as hidden.
        return getGlobalVisibleRect(mRect).not() || mRect.width() < measuredWidth || mRect.height() < measuredHeight
    }

    private fun emitFirstVisiblePosition() {
        _firstVisibleItem.value = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    private fun emitLastVisiblePosition() {
        _lastVisibleItem.value = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
    }

    /**
     * Base behaviour only records the position for once-only mode.
     */
    open fun onPositionVisible(position: Int) {
        if (shouldEmitPositionOnlyOnce) {
            mapItemPositionAlreadyEmitted[position] = true
        }
    }
}
