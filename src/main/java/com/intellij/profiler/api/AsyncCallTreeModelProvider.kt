/*
 * Supplies per-thread call tree models by building the whole map on the first read of model and
 * returning that same map afterward.
 */
package com.intellij.profiler.api

import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo

@Deprecated("use LazyCallTreeModelProviderImpl instead", ReplaceWith("LazyCallTreeModelProviderImpl"))
class AsyncCallTreeModelProvider(buildModel: () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>) : CallTreeModelProvider {
  /**
   * SYNCHRONIZED makes concurrent first reads wait for one buildModel call; if that call throws,
   * the next read calls it again.
   */
  private val modelLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { buildModel() }

  override val model get() = modelLazy.value
}
