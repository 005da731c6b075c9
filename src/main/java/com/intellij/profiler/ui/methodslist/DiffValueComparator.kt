/*
 * Orders diff items ascending by diffValue via compareValues, where a null sorts before any value.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.model.CalleesListItem

class DiffValueComparator: Comparator<CalleesListItem.Diff> {
  override fun compare(a: CalleesListItem.Diff, b: CalleesListItem.Diff): Int = compareValues(a.diffValue, b.diffValue)
}
