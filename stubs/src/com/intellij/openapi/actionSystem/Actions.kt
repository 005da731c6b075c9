// Stand-in for the IDE platform: a toolbar of toggle buttons.
package com.intellij.openapi.actionSystem

import javax.swing.JToggleButton
import javax.swing.JToolBar
import javax.swing.SwingConstants

class AnActionEvent

abstract class ToggleAction(val text: String) {
  abstract fun isSelected(e: AnActionEvent): Boolean
  abstract fun setSelected(e: AnActionEvent, state: Boolean)
}

class DefaultActionGroup(vararg val actions: ToggleAction)

class ActionToolbar(group: DefaultActionGroup, horizontal: Boolean) {
  val component = JToolBar(if (horizontal) SwingConstants.HORIZONTAL else SwingConstants.VERTICAL).apply {
    isFloatable = false
    for (action in group.actions) {
      // isSelected is read only once here, while the platform toolbar re-reads it on each update.
      add(JToggleButton(action.text, action.isSelected(AnActionEvent())).apply {
        addItemListener { action.setSelected(AnActionEvent(), isSelected) }
      })
    }
  }
}

object ActionManager {
  fun getInstance() = this

  fun createActionToolbar(place: String, group: DefaultActionGroup, horizontal: Boolean) = ActionToolbar(group, horizontal)
}
