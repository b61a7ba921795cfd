/*
 * Date helpers for pickers and day checks: month names from the default locale keyed from 1, the
 * current year plus the next ten, and today and tomorrow tests based on
 * Formatter.countDaysToToday.
 */
package com.ralvilix.digital.core.util

import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class DateUtils {
    companion object {
        fun getMonthList(): HashMap<Int, String> {
            val months = DateFormatSymbols().months
            val monthList = HashMap<Int, String>()
            var i = 0
            for (month in months) {
                // The counter rises before the blank check, so January gets key 1 and the text "1
                // - January", while the blank check drops the empty thirteenth entry that
                // DateFormatSymbols returns.
                i++
                if (month.isNotBlank())
                    monthList[i] = i.toString() + " - " + month
            }
            return monthList
        }

        fun getYearList(): ArrayList<Int> {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val list = ArrayList<Int>()
            // The range is inclusive, giving 11 years, from the current year Y through Y + 10.
            for (i in 0..10) {
                list.add(i + currentYear)
            }
            return list
        }

        fun isToday(dateString: String): Boolean {
            return Formatter.countDaysToToday(dateString) == 0
        }

        fun isTomorrow(dateString: String): Boolean {
            return Formatter.countDaysToToday(dateString) == -1
        }
    }
}
