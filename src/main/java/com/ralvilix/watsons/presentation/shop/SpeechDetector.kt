/*
 * Turns one spoken phrase into text with the platform SpeechRecognizer and reports either the top
 * transcription or a readable error message through Result. start checks availability, registers
 * this object as the listener and begins listening; the outcome then arrives through onResults,
 * onPartialResults or onError. The first no-match or busy error triggers one retry without the
 * offline preference, tracked by isOfflineFailed. Before any outcome is passed to the listener,
 * the recognizer is stopped and destroyed.
 */
package com.ralvilix.watsons.presentation.shop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale

class SpeechDetector(private val resultListener: Result, private val context: Context) :
    RecognitionListener {
    /**
     * Created once per instance from the application context; stopRecognition destroys it.
     */
    private val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context.applicationContext)
    /**
     * Set on the first no-match or busy error and never reset, so later attempts omit the offline
     * preference and a second such error is reported instead of retried.
     */
    private var isOfflineFailed = false

    fun start() {
        if (SpeechRecognizer.isRecognitionAvailable(context)){
            speechRecognizer.setRecognitionListener(this)
            startRecognition()
        }else {
            stopRecognition()
            resultListener.onFailure(ERROR_NOT_AVAILABLE)
        }
    }

    private fun startRecognition() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
            // Up to three candidates are requested, but handleResult uses only the first.
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
            // EXTRA_PREFER_OFFLINE is added only from API 23 and only before a failed attempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isOfflineFailed) {
                putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
            }
        }
        speechRecognizer.startListening(intent)
    }

    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
    }

    override fun onPartialResults(partialResults: Bundle?) {
        // A partial result with a candidate is handled like a final one: it ends the session and
        // reports success.
        handleResult(partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

    override fun onError(error: Int) {
        // Offline recognition failed once: retry without preferring offline
        if (!isOfflineFailed && (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_RECOGNIZER_BUSY)){
            isOfflineFailed = true
            startRecognition()
            return
        }
        // After the retry, for example, a second ERROR_NO_MATCH reaches here and becomes
        // ERROR_NOT_FOUND; codes not listed map to ERROR_UNDEFINED.
        val message = when (error) {
            SpeechRecognizer.ERROR_NO_MATCH -> ERROR_NOT_FOUND
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> ERROR_BUSY
            SpeechRecognizer.ERROR_NETWORK -> ERROR_NETWORK
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> ERROR_NETWORK_TIMEOUT
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> ERROR_PERMISSION
            SpeechRecognizer.ERROR_AUDIO -> ERROR_AUDIO
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> ERROR_NO_SPEECH
            else -> ERROR_UNDEFINED
        }
        stopRecognition()
        resultListener.onFailure(message)
    }

    override fun onResults(results: Bundle?) {
        handleResult(results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION))
    }

    /**
     * A null bundle or null list is treated like an empty one and reported as ERROR_NO_MATCH.
     */
    private fun handleResult(matches: ArrayList<String>?) {
        stopRecognition()
        matches?.firstOrNull()?.apply {
            // The call takes only the top candidate. An empty list falls through to onFailure.
            resultListener.onSuccess(this)
        }?:kotlin.run{
            resultListener.onFailure(ERROR_NO_MATCH)
        }
    }

    /**
     * Runs on every terminal path, including when availability failed and listening never began.
     */
    private fun stopRecognition() {
        speechRecognizer.stopListening()
        speechRecognizer.destroy()
    }

    companion object {
        private const val ERROR_NOT_AVAILABLE = "No speech recognition system is available in your device"
        private const val ERROR_NO_MATCH = "No matching words found"
        private const val ERROR_NOT_FOUND = "No match found"
        private const val ERROR_NO_SPEECH = "No audion detected"
        private const val ERROR_NETWORK = "Please check your connection"
        private const val ERROR_NETWORK_TIMEOUT = "Connection timed out"
        private const val ERROR_AUDIO = "Failed to capture audio"
        private const val ERROR_UNDEFINED = "Something went wrong"
        private const val ERROR_BUSY = "System is busy, please try again"
        private const val ERROR_PERMISSION = "Insufficient permission"
    }

    /**
     * Receives the outcome: the top transcription on success, or one of the companion messages on
     * failure.
     */
    interface Result {
        fun onSuccess(detectedText: String)
        fun onFailure(error: String)
    }

}
