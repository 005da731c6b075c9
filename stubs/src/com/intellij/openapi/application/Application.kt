// Stand-in for the IDE platform.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

object Application {
  var isInternal = false
  var isUnitTestMode = false
}

object ApplicationManager {
  fun getApplication() = Application
}

val Dispatchers.EDT get() = Swing

/**
 * Runs action directly, no read lock.
 */
suspend fun <T> readAction(action: () -> T) = action()
