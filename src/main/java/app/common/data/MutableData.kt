/*
 * A thin LiveData subclass: post queues the value for the main thread, while update sets it at
 * once and must be called there.
 */
package app.common.data

import androidx.lifecycle.MutableLiveData

/** The view models' LiveData: post from any thread, update on the main thread. */
open class MutableData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun post(value: T) = postValue(value)

    fun update(value: T) {
        setValue(value)
    }
}
