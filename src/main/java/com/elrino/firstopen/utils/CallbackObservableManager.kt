/*
 * Keeps listeners in a copy-on-write list, so onEach walks a snapshot and listeners may
 * unsubscribe during dispatch.
 */
package com.elrino.firstopen.utils

import java.util.concurrent.CopyOnWriteArrayList

abstract class CallbackObservableManager<T> {

    private  val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        listeners.add(listener)
    }

    fun onEach(block: (T) -> Unit) {
        listeners.forEach(block)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }
}
