package com.ralvilix.digital.core.util.login

import android.content.Context
import com.ralvilix.digital.core.R

/**
 * A class to validate password.
 */
object PasswordValidator {

    /**
     * Requirement ids returned by checkPassword; REQ_MIN means the length rule.
     */
    const val REQ_MIN = 0
    const val REQ_ALPHA = 1
    const val REQ_NUM = 2
    const val REQ_LOWER = 3
    const val REQ_UPPER = 4
    const val REQ_SPECIAL_CHARACTERS = 5

    /**
     * The method to validate supplied password. Each requirement is evaluated against a RegEx
     * pattern from string resources.
     *
     * @param password - The user supplied password.
     * @param context - The activity context to get string resources.
     * @param minCharacterCount - Minimum character requirement.
     *
     * @returns ArrayList that contains requirement id that were evaluated successful.
     */
    fun checkPassword(context: Context, password: String, minCharacterCount: Int = 7): ArrayList<Int> {

        val requirements = ArrayList<Int>() //successful requirements

        // Blank input meets no requirement, even where a pattern would match it.
        if (password.isBlank() || password.trim().isEmpty()) return requirements

        if (!password.trim().isEmpty()) {
            if (password.trim().length >= minCharacterCount) requirements.add(REQ_MIN)
            if (isMeetingPattern(password, context, REQ_ALPHA)) requirements.add(REQ_ALPHA)
            if (isMeetingPattern(password, context, REQ_NUM)) requirements.add(REQ_NUM)
            if (isMeetingPattern(password, context, REQ_UPPER)) requirements.add(REQ_UPPER)
            if (isMeetingPattern(password, context, REQ_LOWER)) requirements.add(REQ_LOWER)
            if (isMeetingPattern(password, context, REQ_SPECIAL_CHARACTERS)) requirements.add(REQ_SPECIAL_CHARACTERS)
        }

        return requirements
    }

    /**
     * Any id not listed, including REQ_NUM, falls back to the numeric pattern.
     */
    private fun isMeetingPattern(str: String, context: Context, reqId: Int): Boolean {

        val pattern: String = context.resources.getString(when (reqId) {
            REQ_ALPHA -> R.string.requirement_alphabet
            REQ_LOWER -> R.string.requirement_alphabet_small_letter
            REQ_UPPER -> R.string.requirement_capital_letter
            REQ_SPECIAL_CHARACTERS -> R.string.requirement_special_characters
            else -> R.string.requirement_numeric
        })

        // matches() tests the whole string, so each resource pattern must cover the full password,
        // not just one character.
        return pattern.toRegex().matches(str)
    }
}
