/*
 * Scroll panes that show a CallTree computed off the event thread through AsyncUpdater, with each
 * new request cancelling the last. The result is copied into DefaultMutableTreeNodes whose user
 * objects stay CallTreeNodes, which the given renderer reads.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTree
import com.intellij.profiler.model.CallTreeNode
import javax.swing.JScrollPane
import javax.swing.JTree
import javax.swing.tree.*

/** A call tree drawn by the renderer, opened one level; null shows none. */
abstract class CallTreePanel(project: Project, renderer: TreeCellRenderer, tabName: CommonProfilerTabNameWithId) : JScrollPane() {
  private val tree = JTree(DefaultTreeModel(null)).apply { cellRenderer = renderer }
  private val updater = AsyncUpdater(project)

  init {
    name = tabName.name
    setViewportView(tree)
  }

  fun setDataAsync(compute: () -> CallTree<*>?) = updater.launch(compute) {
    // The copy is made on the event thread, recursing once per tree level.
    tree.model = DefaultTreeModel(it?.root?.toTreeNode())
    tree.expandRow(0)
  }

  // Children keep CallTreeNode's first-seen order, so siblings appear in the order their paths
  // were added.
  private fun CallTreeNode<*>.toTreeNode(): DefaultMutableTreeNode =
    DefaultMutableTreeNode(this).also { node -> children.forEach { node.add(it.toTreeNode()) } }
}

class BackTracesPanel(project: Project, renderer: TreeCellRenderer, metric: ValueMetric, tabName: CommonProfilerTabNameWithId) :
  CallTreePanel(project, renderer, tabName)

class MergedCalleesPanel(project: Project, renderer: TreeCellRenderer, metric: ValueMetric, tabName: CommonProfilerTabNameWithId) :
  CallTreePanel(project, renderer, tabName)
