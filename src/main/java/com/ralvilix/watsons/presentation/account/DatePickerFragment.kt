/*
 * Shows a date picker seeded from the dob argument and allows no date later than yesterday. The
 * fragment is its own listener, so confirming a date runs onDateSet. onDateSet returns the
 * formatted date to the caller as a fragment result under REQUEST_KEY, with the value stored under
 * RESULT_KEY.
 */
package com.ralvilix.watsons.presentation.account

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.ralvilix.core.utils.DateUtils
import java.util.Calendar

class DatePickerFragment: DialogFragment(), DatePickerDialog.OnDateSetListener {

    private val args: DatePickerFragmentArgs by navArgs()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dateTime = DatePickerDialog(
            requireContext(), this,
            DateUtils.getYear(args.dob).toInt(),
            DateUtils.getMonth(args.dob, "MM").toInt() - 1,
            DateUtils.getDay(args.dob).toInt()
        )
        // The copy is moved back one day, so the picker's upper bound is yesterday at the current
        // time of day.
        val maxDate = Calendar.getInstance().clone() as Calendar
        // The latest selectable date is yesterday
        maxDate.add(Calendar.DATE, -1)
        dateTime.datePicker.maxDate = maxDate.timeInMillis

        return if (context != null) {
            dateTime
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    companion object {
        const val REQUEST_KEY = "requestDate"
        const val RESULT_KEY = "dateResult"
    }

    /**
     * The picker's month is zero-based, and it goes to DateUtils.getServerTime unchanged.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        setFragmentResult (
            REQUEST_KEY,
            bundleOf(RESULT_KEY to DateUtils.getServerTime(
                day = day,
                month = month,
                year = year
            ))
        )
    }
}
