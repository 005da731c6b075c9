/*
 * Defers building a component: load runs off the event thread through AsyncUpdater, and its result
 * replaces the panel's content on that thread. The link and autoload both go through loadLater,
 * and dispose cancels a pending load.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JButton
import javax.swing.JComponent

/** Shows a link until it is clicked, or loads at once when isAutoload; then what load returns. */
class LazyPanel<T : JComponent>(project: Project, loadText: @NlsContexts.LinkLabel String, isAutoload: Boolean,
                                private val load: (ProgressIndicator) -> T) : BorderLayoutPanel(), Disposable {
  private val updater = AsyncUpdater(project)

  init {
    if (isAutoload) loadLater(false)
    else addToCenter(JButton("<html><a href=''>$loadText</a>").apply {
      isBorderPainted = false
      isContentAreaFilled = false
      addActionListener { loadLater(false) }
    })
  }

  fun loadLater(requestFocus: Boolean) = updater.launch({ load(object : ProgressIndicator {}) }) {
    removeAll()
    addToCenter(it)
    // revalidate re-lays out the panel, since its children change after it may already be shown.
    revalidate()
    if (requestFocus) it.requestFocusInWindow()
  }

  override fun dispose() = updater.cancel()
}
