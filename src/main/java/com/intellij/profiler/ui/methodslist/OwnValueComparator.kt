/*
 * Orders regular items ascending by ownValue via compareValues, where a null sorts before others.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.model.CalleesListItem

class OwnValueComparator: Comparator<CalleesListItem.Regular> {
  override fun compare(a: CalleesListItem.Regular, b: CalleesListItem.Regular): Int = compareValues(a.ownValue, b.ownValue)
}
