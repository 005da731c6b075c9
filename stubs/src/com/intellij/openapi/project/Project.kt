// Stand-in for the IDE platform: the open project, on a source folder.
package com.intellij.openapi.project

import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class Project(val sourceRoot: Path) {
  var isDumb = false

  val log = CopyOnWriteArrayList<String>()

  fun show(line: String) {
    println(line)
    log += line
  }
}

object DumbService {
  fun isDumb(project: Project) = project.isDumb
}
