// Stand-in for the IDE platform.
package com.intellij.ui.tabs.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.tabs.TabInfo

/**
 * Not registered with parentDisposable here.
 */
open class JBTabsImpl(project: Project?, parentDisposable: Disposable) : javax.swing.JTabbedPane() {
  fun addTab(info: TabInfo) = addTab(info.text, info.component)
}
