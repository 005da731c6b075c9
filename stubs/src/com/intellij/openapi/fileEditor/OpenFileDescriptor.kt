// Stand-in for the IDE platform: the editor, which shows where it went as a line.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.project.Project
import java.io.File

class OpenFileDescriptor(project: Project, private val file: File, private val offset: Int) {
  private var preview = false

  fun setUsePreviewTab(usePreviewTab: Boolean) = apply { preview = usePreviewTab }

  fun navigateInEditor(project: Project, requestFocus: Boolean) = project.show("opened $file:$offset" + if (preview) " in preview" else "")
}
