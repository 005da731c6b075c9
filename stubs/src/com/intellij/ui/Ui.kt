// Stand-in for the IDE platform.
package com.intellij.ui

import java.awt.Color
import javax.swing.JComponent
import javax.swing.JSplitPane
import javax.swing.border.MatteBorder

object SideBorder {
  const val RIGHT = 4
}

object IdeBorderFactory {
  /** A line on the sides: 1 left, 2 top, 4 right, 8 bottom. */
  fun createBorder(sides: Int) = MatteBorder(sides shr 1 and 1, sides and 1, sides shr 3 and 1, sides shr 2 and 1, Color.GRAY)
}

open class OnePixelSplitter(vertical: Boolean, private val proportion: Float) : JSplitPane(if (vertical) JSplitPane.VERTICAL_SPLIT else JSplitPane.HORIZONTAL_SPLIT) {
  var firstComponent: JComponent?
    get() = leftComponent as JComponent?
    set(value) = setLeftComponent(value)
  var secondComponent: JComponent?
    get() = rightComponent as JComponent?
    set(value) = setRightComponent(value)

  override fun doLayout() {
    // Applies the proportion once; the platform splitter keeps it through resizes.
    if (dividerLocation < 0 && height > 0) setDividerLocation(proportion.toDouble())
    super.doLayout()
  }
}
