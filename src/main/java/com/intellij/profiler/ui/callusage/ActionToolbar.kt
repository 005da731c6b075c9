/*
 * Builds a vertical toolbar, placed as ProfilerMethodsList, whose one toggle reads and writes the
 * shared CallTreeState, so every toolbar built here shows the same setting.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.*
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.profilerMessage
import javax.swing.JComponent

/** Its toggle turns navigation to the selected method on and off. */
fun createActionToolbar(target: JComponent): ActionToolbar {
  val callTreeState = CommonProfilerUISettings.getInstance().state.callTreeState
  val navigate = object : ToggleAction(profilerMessage("ui.action.navigate")) {
    // Read on each toolbar update, so a change made from another toolbar shows here too.
    override fun isSelected(e: AnActionEvent) = callTreeState.navigateToSelected

    override fun setSelected(e: AnActionEvent, state: Boolean) {
      callTreeState.navigateToSelected = state
    }
  }
  return ActionManager.getInstance().createActionToolbar("ProfilerMethodsList", DefaultActionGroup(navigate), false)
}
