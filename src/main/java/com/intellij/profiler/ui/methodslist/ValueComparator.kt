/*
 * Orders regular items ascending by totalValue, not ownValue, via compareValues, with null sorting
 * first.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.model.CalleesListItem

class ValueComparator: Comparator<CalleesListItem.Regular> {
  override fun compare(a: CalleesListItem.Regular, b: CalleesListItem.Regular): Int = compareValues(a.totalValue, b.totalValue)
}
