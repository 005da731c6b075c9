package com.intellij.profiler.ui.threadview

import com.intellij.profiler.ui.timeline.DefaultNode
import com.intellij.profiler.ui.timeline.DefaultTimelineCellRenderer
import com.intellij.profiler.ui.timeline.TimelineComponent
import com.intellij.profiler.ui.timeline.TimelineModel
import com.intellij.ui.JBColor

class ExampleThreadCellRenderer : DefaultTimelineCellRenderer<DefaultNode<String>, ExampleThreadContinuousView.Event>() {
  /**
   * An interval with null content also gets the inherited default background, as does a null from
   * initEventColors.
   */
  override fun getBackground(panel: TimelineComponent<*, ExampleThreadContinuousView.Event>,
                             node: TimelineModel.TimelineInterval<ExampleThreadContinuousView.Event>): JBColor {
    // falls back to the default color when the event has no color of its own
    return node.content?.let { it.initEventColors() } ?: super.getBackground(panel, node)
  }
}
