package wd

/** One loaded item of a list: SUCCESS with its data, or ERROR without. */
class Resource<T>(val status: Status, val data: T? = null) {
    enum class Status { SUCCESS, ERROR }
}
