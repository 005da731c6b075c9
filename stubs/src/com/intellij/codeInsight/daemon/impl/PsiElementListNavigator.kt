// Stand-in for the IDE platform.
package com.intellij.codeInsight.daemon.impl

import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.psi.NavigatablePsiElement
import com.intellij.util.Consumer
import javax.swing.*

object PsiElementListNavigator {
  // Ignores findUsagesTitle and listUpdaterTask, which the platform uses for its popup.
  fun navigateOrCreatePopup(targets: Array<NavigatablePsiElement>, title: String, findUsagesTitle: String?, renderer: ListCellRenderer<Any>,
                            listUpdaterTask: Any?, consumer: Consumer<Array<NavigatablePsiElement>>): JBPopup? {
    if (targets.size == 1) {
      consumer.consume(targets)
      return null
    }
    val list = JList(targets).apply { cellRenderer = renderer }
    val menu = JPopupMenu().apply {
      add(JLabel(title))
      add(list)
    }
    list.addListSelectionListener {
      if (!it.valueIsAdjusting) {
        menu.isVisible = false
        consumer.consume(arrayOf(list.selectedValue))
      }
    }
    return JBPopup { menu.show(it.component, it.point.x, it.point.y) }
  }
}
