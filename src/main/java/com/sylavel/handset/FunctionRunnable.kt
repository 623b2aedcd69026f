/*
 * Wraps a Kotlin lambda as a Runnable that invokes it on each run.
 */
package com.sylavel.handset

internal class FunctionRunnable(private val function: () -> Unit): Runnable {
    override fun run() {
        function()
    }
}
