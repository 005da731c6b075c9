/*
 * Presents a fixed iterable of Long-to-Double points as a read-only XYLineDataset.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.ui.charts.Coordinates
import com.intellij.ui.charts.XYLineDataset

class ThreadChartDataset(private val chart: Iterable<Coordinates<Long, Double>>) : XYLineDataset<Long, Double>() {
  override var data: Iterable<Coordinates<Long, Double>>
    get() {
      return chart
    }
    set(value) {
      // error throws IllegalStateException, so points can be supplied only through the
      // constructor.
      error("not supported")
    }
}
