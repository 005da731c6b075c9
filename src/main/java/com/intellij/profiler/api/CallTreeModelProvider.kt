/*
 * Supplies a call tree model for each profiled thread, keyed by ThreadInfo.
 */
package com.intellij.profiler.api

import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo

interface CallTreeModelProvider {
  val model: Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>
}
