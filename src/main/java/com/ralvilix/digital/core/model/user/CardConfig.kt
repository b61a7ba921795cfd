/*
 * Turns a CardSpec's text lists of card number lengths and prefixes into numbers. It builds the
 * list of accepted lengths, the prefix ranges and the largest length. All of this is done once,
 * during construction.
 */
package com.ralvilix.digital.core.model.user

import com.ralvilix.digital.core.util.CardSpec

class CardConfig(one_card: CardSpec) {
    val type: String
    val name: String
    var numberLength: ArrayList<Int> = ArrayList()
    var prefixRange: ArrayList<PrefixRange> = ArrayList()
    var maxLength = 0

    private fun getPrefixRange(number_prefixes: ArrayList<String>): ArrayList<PrefixRange> {
        val data = ArrayList<PrefixRange>()
        if (number_prefixes.isNotEmpty()) {
            number_prefixes.forEach {
                if (it.contains("-")) {
                    val s = it.split("-")
                    // A dash entry such as "34-37" becomes PrefixRange(34, 37), and a plain "4"
                    // below becomes PrefixRange(4, 4), so every entry is a closed range. A part
                    // that is not a number makes toLong throw.
                    data.add(PrefixRange(s[0].toLong(), s[1].toLong()))
                } else {
                    data.add(PrefixRange(it.toLong(), it.toLong()))
                }
            }
        }
        return data
    }

    // Expands entries like "13-16" into every length in the range and tracks the largest one
    private fun getLength(number_lengths: ArrayList<String>): ArrayList<Int> {
        val data = ArrayList<Int>()
        number_lengths.forEach {
            if (it.contains("-")) {
                val s = it.split("-")
                val start = s[0].toInt()
                val end = s[1].toInt()
                // A reversed range such as "16-13" adds no lengths.
                if (start <= end) {
                    for (i in start..end) {
                        data.add(i)
                    }
                }
                if (end > maxLength) {
                    maxLength = end
                }
            } else {
                val n = it.toInt()
                data.add(n)
                if (n > maxLength) {
                    maxLength = n
                }
            }
        }
        return data
    }

    /**
     * This block runs after the property initializers above, so maxLength is already 0 when
     * getLength raises it. Moving the block above those declarations would reset maxLength to 0
     * afterwards.
     */
    init {
        type = one_card.card_type
        name = one_card.name
        numberLength = getLength(one_card.number_lengths)
        prefixRange = getPrefixRange(one_card.number_prefixes)
    }

}
