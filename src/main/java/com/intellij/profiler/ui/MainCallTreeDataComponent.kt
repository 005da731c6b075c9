/*
 * Top panel for one thread's model: it is the ProfilerTabsManager for its children, hosts a
 * MainMethodsListComponent given the model, and offers a tree renderer that prints each node's
 * element and formatted value.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JTree
import javax.swing.tree.*

class MainCallTreeDataComponent(override val project: Project, model: RichCallTreeModel<BaseCallStackElement>, metric: ValueMetric) :
  BorderLayoutPanel(), ProfilerTabsManager, Disposable {
  val isSubComponent = false
  // Always METHOD_LIST here, since isSubComponent is false.
  val currentTabInfo get() = CommonProfilerTabNameWithId.getMethodList(isSubComponent)

  val callStackElementRenderer: TreeCellRenderer = object : DefaultTreeCellRenderer() {
    // Expects a DefaultMutableTreeNode holding a CallTreeNode, as CallTreePanel builds them;
    // element C.b with value 5 under SAMPLES draws "C.b  5 samples".
    override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean,
                                              row: Int, hasFocus: Boolean) =
      super.getTreeCellRendererComponent(tree, ((value as DefaultMutableTreeNode).userObject as CallTreeNode<*>).let {
        "${it.element}  ${metric.format(it.value)}"
      }, selected, expanded, leaf, row, hasFocus)
  }

  init {
    addToCenter(MainMethodsListComponent(this, metric).also { it.model = model })
  }

  override fun dispose() {
  }
}
