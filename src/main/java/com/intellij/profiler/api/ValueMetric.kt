/*
 * Units for shown values; format appends the unit, so SAMPLES formats 5 as "5 samples".
 */
package com.intellij.profiler.api

enum class ValueMetric(private val unit: String) {
  SAMPLES("samples");

  fun format(value: Long) = "$value $unit"
}
