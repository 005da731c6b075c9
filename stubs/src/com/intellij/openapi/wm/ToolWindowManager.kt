// Stand-in for the IDE platform: tool windows, which show a balloon as a line.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

class ToolWindowManager(private val project: Project) {
  fun notifyByBalloon(toolWindowId: String, htmlBody: String) = project.show("balloon on $toolWindowId: $htmlBody")

  companion object {
    fun getInstance(project: Project) = ToolWindowManager(project)
  }
}
