/*
 * Identifiers set as the tab components' Swing names; the three helpers pick the SUB_ variant for
 * a sub-component and the main tab otherwise.
 */
package com.intellij.profiler.ui

enum class CommonProfilerTabNameWithId {
  METHOD_LIST, BACK_TRACES, MERGED_CALLEES, CALLEE_LIST, SUB_METHOD_LIST, SUB_BACK_TRACES, SUB_MERGED_CALLEES;

  companion object {
    fun getMethodList(isSubComponent: Boolean) = if (isSubComponent) SUB_METHOD_LIST else METHOD_LIST
    fun getBackTraces(isSubComponent: Boolean) = if (isSubComponent) SUB_BACK_TRACES else BACK_TRACES
    fun getMergedCallees(isSubComponent: Boolean) = if (isSubComponent) SUB_MERGED_CALLEES else MERGED_CALLEES
  }
}
