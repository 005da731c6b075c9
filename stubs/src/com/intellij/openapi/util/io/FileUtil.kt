// Stand-in for the IDE platform.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  private val tempDir get() = File(System.getProperty("java.io.tmpdir"))

  /**
   * File.deleteOnExit skips a nonempty directory, while the platform's version deletes one with
   * its contents.
   */
  fun createTempDirectory(prefix: String, suffix: String, deleteOnExit: Boolean) =
    createTempFile(tempDir, prefix, suffix, false, deleteOnExit).apply { mkdirs() }

  fun createTempFile(prefix: String, suffix: String, deleteOnExit: Boolean) = createTempFile(tempDir, prefix, suffix, true, deleteOnExit)

  fun createTempFile(dir: File, prefix: String, suffix: String, create: Boolean, deleteOnExit: Boolean): File =
    File.createTempFile(prefix, suffix, dir).apply {
      if (!create) delete()
      if (deleteOnExit) deleteOnExit()
    }

  /** The first free of prefix.ext, prefix1.ext, … */
  fun findSequentNonexistentFile(dir: File, prefix: String, ext: String) =
    generateSequence(0) { it + 1 }.map { File(dir, prefix + (if (it == 0) "" else it) + ".$ext") }.first { !it.exists() }

  fun sanitizeFileName(name: String) = name.replace(Regex("[^\\w.-]"), "_")
}
