// Stand-in for the IDE platform.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import javax.swing.Timer

fun interface Consumer<T> {
  fun consume(t: T)
}

object SystemProperties {
  fun getUserHome() = System.getProperty("user.home")
}

class Alarm(parentDisposable: Disposable) : Disposable {
  private val timers = mutableListOf<Timer>()

  init {
    Disposer.register(parentDisposable, this)
  }

  /**
   * After dispose, requests still run here; the platform's Alarm drops them.
   */
  fun addRequest(request: Runnable, delayMillis: Int) {
    timers += Timer(delayMillis) { request.run() }.apply {
      isRepeats = false
      start()
    }
  }

  fun cancelAllRequests() {
    timers.forEach { it.stop() }
    timers.clear()
  }

  override fun dispose() = cancelAllRequests()
}
