// Stand-in for the IDE platform.
package com.intellij.ui.tabs

class TabInfo(val component: javax.swing.JComponent) {
  var text = ""

  fun setText(text: String) = apply { this.text = text }
}
