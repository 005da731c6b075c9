// Stand-in for the IDE platform.
package com.intellij.openapi.ui.popup

import com.intellij.ui.awt.RelativePoint

fun interface JBPopup {
  fun show(point: RelativePoint)
}
