/*
 * Reads UI text by key from a resource bundle; an unknown key throws MissingResourceException.
 */
package com.intellij.profiler

import java.util.ResourceBundle

fun profilerMessage(key: String): String = ResourceBundle.getBundle("messages.ProfilerBundle").getString(key)
