package com.intellij.profiler

import java.io.File

/**
 * Pairs a snapshot file with whether createSnapshotFile marked it temporary.
 */
data class SnapshotFile(val file: File, val isTemp: Boolean)
