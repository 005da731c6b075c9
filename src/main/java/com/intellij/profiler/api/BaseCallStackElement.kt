package com.intellij.profiler.api

import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.NavigatablePsiElement

/** A call stack frame; equal by value, as it is a map key. */
abstract class BaseCallStackElement {
  abstract fun calcNavigatables(project: Project): Array<NavigatablePsiElement>
}

data class JavaCallStackElement(val className: String, val methodName: String) : BaseCallStackElement() {
  override fun calcNavigatables(project: Project) =
    JavaPsiFacade.getInstance(project).findClass(className)?.findMethodsByName(methodName) ?: emptyArray()

  override fun toString() = "$className.$methodName"
}
