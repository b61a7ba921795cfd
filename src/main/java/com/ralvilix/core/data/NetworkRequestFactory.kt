package com.ralvilix.core.data

import com.orhanobut.logger.Logger
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CancellationException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.Koin
import org.koin.core.KoinComponent
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException

/**
 * Builds the Retrofit services on one OkHttp client and turns responses and failures into Result.
 * The client uses the Environment, RequestInterceptor and TokenAuthenticator bound in Koin and is
 * rebuilt when a new Koin container has been started.
 */
object NetworkRequestFactory : KoinComponent {

    /**
     * Value of the `app.host` system property (e.g. "http://127.0.0.1:8080/"). When set, every
     * request keeps its path but goes to this scheme, host and port.
     */
    val hostOverride: String?
        get() = System.getProperty("app.host")

    /** The host that relative web links are joined to: the setting above, else the public site. */
    val webHost: String
        get() = hostOverride?.removeSuffix("/") ?: "https://www.shop.example"

    /**
     * The reflective Kotlin factory reads classes that have no generated adapter.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Keyed by the Koin instance, so a new container leads to a new client.
     */
    private var retrofit: Pair<Koin, Retrofit>? = null

    private val hostInterceptor = Interceptor { chain ->
        val request = chain.request()
        // A value that does not parse as a URL is ignored, and the request goes out unchanged.
        val host = hostOverride?.toHttpUrlOrNull()
        chain.proceed(
            if (host == null) request
            else request.newBuilder()
                .url(request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build())
                .build()
        )
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    @Synchronized
    private fun getRetrofit(): Retrofit {
        val koin = getKoin()
        // Identity check: only the very same container reuses the cached Retrofit.
        retrofit?.takeIf { it.first === koin }?.let { return it.second }
        val client = OkHttpClient.Builder()
            .addInterceptor(hostInterceptor)
            .addInterceptor(koin.get<RequestInterceptor>())
            .authenticator(koin.get<TokenAuthenticator>())
            .build()
        return Retrofit.Builder()
            .baseUrl(koin.get<Environment>().baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .also { retrofit = koin to it }
    }

    fun <T> createApiService(service: Class<T>): T = getRetrofit().create(service)

    /**
     * HTTP errors become HttpError (body read as HttpExceptionError), I/O failures NetworkError,
     * cancellation JobCancellationError, anything else an Error with the throwable's message.
     */
    fun handleException(throwable: Throwable): Result<Nothing> = when (throwable) {
        is HttpException -> Result.HttpError(
            try {
                // An unreadable or unparsable error body falls back to the HTTP code and message.
                throwable.response()?.errorBody()?.string()
                    ?.let { moshi.adapter(HttpExceptionError::class.java).fromJson(it) }
            } catch (e: Exception) {
                null
            } ?: HttpExceptionError(throwable.code(), throwable.message())
        )
        is IOException -> Result.NetworkError
        is CancellationException -> Result.JobCancellationError
        else -> Result.Error(ApiError("DEFAULT_ERROR", throwable.message ?: "Error string"))
    }

    /**
     * The JVM name avoids a signature clash with handleException(Throwable) above.
     */
    @JvmName("handleThrowable")
    fun Throwable.handleException(): Result<Nothing> = handleException(this)

    /**
     * Cancellation is returned as JobCancellationError, not rethrown.
     */
    suspend fun <T> safeCall(call: suspend () -> Result<T>): Result<T> = try {
        call()
    } catch (throwable: Throwable) {
        Logger.e(throwable, " <- Exception")
        handleException(throwable)
    }

    /**
     * A response counts as success when its flag is set and the mapped data is not null;
     * otherwise its error code and first message become an ApiError.
     */
    suspend fun <ResponseType, UIModel : Any> makeRequest(
        mapper: ModelMapper<ResponseType, UIModel?>,
        request: suspend () -> MozComResponseEntity<ResponseType>
    ): Result<UIModel> = safeCall {
        val response = request()
        // A successful response whose mapped data is null still becomes an Error.
        response.responseData
            ?.takeIf { response.isSuccess }
            ?.let { mapper.map(it) }
            ?.let { Result.Success(it) }
            ?: Result.Error(
                ApiError(
                    response.error ?: "DEFAULT_ERROR",
                    response.messages?.firstOrNull() ?: response.error ?: "Error string"
                )
            )
    }

    suspend fun <ResponseType, UIModel : Any> execute(
        mapper: ModelMapper<ResponseType, UIModel?>,
        request: suspend () -> MozComResponseEntity<ResponseType>
    ): Result<UIModel> = makeRequest(mapper, request)

    /**
     * Succeeds with Unit when the request does not throw.
     */
    suspend fun execute(request: suspend () -> Unit): Result<Unit> = safeCall {
        Result.Success(request())
    }
}
