// Stand-in for the IDE platform.
package com.intellij.ide.util

class DefaultPsiElementCellRenderer : javax.swing.DefaultListCellRenderer()
