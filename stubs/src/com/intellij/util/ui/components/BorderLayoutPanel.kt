// Stand-in for the IDE platform.
package com.intellij.util.ui.components

import java.awt.BorderLayout
import javax.swing.JComponent

open class BorderLayoutPanel : javax.swing.JPanel(BorderLayout()) {
  /**
   * Returns Unit, not the panel.
   */
  fun addToLeft(c: JComponent) = add(c, BorderLayout.WEST)
  fun addToCenter(c: JComponent) = add(c, BorderLayout.CENTER)
}
