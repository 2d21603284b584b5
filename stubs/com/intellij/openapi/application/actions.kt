// Stand-in for the host IDE's API: code run under the read lock; here at once, on the calling thread.
package com.intellij.openapi.application

fun <T> runReadActionBlocking(action: () -> T): T = action()
