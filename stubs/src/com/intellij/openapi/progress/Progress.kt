// Stand-in for the IDE platform.
package com.intellij.openapi.progress

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

interface ProgressIndicator

suspend fun checkCanceled() = coroutineContext.ensureActive()
