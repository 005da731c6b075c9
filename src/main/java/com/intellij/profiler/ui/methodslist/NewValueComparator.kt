/*
 * Orders diff items ascending by newValue via compareValues, so a null newValue sorts first.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.model.CalleesListItem

class NewValueComparator: Comparator<CalleesListItem.Diff> {
  override fun compare(a: CalleesListItem.Diff, b: CalleesListItem.Diff): Int = compareValues(a.newValue, b.newValue)
}
