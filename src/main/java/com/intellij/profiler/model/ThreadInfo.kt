/*
 * A thread keyed by name alone; same-named threads share one model.
 */
package com.intellij.profiler.model

data class ThreadInfo(val name: String)
