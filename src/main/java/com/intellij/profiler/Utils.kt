/*
 * Provides profiler helpers: hex parsing, temporary dump files, choosing where snapshot files go,
 * jumping from a call-stack element to source, byte-prefix checks and compact duration text.
 * Navigation starts in navigateToSourceInBackground, which runs in the project's profiler UI scope
 * under background progress. It stops early in dumb mode, resolves navigatables, then on the EDT
 * either navigates at once or shows a chooser popup. The chosen element reaches doNavigate, by
 * default performNavigate, which reads the file and offset in read actions and opens the editor on
 * the EDT.
 */
package com.intellij.profiler

import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator
import com.intellij.ide.util.DefaultPsiElementCellRenderer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.checkCanceled
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ProfilerDumpWriterBase
import com.intellij.profiler.ui.profilerUiScope
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.util.PsiUtilCore
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.Consumer
import com.intellij.util.SystemProperties
import java.awt.event.MouseEvent
import java.io.File
import java.nio.file.Path
import java.time.Duration
import javax.swing.JComponent
import kotlin.io.path.exists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

/**
 * Created once, on the first dtraceOutputFile call, and shared by every dump file made after that.
 */
private val profilerDumpsDir by lazy {
  FileUtil.createTempDirectory("idea-profiler-dumps", "", false)
}

/**
 * Strips a leading "0x" and parses base 16, so "0x1f" gives 31; a non-hex string throws
 * NumberFormatException.
 */
fun String.parseHexLong(): Long = removePrefix("0x").toLong(16)
fun String.parseHexInt(): Int = removePrefix("0x").toInt(16)

/**
 * True in internal mode or unit-test mode.
 */
fun keepTempProfilerFiles(): Boolean = ApplicationManager.getApplication().let { it.isInternal || it.isUnitTestMode }

/**
 * The file name starts with "raw-dtrace-" and the pid and ends in ".dump", inside the shared dumps
 * directory.
 */
fun dtraceOutputFile(pid: Int): File =
  FileUtil.createTempFile(profilerDumpsDir, "raw-dtrace-$pid", ".dump", true, false)

@NlsSafe
fun Throwable.explain(@Nls prefix: String): String {
  require(prefix.isNotEmpty())
  return buildString {
    append(prefix).append(": ").append(this@explain.javaClass.canonicalName)
    message?.let {
      append(": $message")
    }
  }
}

/**
 * A non-blank configured folder wins over the default. If the folder exists, the writer's dump
 * name is sanitized and findSequentNonexistentFile picks a name not yet taken. The result counts
 * as temporary only in unit-test mode. Otherwise a temp file with prefix type is used and is
 * always marked temporary.
 */
fun createSnapshotFile(name: String, timestamp: Long, type: String, ext: String): SnapshotFile {
  val folderName = CommonProfilerUISettings.getInstance().state.snapshotOptions.folder
  val defaultFolder = folderName?.takeIf { it.isNotBlank() }?.let { Path.of(it) }
                      ?: getDefaultSnapshotFolder()
  val isTemp: Boolean
  val file =
    if (defaultFolder.exists()) {
      // The writer is only created to compute the dump file name
      val testFileName = object : ProfilerDumpWriterBase(name, timestamp, null) {
        override fun writeDump(outputFile: File, indicator: ProgressIndicator) {}
      }.dumpFileName
      isTemp = ApplicationManager.getApplication().isUnitTestMode
      FileUtil.findSequentNonexistentFile(defaultFolder.toFile(), FileUtil.sanitizeFileName(testFileName), ext)
    }
    else {
      isTemp = true
      FileUtil.createTempFile(type, ".$ext", false)
    }
  return SnapshotFile(file, isTemp)
}

/**
 * The snapshots.path system property overrides the default of IdeaSnapshots under the user home.
 * The folder is not created here.
 */
fun getDefaultSnapshotFolder(): Path {
  System.getProperty("snapshots.path")?.let {
    return Path.of(it)
  }
  val rootPath = SystemProperties.getUserHome()
  return Path.of(rootPath, "IdeaSnapshots")
}

/**
 * The popup appears at the mouse position when an event is given, otherwise at the component's
 * center.
 */
fun navigateToSourceWithSingleClick(project: Project, element: BaseCallStackElement, component: JComponent, event: MouseEvent? = null) {
  val popupPoint = event?.locationOnScreen?.let { RelativePoint.fromScreen(it) } ?: RelativePoint.getCenterOf(component)
  navigateToSourceInBackground(project, element, popupPoint, showWarnings = false, openInPreviewTab = true)
}

/**
 * Does the read actions off the EDT and switches to the EDT only to open the editor. It returns
 * silently when the navigation element is null or no longer valid.
 */
private suspend fun performNavigate(project: Project, element: NavigatablePsiElement, preview: Boolean = false) {
  withContext(Dispatchers.Default) {
    val virtualFile = readAction { element.navigationElement?.takeIf { it.isValid }?.let {
      PsiUtilCore.getVirtualFile(it)
    } } ?: return@withContext
    val offset = readAction { element.navigationElement.textOffset }
    withContext(Dispatchers.EDT) {
      OpenFileDescriptor(project, virtualFile, offset)
        .setUsePreviewTab(preview)
        .navigateInEditor(project, false)
    }
  }
}

fun navigateToSourceInBackground(
  project: Project,
  element: BaseCallStackElement,
  popupPoint: RelativePoint,
  onDumb: suspend () -> Unit = { },
  showWarnings: Boolean = true,
  openInPreviewTab: Boolean = false,
  doNavigate: suspend (NavigatablePsiElement) -> Unit = { performNavigate(project, it, openInPreviewTab) }
) {
  // In dumb mode only onDumb runs. An empty result shows a balloon only when showWarnings is set.
  profilerUiScope(project).launch {
    withBackgroundProgress(project, profilerMessage("ui.action.navigate"), true) {
      if (DumbService.isDumb(project)) {
        onDumb()
        return@withBackgroundProgress
      }

      val virtualMethods = element.calcNavigatables(project)
      if (virtualMethods.isEmpty()) {
        if (showWarnings) {
          ProfilerToolWindowManager.getInstance(project).showWarningBalloon(profilerMessage("profiler.declarationNotFound"))
        }
        return@withBackgroundProgress
      }

      // Stops here if progress was cancelled, before any popup is shown.
      checkCanceled()
      withContext(Dispatchers.EDT) {
        // A choice from the popup comes after this block ends, so it navigates in the UI scope.
        profilerUiScope(project).navigateOrCreatePopup(virtualMethods, popupPoint, doNavigate)
      }
    }
  }
}

private fun CoroutineScope.navigateOrCreatePopup(navigatables: Array<NavigatablePsiElement>,
                                                 popupPoint: RelativePoint,
                                                 doNavigate: suspend (NavigatablePsiElement) -> Unit) {
  // Launches one coroutine per chosen element in this scope and skips elements that became
  // invalid.
  val callback = Consumer { elements: Array<NavigatablePsiElement> ->
    for (element in elements) {
      if (element.isValid) {
        launch {
          doNavigate(element)
        }
      }
    }
  }

  val popup: JBPopup? = PsiElementListNavigator.navigateOrCreatePopup(
    navigatables,
    profilerMessage("profiler.selectOverload"),
    null,
    DefaultPsiElementCellRenderer(),
    null,
    callback
  )
  // The popup is null when no chooser is needed, so nothing is shown then.
  popup?.show(popupPoint)
}

/**
 * Magic [1,2] against [1,2,3] gives true. Magic longer than the array gives false. Empty magic
 * gives true.
 */
fun isPrefixTo(magic: ByteArray, array: ByteArray) =
  if (magic.size > array.size) false else magic.indices.all { magic[it] == array[it] }

/**
 * toHours counts total hours, so 5m7s gives "05:07", 1h2m3s gives "01:02:03" and 26h gives
 * "26:00:00".
 */
fun durationToCompactString(duration: Duration): String =
  if (duration.toHours() == 0L) {
    String.format("%02d:%02d", duration.toMinutesPart(), duration.toSecondsPart())
  }
  else {
    String.format("%02d:%02d:%02d", duration.toHours(), duration.toMinutesPart(), duration.toSecondsPart())
  }
