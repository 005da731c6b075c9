/*
 * Turns weighted stack samples into profiler views: a flat list of each method's total and own
 * values, and trees rooted at one method showing either its callees merged or its callers
 * reversed. Each per-method view keeps only the samples that contain the method, cuts them at its
 * outermost frame, and sums the weights along the cut paths.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

class CallTreeNode<T>(val element: T) {
  var value = 0L
    private set
  private val childrenByElement = LinkedHashMap<T, CallTreeNode<T>>()
  val children get() = childrenByElement.values

  fun add(path: List<T>, weight: Long) {
    value += weight
    // The receiver takes the weight once and every node down the path takes it too, so tree(a) fed
    // "bac" weighted 3 and "b" weighted 2 yields a=5(b=5(a=3(c=3))).
    path.fold(this) { node, e -> node.childrenByElement.getOrPut(e) { CallTreeNode(e) }.also { it.value += weight } }
  }
}

abstract class CallTree<T>(val root: CallTreeNode<T>)

class MergedCallTree<T>(root: CallTreeNode<T>) : CallTree<T>(root)

class BackTracesCallTree<T>(root: CallTreeNode<T>) : CallTree<T>(root)

/** Samples, each a stack from root to leaf and its weight. A method's part starts at its outermost frame. */
class RichCallTreeModel<T : BaseCallStackElement>(private val samples: List<Pair<List<T>, Long>>) {
  fun allCalleesList() = calleesOf(samples)

  fun calleesList(e: T) = calleesOf(parts(e) { s, i -> s.subList(i, s.size) })

  fun mergedCallTree(e: T) = MergedCallTree(tree(e, parts(e) { s, i -> s.subList(i + 1, s.size) }))

  fun mergedBackTraceTree(e: T) = BackTracesCallTree(tree(e, parts(e) { s, i -> s.subList(0, i).asReversed() }))

  private fun parts(e: T, part: (List<T>, Int) -> List<T>) =
    samples.mapNotNull { (stack, weight) -> stack.indexOf(e).takeIf { it >= 0 }?.let { part(stack, it) to weight } }

  private fun tree(e: T, paths: List<Pair<List<T>, Long>>) = CallTreeNode(e).apply { paths.forEach { add(it.first, it.second) } }

  /** A sample counts once toward a method's total, even where it recurses. */
  private fun calleesOf(stacks: List<Pair<List<T>, Long>>): CalleesListModel<BaseCallStackElement, CalleesListItem.Regular> {
    val total = LinkedHashMap<T, Long>()
    val own = HashMap<T, Long>()
    for ((stack, weight) in stacks) {
      stack.toSet().forEach { total.merge(it, weight, Long::plus) }
      // Only the leaf frame earns own value; an empty stack throws here.
      own.merge(stack.last(), weight, Long::plus)
    }
    return CalleesListModel(total.map { (e, value) -> CalleesListItem.Regular(e, value, own[e] ?: 0) })
  }
}
