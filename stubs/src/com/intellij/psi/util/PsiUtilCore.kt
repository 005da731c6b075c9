// Stand-in for the IDE platform.
package com.intellij.psi.util

import com.intellij.psi.NavigatablePsiElement

object PsiUtilCore {
  fun getVirtualFile(element: NavigatablePsiElement?) = element?.file
}
