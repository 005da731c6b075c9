/*
 * Orders diff items ascending by oldValue via compareValues, so a null oldValue sorts first.
 */
package com.intellij.profiler.ui.methodslist

import com.intellij.profiler.model.CalleesListItem

class OldValueComparator: Comparator<CalleesListItem.Diff> {
  override fun compare(a: CalleesListItem.Diff, b: CalleesListItem.Diff): Int = compareValues(a.oldValue, b.oldValue)
}
