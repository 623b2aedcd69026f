package resource

import retrofit2.Response

/**
 * The outcome of one API call: ApiSuccess with the body, or ApiError.
 */
sealed class ApiResource<T> {
    companion object {
        fun <T> error(error: Throwable): ApiError<T> = ApiError(error.message ?: "unknown error")

        /** A successful response with a body is a success; anything else an error with the HTTP status. */
        fun <T> fromResponse(response: Response<T>): ApiResource<T> {
            val body = response.body()
            return if (response.isSuccessful && body != null) {
                ApiSuccess(body)
            } else {
                ApiError("HTTP ${response.code()}")
            }
        }
    }
}

class ApiSuccess<T>(val data: T) : ApiResource<T>()

class ApiError<T>(val errorMessage: String) : ApiResource<T>()
