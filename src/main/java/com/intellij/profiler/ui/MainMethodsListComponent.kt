/*
 * Shows a profiler method list above three tabs (back traces, merged callees, callee list) that
 * are filled for the method selected in the list. A selection change can schedule a delayed jump
 * to the source, and it queues an asynchronous computation for each tab through LazyWrapper.
 * Results are memoized per selected element in soft-value caches, which live only as long as the
 * current model. Assigning a new model clears those caches and reloads the top list. Each
 * LazyWrapper keeps only its newest request and runs it when its panel loads, or again through
 * loadLater if the panel is already loaded.
 */
package com.intellij.profiler.ui

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.navigateToSourceWithSingleClick
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.BackTracesCallTree
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.model.MergedCallTree
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.ui.callusage.createActionToolbar
import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.SideBorder
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.Alarm
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import java.util.concurrent.ConcurrentMap
import javax.swing.JComponent

class MainMethodsListComponent(parentComponent: MainCallTreeDataComponent, metric: ValueMetric) : BorderLayoutPanel(), Disposable {
  private val backTraces = LazyWrapper(
    parentComponent.project,
    BackTracesPanel(parentComponent.project, parentComponent.callStackElementRenderer, metric,
                    CommonProfilerTabNameWithId.getBackTraces(parentComponent.isSubComponent)),
    profilerMessage("ui.compute.back.traces.action"),
    false
  )
  private val mergedCalls = LazyWrapper(
    parentComponent.project,
    MergedCalleesPanel(parentComponent.project, parentComponent.callStackElementRenderer, metric,
                       CommonProfilerTabNameWithId.getMergedCallees(parentComponent.isSubComponent)),
    profilerMessage("ui.compute.merged.callees.action"),
    false
  )
  private val bottomCalleesList = LazyWrapper(
    parentComponent.project,
    CalleesListComponent(parentComponent, this, metric),
    profilerMessage("ui.compute.callee.list.action"),
    false
  )

  /**
   * Trees are cached per selected element, so reselecting a method reuses its computed tree while
   * memory allows; soft values let the garbage collector drop entries under memory pressure.
   */
  private val backTracesCache: ConcurrentMap<BaseCallStackElement, BackTracesCallTree<BaseCallStackElement>> = Caffeine.newBuilder()
        .softValues()
        .build<BaseCallStackElement, BackTracesCallTree<BaseCallStackElement>>().asMap()
  private val mergedCallsCache: ConcurrentMap<BaseCallStackElement, MergedCallTree<BaseCallStackElement>> = Caffeine.newBuilder()
        .softValues()
        .build<BaseCallStackElement, MergedCallTree<BaseCallStackElement>>().asMap()
  private val bottomCalleesListCache: ConcurrentMap<BaseCallStackElement, CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>> =
    ContainerUtil.createConcurrentSoftValueMap()
  /**
   * The alarm is tied to this disposable, so pending navigation requests stop when the component
   * is disposed.
   */
  private val navigationDelayedAlarm = Alarm(this)

  val calleesList = CalleesListComponent(parentComponent, this@MainMethodsListComponent, metric,
                                         CommonProfilerTabNameWithId.getMethodList(parentComponent.isSubComponent)) { selectedCall ->
    val element = selectedCall?.call
    if (element != null
        && parentComponent.currentTabInfo == CommonProfilerTabNameWithId.METHOD_LIST
        && CommonProfilerUISettings.getInstance().state.callTreeState.navigateToSelected) {
      // Cancelling before adding makes the navigation wait for a pause: with several quick
      // selections, only the last one navigates, 250 ms after it was made.
      navigationDelayedAlarm.cancelAllRequests()
      navigationDelayedAlarm.addRequest({
                                          navigateToSourceWithSingleClick(parentComponent.project, element, this@MainMethodsListComponent)
                                        }, 250)
    }
    backTraces.update { list ->
      list.setDataAsync {
        // model is read when the asynchronous task runs, not when the selection changes.
        if (element == null) null else model?.let { m -> backTracesCache.getOrPut(element) { m.mergedBackTraceTree(element) } }
      }
    }
    mergedCalls.update { list ->
      list.setDataAsync {
        if (element == null) null else model?.let { m -> mergedCallsCache.getOrPut(element) { m.mergedCallTree(element) } }
      }
    }
    bottomCalleesList.update { list ->
      list.setDataAsync {
        // The callee list tab gets an empty model instead of null, both when there is no selection
        // and when there is no model.
        if (element == null) CalleesListModel.empty()
        else model?.let { m -> bottomCalleesListCache.getOrPut(element) { m.calleesList(element) } } ?: CalleesListModel.empty()
      }
    }
  }

  var model: RichCallTreeModel<BaseCallStackElement>? = null
    set(value) {
      // Assigning the same model again keeps the caches and skips recomputing the list.
      if (field == value) return
      field = value

      // The caches are cleared before the reload because their trees were built from the previous
      // model.
      backTracesCache.clear()
      mergedCallsCache.clear()
      bottomCalleesListCache.clear()
      update(value)
    }

  init {
    Disposer.register(parentComponent, this)
    // The lazy panels are disposed together with this component, and this component is disposed
    // with its parent.
    Disposer.register(this, backTraces.lazyPanel)
    Disposer.register(this, mergedCalls.lazyPanel)
    Disposer.register(this, bottomCalleesList.lazyPanel)

    val toolbar = createActionToolbar(this)
    val toolbarComponent = toolbar.component
    // The compound border adds a right-side divider while keeping the toolbar's own border.
    toolbarComponent.border = JBUI.Borders.compound(IdeBorderFactory.createBorder(SideBorder.RIGHT), toolbarComponent.border)
    addToLeft(toolbarComponent)

    val tabs = object : JBTabsImpl(null, this@MainMethodsListComponent) {}
    tabs.addTab(TabInfo(backTraces.lazyPanel).setText(profilerMessage("ui.backtrace.view.title")))
    tabs.addTab(TabInfo(mergedCalls.lazyPanel).setText(profilerMessage("ui.merged.calls.view.title")))
    tabs.addTab(TabInfo(bottomCalleesList.lazyPanel).setText(profilerMessage("ui.callee.list.view.title")))

    // The vertical split places the method list on top with 60% of the height.
    val splitter = OnePixelSplitter(true, 0.6f)
    splitter.firstComponent = calleesList
    splitter.secondComponent = tabs

    addToCenter(splitter)
    // model is still null during construction, so the list starts empty.
    update(model)
  }

  private fun update(model: RichCallTreeModel<BaseCallStackElement>?) {
    calleesList.setDataAsync {
      model?.allCalleesList() ?: CalleesListModel.empty()
    }
  }

  /**
   * Child panels and the alarm are released through their Disposer registrations.
   */
  override fun dispose() {
  }

  // Keeps the latest requested update and runs it once the panel has been loaded
  private class LazyWrapper<T : JComponent>(project: Project, component: T, loadText: @NlsContexts.LinkLabel String, isAutoload: Boolean) {
    /**
     * Only the newest task is kept; a call to update replaces any earlier task that has not run
     * yet.
     */
    private var pendingTask: ((T) -> Unit)? = null
    private var loaded: Boolean = false

    /**
     * The pending task runs on the component before loaded is set, so the first load shows the
     * newest selection.
     */
    private val load: (ProgressIndicator) -> T = {
      pendingTask?.invoke(component)
      loaded = true
      component
    }
    val lazyPanel: LazyPanel<T> = LazyPanel(project, loadText, isAutoload = isAutoload, load = load)

    fun update(task: (T) -> Unit) {
      pendingTask = task
      // Once loaded, loadLater(false) runs load again so the new task is applied; before that, the
      // task waits for the first load.
      if (loaded) {
        lazyPanel.loadLater(false)
      }
    }
  }
}
