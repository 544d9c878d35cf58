/*
 * Carries one search state. Each factory sets the status and only its own field, leaving the other
 * null. The out variance lets a result be passed where a supertype result is expected.
 */
package places.viewmodel

/**
 * The state of a search: loading, a successful result in [data], or a failure in [error].
 */
data class SearchResult<out T>(val status: Status, val data: T? = null, val error: Throwable? = null) {
  enum class Status { LOADING, SUCCESS, ERROR }

  companion object {
    fun <T> loading(): SearchResult<T> = SearchResult(Status.LOADING)
    fun <T> success(data: T): SearchResult<T> = SearchResult(Status.SUCCESS, data = data)
    fun <T> error(error: Throwable): SearchResult<T> = SearchResult(Status.ERROR, error = error)
  }
}
