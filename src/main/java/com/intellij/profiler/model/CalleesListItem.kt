package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

sealed class CalleesListItem<out T>(val call: T) {
  class Regular(call: BaseCallStackElement, val totalValue: Long, val ownValue: Long) : CalleesListItem<BaseCallStackElement>(call)

  /** Values in two snapshots; a side the method is missing from has none. */
  class Diff(call: BaseCallStackElement, val oldValue: Long?, val newValue: Long?, val diffValue: Long?) :
    CalleesListItem<BaseCallStackElement>(call)
}

class CalleesListModel<T, out I : CalleesListItem<T>>(val items: List<I>) {
  companion object {
    fun <T, I : CalleesListItem<T>> empty() = CalleesListModel<T, I>(emptyList())
  }
}
