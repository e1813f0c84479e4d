/*
 * Declares suspending HTTP calls that each return an ApiResponse; only get takes an optional auth
 * value, and post, patch and put send a JSONObject body.
 */
package app.net

import org.json.JSONObject

interface HttpClient {
    suspend fun get(url: String, auth: String? = null): ApiResponse

    suspend fun post(
        url: String,
        body: JSONObject
    ): ApiResponse

    suspend fun patch(
        url: String,
        body: JSONObject
    ): ApiResponse

    suspend fun put(
        url: String,
        body: JSONObject
    ): ApiResponse

    suspend fun delete(url: String): ApiResponse
}
