/*
 * Gives child panels the project their background updates run under.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.project.Project

interface ProfilerTabsManager {
  val project: Project
}
