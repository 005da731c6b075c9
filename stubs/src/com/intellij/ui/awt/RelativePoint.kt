// Stand-in for the IDE platform: a point in a component, or on the screen.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point

class RelativePoint(val component: Component?, val point: Point) {
  companion object {
    fun fromScreen(point: Point) = RelativePoint(null, point)
    fun getCenterOf(c: Component) = RelativePoint(c, Point(c.width / 2, c.height / 2))
  }
}
