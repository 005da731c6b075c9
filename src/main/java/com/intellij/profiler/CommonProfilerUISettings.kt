/*
 * One shared, mutable settings holder for navigating on selection and the snapshot folder;
 * getInstance returns the object itself.
 */
package com.intellij.profiler

object CommonProfilerUISettings {
  class CallTreeState(var navigateToSelected: Boolean = false)
  class SnapshotOptions(var folder: String? = null)
  class State {
    val callTreeState = CallTreeState()
    val snapshotOptions = SnapshotOptions()
  }

  val state = State()

  fun getInstance() = this
}
