/*
 * Converts an "HH:mm" 24-hour string to 12-hour text through a Calendar: "13:05" gives "1:05 PM",
 * "00:30" gives "12:30 AM", and a part that is not a number gives "11:59 PM".
 */
package com.ralvilix.digital.core.util

import java.util.Calendar

object TimeUtils {

	fun get12HourFormat(closingTime: String): String {
		val now = Calendar.getInstance()
		try {
			now.set(Calendar.HOUR_OF_DAY, closingTime.split(":")[0].toInt())
			now.set(Calendar.MINUTE, closingTime.split(":")[1].toInt())
		} catch (nfe: NumberFormatException) {
			return "11:59 PM"
		}
		return "${if (now.get(Calendar.HOUR) == 0) 12 else now.get(Calendar.HOUR)}:${now.get(Calendar.MINUTE).toString().padStart(2, '0')} ${if (now.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM"}"

	}

}
