package com.prinonix.networkclient.interceptors

import com.prinonix.networkclient.APIClientModule
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Attaches the token stored under alias to each request, and saves any replacement token the
 * server returns in the named response header.
 */
class BearerTokenInterceptor(private val alias: String, private val bearerAuthTokenResponseHeader: String): Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Retrieve our bearer token, if any is available.  If not, we simply continue without it.
        val currentBearerToken = APIClientModule.retrieveValue(alias)
        if (currentBearerToken != null){
            // Add the token to the header for this request
            request = request
                .newBuilder()
                .header("Authorization",  "Bearer $currentBearerToken")
                .build()
        }
        val response: Response = chain.proceed(request)
        // Is there an updated token from this request?
        val newBearerToken = response.header(bearerAuthTokenResponseHeader)
        // Any non-null header value, even an empty one, overwrites the stored token before the
        // response is returned.
        if (newBearerToken != null){
            // We have a new value, persist it
            APIClientModule.storeValue(newBearerToken, alias)
        }
        return response
    }
}
