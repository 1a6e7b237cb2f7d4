/*
 * Replaces each response body with a ProgressResponseBody tied to this interceptor's task id,
 * passing an expected size taken from an uncompressed-length header. The request goes out
 * unchanged, and the size stays null when the header is missing, empty or not a number.
 */
package com.prinonix.networkclient.interceptors

import com.prinonix.networkclient.helpers.ProgressResponseBody
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor(private val taskId: String): Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request()).newBuilder()
        // Compressed responses length does matter, and it's harder to get
        // So lets obtain a file size from the uncompressed headers
        var responseFileSize: Long? = null
        val fileSizeHeader = "X-Uncompressed-Content-Length"
        var headerValueSize = originalResponse.build().headers[fileSizeHeader.lowercase()]
        if (headerValueSize == null){
            headerValueSize = originalResponse.build().headers[fileSizeHeader]
        }
        if (headerValueSize != null && headerValueSize.isNotEmpty()){
            // A value such as "abc" yields null here rather than throwing, so progress is then
            // tracked without a known total.
            responseFileSize = headerValueSize.toLongOrNull()
        }

        // The !! throws if the response carries no body.
        val progressResponse = originalResponse.body(
            ProgressResponseBody(originalResponse.build().body!!, taskId, responseFileSize)
        ).build()

        return progressResponse
    }
}
