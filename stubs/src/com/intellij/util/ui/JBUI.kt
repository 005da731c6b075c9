// Stand-in for the IDE platform.
package com.intellij.util.ui

import javax.swing.border.Border
import javax.swing.border.CompoundBorder

object JBUI {
  object Borders {
    fun compound(outside: Border?, inside: Border?) = CompoundBorder(outside, inside)
  }
}
