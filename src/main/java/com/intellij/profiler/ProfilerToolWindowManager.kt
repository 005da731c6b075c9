/*
 * Shows warning balloons for the Profiler tool window through the project's ToolWindowManager;
 * getInstance builds a new, stateless wrapper on every call.
 */
package com.intellij.profiler

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager

class ProfilerToolWindowManager(private val project: Project) {
  fun showWarningBalloon(message: String) = ToolWindowManager.getInstance(project).notifyByBalloon("Profiler", message)

  companion object {
    fun getInstance(project: Project) = ProfilerToolWindowManager(project)
  }
}
