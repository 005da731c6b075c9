package com.intellij.profiler.ui

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.*

private val scopes = ConcurrentHashMap<Project, CoroutineScope>()

fun profilerUiScope(project: Project): CoroutineScope =
  scopes.computeIfAbsent(project) { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

/** Computes off the Swing thread, then shows on it; a new update cancels the last, so no old result shows. */
internal class AsyncUpdater(private val project: Project) {
  private var job: Job? = null

  @Synchronized
  fun <T> launch(compute: () -> T, show: (T) -> Unit) {
    cancel()
    job = profilerUiScope(project).launch {
      val data = compute()
      withContext(Dispatchers.EDT) { show(data) }
    }
  }

  @Synchronized
  fun cancel() {
    job?.cancel()
  }
}
