// Stand-in for the IDE platform.
package com.intellij.ui.charts

class Coordinates<X : Number, Y : Number>(val x: X, val y: Y)

abstract class XYLineDataset<X : Number, Y : Number> {
  open var data: Iterable<Coordinates<X, Y>> = emptyList()
}
