// Stand-in for the IDE platform, handed on to Caffeine.
package com.intellij.util.containers

import com.github.benmanes.caffeine.cache.Caffeine
import java.util.concurrent.ConcurrentMap

object ContainerUtil {
  fun <K : Any, V : Any> createConcurrentSoftValueMap(): ConcurrentMap<K, V> = Caffeine.newBuilder().softValues().build<K, V>().asMap()
}
