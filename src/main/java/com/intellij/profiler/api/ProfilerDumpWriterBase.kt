/*
 * Base for dump writers: dumpFileName appends the timestamp, to the millisecond in the default
 * time zone, to the name, and subclasses write the dump.
 */
package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import java.io.File
import java.text.SimpleDateFormat

abstract class ProfilerDumpWriterBase(name: String, timestamp: Long, val project: Project?) {
  val dumpFileName = name + SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss-SSS").format(timestamp)

  abstract fun writeDump(outputFile: File, indicator: ProgressIndicator)
}
