// Stand-in for the IDE platform: Java classes and method declarations in the project's source folder.
package com.intellij.psi

import com.intellij.openapi.project.Project
import java.io.File

class NavigatablePsiElement(val file: File, val textOffset: Int, private val text: String) {
  val isValid get() = file.isFile
  val navigationElement get() = this

  override fun toString() = text
}

class PsiClass(private val file: File) {
  /** Declarations: a type, the name and parameters, a body. */
  fun findMethodsByName(name: String) =
    Regex("""[\w>\]]\s+(${Regex.escape(name)}\s*\([^)]*\))[^;{]*\{""").findAll(file.readText())
      .map { NavigatablePsiElement(file, it.groups[1]!!.range.first, it.groups[1]!!.value) }.toList().toTypedArray()
}

class JavaPsiFacade(private val project: Project) {
  fun findClass(qualifiedName: String) =
    project.sourceRoot.resolve(qualifiedName.replace('.', '/') + ".java").toFile().takeIf { it.isFile }?.let(::PsiClass)

  companion object {
    fun getInstance(project: Project) = JavaPsiFacade(project)
  }
}
