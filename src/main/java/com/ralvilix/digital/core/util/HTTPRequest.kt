/*
 * Runs one HTTP call per task on the AsyncTask background thread and hands the reply to subclass
 * callbacks on the main thread. doInBackground builds the connection from the open hook methods
 * (URL, method, headers, body, timeouts), writes a body for any method other than GET, and reads
 * either the input or the error stream through getResponse, which also keeps the last body for
 * postErrorLog. The companion's cookie manager and token are shared by every instance: a 200 or
 * 204 reply overwrites the token and adds its cookies, and later requests send those cookies.
 * onPostExecute then picks onNoResponseFromServer, onTokenExpired, or processResult followed by
 * onWebServiceLoadedListener.
 */
package com.ralvilix.digital.core.util

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import com.ralvilix.digital.core.api.PostErrorLogApi
import com.ralvilix.digital.core.model.ErrorLog
import com.ralvilix.digital.core.model.FaultResponse
import com.ralvilix.digital.core.model.FaultType
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.CookieManager
import java.net.HttpCookie
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException

abstract class HTTPRequest : AsyncTask<String, Void, String?>() {

	companion object{
		const val GET = "GET"
		const val POST = "POST"
		const val DELETE = "DELETE"
		const val PATCH = "PATCH"
		const val PUT = "PUT"

		/**
		 * Shared by all requests; cookies stored after a 200 or 204 reply go out on every later
		 * request, joined with semicolons into one Cookie header.
		 */
		var msCookieManager: CookieManager = CookieManager()
		/**
		 * Overwritten from the Authorization response header on each 200 or 204 reply, so a
		 * success without that header sets it to null; the outgoing Authorization header comes
		 * from getToken() instead.
		 */
		var token: String? = null
	}

	/**
	 * Body of the last stream read by getResponse; it stays null if the request failed before any
	 * body was read.
	 */
	private var responseString: String? = null
	protected var isScanAndGoReq = false

	override fun doInBackground(vararg params: String?): String? {
		// With the system property app.host set, every request keeps its path but goes to that scheme, host and port.
		val host = System.getProperty("app.host")
		val url = URL(getRequestUrl()).let { url -> host?.let { URL(URL(it), url.file) } ?: url }
		return try {
			var urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
			// Three seconds holds only for plain HTTP; HTTPS gets seven seconds to connect, and
			// any read timeout set here is replaced by readTimeOut() below.
			urlConnection.connectTimeout = 3000
			if (urlConnection is HttpsURLConnection) {
				urlConnection.readTimeout = 7000
				urlConnection.connectTimeout = 7000
			}
			// The JVM's HttpURLConnection refuses PATCH: toward app.host it goes as POST naming the method in X-HTTP-Method-Override.
			urlConnection.requestMethod = if (host != null && getRequestMethod() == PATCH) POST else getRequestMethod()
			// Sent with every method, not only PATCH, whenever app.host is set.
			if (host != null) urlConnection.setRequestProperty("X-HTTP-Method-Override", getRequestMethod())
			urlConnection.readTimeout = readTimeOut()
			urlConnection.setRequestProperty("Authorization", getToken()?.trim())
			urlConnection.setRequestProperty("api-key", getVisualApiKey())
			if (msCookieManager.cookieStore.cookies.size > 0) {
				urlConnection.setRequestProperty(
					"Cookie",
					TextUtils.join(";", msCookieManager.cookieStore.cookies)
				)
			}
			// Every method except GET, DELETE included, gets the content headers and a body, and
			// the body defaults to an empty string.
			if (urlConnection.requestMethod != GET) {
				urlConnection.setRequestProperty("Content-Type", getContentType())
				urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ")
				urlConnection.setRequestProperty("Accept", "*/*")

				// Subclasses may add headers or swap the connection here; this has to happen
				// before outputStream is opened, because request properties can no longer be set
				// once the connection is made.
				urlConnection = getAdditionalProperties(urlConnection)

				urlConnection.doOutput = true
				urlConnection.doInput = true
				val wr = DataOutputStream(
					urlConnection.outputStream
				)
				val param = getRequestBodyString()
				Log.d("HTTPRequest-Param", param)
				// writeBytes keeps only the low byte of each char, so the body goes out as
				// single-byte characters.
				wr.writeBytes(param)
				wr.flush()
				wr.close()
			}
			Log.d("HTTPRequest-URL", urlConnection.requestMethod + " " + getRequestUrl())
			// Reading responseCode sends the request and waits for the reply if that has not
			// happened yet.
			Log.d("HTTPRequest-Status", urlConnection.responseCode.toString())
			// Only 200 and 204 count as success; any other status, such as 201 or 401, is read
			// from errorStream and still reaches onPostExecute as a body.
			if (urlConnection.responseCode == 200 || urlConnection.responseCode == 204) {
				token = urlConnection.getHeaderField("Authorization")
				// Header names are case-insensitive (a server may send "Set-cookie").
				val cookieList = urlConnection.headerFields.entries.firstOrNull { it.key.equals("Set-Cookie", true) }?.value
				if (cookieList != null) {
					for (cookie in cookieList) {
						// Each Set-Cookie value is stored under getMainHost(), and only the first
						// cookie that HttpCookie.parse returns for it is kept.
						msCookieManager.cookieStore.add(
							URI.create(getMainHost()),
							HttpCookie.parse(cookie)[0]
						)
					}
				}
				val response = getResponse(urlConnection.inputStream)
				urlConnection.disconnect()
				return response
			} else {
				// If the server sent no error body, errorStream is null and this call throws,
				// which the catch below turns into a null result.
				val response = getResponse(urlConnection.errorStream)
				urlConnection.disconnect()
				return response
			}
		} catch (ex: Exception) {
			// Any failure, including timeouts, I/O errors and exceptions from the hooks, gives
			// null, which onPostExecute reports through onNoResponseFromServer.
			null
		}
	}

	override fun onPostExecute(response: String?) {
		if (response == null) {
			onNoResponseFromServer()
		} else {
			// A body that parses as a FaultResponse of type ExpiredTokenException goes only to
			// onTokenExpired; any other fault type, a non-JSON body or a parse error lands in the
			// catch, which passes the raw body through processResult to
			// onWebServiceLoadedListener.
			try {
				val faultResponse: FaultResponse =
					Gson().fromJson(response, FaultResponse::class.java)
				if (faultResponse.fault?.type == FaultType.ExpiredTokenException) {
					onTokenExpired()
				} else {
					throw Exception()
				}
			} catch (e: Exception) {

				onWebServiceLoadedListener(processResult(response))
			}
		}
		super.onPostExecute(response)
	}

	private fun logHTTPResponse(response: StringBuffer) {
		val LIMIT_DEBUGGING = 1000
		// Splits the body into 1000-character chunks for Log.d; a 2500-character body gives parts
		// 0 to 2 covering 0-1000, 1000-2000 and 2000-2500, and an exact multiple such as 2000 also
		// logs a final empty chunk.
		val PART_COUNT_TO_DEBUG = (response.length / LIMIT_DEBUGGING).toInt()
		for (i in 0..PART_COUNT_TO_DEBUG) {
			Log.d(
				"HTTPRequest-Response", response.toString().substring(
					i * LIMIT_DEBUGGING,
					minOf((i + 1) * LIMIT_DEBUGGING, response.length)
				)
			)
		}
	}

	abstract fun processResult(result: String?): Any?

	abstract fun onWebServiceLoadedListener(any: Any?)

	abstract fun onNoResponseFromServer()

	@Throws(UnsupportedEncodingException::class)
	abstract fun getRequestUrl(): String?

	open fun onTokenExpired() {
		Log.e("Token", "Expired!!!")
	}

	@Throws(UnsupportedEncodingException::class, JSONException::class)
	open fun getRequestBodyString(): String = ""

	open fun getVisualApiKey(): String = ""

	open fun getRequestMethod(): String = GET

	open fun readTimeOut(): Int = 30000

	open fun getMainHost(): String = ""

	open fun getToken(): String? = null

	open fun getContentType(): String = "application/json"

	open fun getAdditionalProperties(conn: HttpURLConnection): HttpURLConnection = conn

	@Throws(IOException::class)
	open fun getResponse(inputStream: InputStream): String {
		inputStream.use { inp ->
			BufferedReader(InputStreamReader(inp)).use { br ->
				val sb = StringBuffer()
				var `val` = br.readLine()
				while (`val` != null) {
					sb.append(`val`)
					`val` = br.readLine()
				}
				this.logHTTPResponse(sb)
				this.responseString = sb.toString()
				return sb.toString()
			}
		}
	}

	fun postErrorLog(context: Context, apiName: String) {
		// Posts "No response" when no body has been read on this instance; otherwise it sends the
		// last body, split as below.
		if (responseString == null) {
			val errorLog = ErrorLog(apiName, "No response")
			PostErrorLogApi(context, errorLog).execute()
		} else {
			postErrorLog(context, apiName, responseString as String)
		}
	}

	fun postErrorLog(context: Context, apiName: String, message: String) {
		val statusLimit = 2000
		// Messages of 2000 characters or more are sent as numbered parts: 4500 characters gives
		// total 2 and three logs, (1/3) to (3/3), holding 2000, 2000 and 500 characters; exactly
		// 4000 gives a third part holding only its prefix.
		if (message.length >= statusLimit) {
			val total = (message.length / statusLimit).toInt()
			for (i in 0..total) {
				var status = "(${i + 1}/${total + 1}) ${
				message.substring(
					i * statusLimit,
					minOf(
						(i + 1) * statusLimit,
						message.length
					)
				)
				}"
				Log.d("HTTPRequest", "postErrorLog: $status")
				val errorLog = ErrorLog(apiName, status)
				PostErrorLogApi(context, errorLog).execute()
			}
		} else {
			val errorLog = ErrorLog(apiName, message)
			PostErrorLogApi(context, errorLog).execute()
		}
	}
}

private const val TAG = "HTTPRequest"
