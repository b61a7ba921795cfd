package com.ralvilix.digital.core.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvilix.digital.core.R
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

//This class is used to format values for different purposes.

class Formatter(val context: Context) {

	companion object {

		//Server time format 1
		private const val pattern1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
		//Server time format 2
		private const val pattern2 = "EEE MMM dd yyyy HH:mm:ss 'GMT'Z (z)"
		//Server time format 3
		private const val pattern3 = "E, dd MMM yyyy"
		//Server time zone
		private const val TIME_ZONE = "UTC"

		//Calculates the number of days between today and given date
		fun countDaysToToday(dateString: String): Int {
			val endDate = parseServerTime(dateString)
			val currentTimeZone = TimeZone.getTimeZone(TIME_ZONE)

			val starCalendar = Calendar.getInstance(currentTimeZone)
			val endCalendar = Calendar.getInstance(currentTimeZone)
			endCalendar.time = endDate

			// A positive result means the given date is before today; countDaysFromToday swaps the
			// arguments to flip the sign.
			return differenceInDays(starCalendar, endCalendar)
		}

		//Calculates the number of days between given date and today
		fun countDaysFromToday(dateString: String): Int {
			val startDate = parseServerTime(dateString)
			val currentTimeZone = TimeZone.getTimeZone(TIME_ZONE)

			val starCalendar = Calendar.getInstance(currentTimeZone)
			val endCalendar = Calendar.getInstance(currentTimeZone)
			endCalendar.time = startDate

			return differenceInDays(endCalendar,starCalendar)
		}

		//Returns a date string formatted to display
		fun getDateFormattedToDisplay(serverTime: String, isShort: Boolean = false): String = SimpleDateFormat(
			if (isShort) {
				"dd MMM"
			} else {
				"EEE, dd MMM yyyy"
			},
			Locale.ENGLISH
		).apply { timeZone = TimeZone.getTimeZone(TIME_ZONE) }.format(parseServerTime(serverTime))

		//parseServerTime: Parses the given dateString with pattern one, two or three, falling back to the current date
		//pattern one: "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
		//pattern two: "EEE MMM dd yyyy HH:mm:ss 'GMT'Z (z)"
		//pattern three: "E, dd MMM yyyy"
		//return: Date object
		fun parseServerTime(time: String): Date = try {
			// Formats are tried in order; text matching none of them yields the current time
			// instead of throwing, so an unparseable value counts as today.
			getServerTimeFormat(pattern1).parse(time)
		} catch (e: ParseException) {
			try {
				getServerTimeFormat(pattern2).parse(time)
			} catch (e: ParseException) {
				try {
					getServerTimeFormat(pattern3).parse(time)
				} catch (e: ParseException) {
					Date()
				}
			}
		}

		//getServerTimeFormat: Constructs SimpleeDataFormat with the given pattern and assigns the server time zone
		//pattern param: Data pattern
		//return: SimpleDataFormat object
		private fun getServerTimeFormat(pattern: String): SimpleDateFormat {
			val desiredTimeZone = TimeZone.getTimeZone(TIME_ZONE)
			// Locale.ENGLISH keeps month and weekday names parseable whatever the device language.
			return SimpleDateFormat(pattern, Locale.ENGLISH)
				.apply {
					this.timeZone = desiredTimeZone
				}
		}

		//differenceInDays: Claculates the number of days between the given dateStart and dateEnd
		//dateStart param: calendar to represent the start date
		//dateEnd param: calendar to represent the end date
		//return: Int value represent the number of days between the given dateStart and dateEnd
		fun differenceInDays(dateStart: Calendar, dateEnd: Calendar): Int = when {
			// Within the same year the result comes from DAY_OF_YEAR, so time of day is ignored;
			// across years it is whole 24-hour blocks, truncated toward zero.
			dateStart.get(Calendar.YEAR) == dateEnd.get(Calendar.YEAR) -> {
				dateStart.get(Calendar.DAY_OF_YEAR) - dateEnd.get(Calendar.DAY_OF_YEAR)
			}
			else -> ((dateStart.timeInMillis - dateEnd.timeInMillis) / (1000 * 60 * 60 * 24)).toInt()
		}

//getBase64Encoded: Encodes a string to base64
		//text: string to be encoded
		//return: base64 encoded string
		fun getBase64Encoded(text: String) = Base64.encodeToString(
			text.toByteArray(charset = Charsets.UTF_8),
			Base64.DEFAULT
		)

		/**
		 * Throws IllegalArgumentException if text is not valid base64.
		 */
		fun getBase64Decoded(text: String) = String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8)

		fun buildMultipleSpannedString(
			context: Context,
			mainString: String,
			vararg spanWords: SpanWord,
		): SpannableStringBuilder {
			// indexes holds the start of each inserted word in the formatted string, assuming each
			// placeholder "%n$s" is 4 characters and appears in argument order.
			val indexes: MutableList<Int> = mutableListOf()
			val strings: MutableList<String> = mutableListOf()
			var diffValue = 0

			//Each "%n$s" placeholder is 4 characters long
			spanWords.forEachIndexed { index, spanWord ->
				val key = "%" + (index + 1) + "\$"
				// The first word starts at its placeholder position unchanged; only later words
				// are shifted by the length change of the words before them.
				if (index == 0) {
					diffValue += spanWord.string.length - 4
					indexes.add(mainString.indexOf(key))
				} else {
					// Example: with words "ab" and "xyz", the second start moves by 2 - 4 = -2
					// from its placeholder position.
					indexes.add(mainString.indexOf(key) + diffValue)
					diffValue += spanWord.string.length - 4
				}
				strings.add(spanWord.string)

			}

			// Formatting must run after the offsets are computed, because indexOf looks up the
			// placeholders in the unformatted mainString.
			val formattedString = String.format(mainString, *strings.toTypedArray())

			val ssb = SpannableStringBuilder(formattedString)
			spanWords.forEachIndexed { index, spanWord ->
				val length = spanWord.string.length
				val index = indexes[index]
				// A color or font of 0 means none, so no span is set for it.
				if (spanWord.color != 0) {
					val color = ContextCompat.getColor(context, spanWord.color)
					ssb.setSpan(
						ForegroundColorSpan(color),
						index,
						index + length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
					)
				}
				// Bold and italic together take one BOLD_ITALIC span so that two separate style
				// spans are not stacked.
				if (spanWord.isBold && spanWord.isItalic)
					ssb.setSpan(
						StyleSpan(Typeface.BOLD_ITALIC),
						index,
						index + length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
					)
				else {
					if (spanWord.isBold)
						ssb.setSpan(
							StyleSpan(Typeface.BOLD),
							index,
							index + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
						)
					if (spanWord.isItalic)
						ssb.setSpan(
							StyleSpan(Typeface.ITALIC),
							index,
							index + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
						)
				}
				spanWord.clickableSpan?.let {
					ssb.setSpan(
						it,
						index,
						index + length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
					)
				}

				if (spanWord.font != 0) {
					val typeface = ResourcesCompat.getFont(context, spanWord.font)
					ssb.setSpan(
						CustomTypefaceSpan("", typeface),
						index,
						index + length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					)
				}
			}
			return ssb
		}

	}

	/**
	 * @param price: Double value to be formatted
	 * @param showDecimalPlaces: Boolean value to indicate whether to show decimal places or not.
	 * @return String price value
	 */
	fun getPrice(price: Double, showDecimalPlaces: Boolean = false): String =
		DecimalFormat(if (showDecimalPlaces) "#,##0.00" else "#,###.##").format(price)

	fun getSlashedPrice(price: Double): SpannableString =
		SpannableString(
			String.format(
				context.getString(R.string.currency_slashed),
				getPrice(price),
			),
		)
			.apply {
				setSpan(StrikethroughSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			}


	/**
	 * @param price: Double value to be formatted
	 * @param showDecimalPlaces: Boolean value to indicate whether to show decimal places or not.
	 * @return String price value as [Currency]] 'price'
	 */
	fun getTotalPrice(price: Double, showDecimalPlaces: Boolean = false): String =
		String.format(
			context.getString(R.string.currency),
			getPrice(abs(price), showDecimalPlaces),
		).let {
			// The sign is added outside the currency string, so -5.0 becomes "- " followed by the
			// currency text for 5.
			if (price < 0) "- $it" else it
		}

	/**
	 * @param price: Double value to be formatted
	 * @param showDecimalPlaces: Boolean value to indicate whether to show decimal places or not.
	 * @param zeroString: String value to be returned when price is not positive, default value is free
	 * @return String price value as [Currency]] 'price' or zeroString if price is not positive
	 */
	fun getPriceWithCurrency(
		price: Double,
		showDecimalPlaces: Boolean = false,
		zeroString: String = context.getString(R.string.free),
	): String =
		if (price > 0) {
			getTotalPrice(price, showDecimalPlaces)
		} else {
			zeroString
		}
}
