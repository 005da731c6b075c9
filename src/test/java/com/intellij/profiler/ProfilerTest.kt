/*
 * Tests the profiler code on a temp folder holding one C.java as the project, with letters naming
 * methods of class C; settle waits until the project's UI scope has no coroutines left. Navigation
 * and balloons are checked through the project's log, and several tests leave shared settings or
 * system properties changed.
 */
package com.intellij.profiler

import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.*
import com.intellij.profiler.model.*
import com.intellij.profiler.model.CalleesListItem.*
import com.intellij.profiler.ui.*
import com.intellij.profiler.ui.methodslist.*
import com.intellij.profiler.ui.threadview.ThreadChartDataset
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.charts.Coordinates
import java.awt.*
import java.io.File
import java.io.IOException
import java.nio.file.Path
import java.time.Duration
import javax.swing.*
import javax.swing.tree.DefaultMutableTreeNode
import kotlin.io.path.writeText
import kotlin.test.*
import kotlinx.coroutines.*
import org.junit.jupiter.api.io.TempDir

fun e(method: Char) = JavaCallStackElement("C", "$method")

/** A sample's frames are the letters of its string. */
fun model(vararg samples: Pair<String, Long>) = RichCallTreeModel<BaseCallStackElement>(samples.map { (s, w) -> s.map(::e) to w })

fun project(dir: Path) = Project(dir).also {
  dir.resolve("C.java").writeText("class C {\n  void a() {}\n  int b() {\n    return c();\n  }\n  int c() {}\n}")
}

/**
 * Loops because joined coroutines can launch more, such as the navigation started from the popup
 * callback; it never returns while some child keeps running.
 */
fun settle(project: Project) = runBlocking {
  val job = profilerUiScope(project).coroutineContext.job
  while (job.children.any()) job.children.toList().joinAll()
}

fun CallTreeNode<*>.dump(): String = "$element=$value" + children.joinToString(",", "(", ")") { it.dump() }

class UtilsTest {
  @Test
  fun `navigation opens the one declaration, warns of none, and waits in dumb mode`(@TempDir dir: Path) {
    val project = project(dir)
    val point = RelativePoint.fromScreen(Point())
    navigateToSourceInBackground(project, e('b'), point)
    navigateToSourceInBackground(project, e('d'), point)
    settle(project)
    // Compared as a set because the two navigations run concurrently; b opens at offset 30, and d,
    // which has no declaration, warns.
    assertEquals(setOf("opened $dir/C.java:30", "balloon on Profiler: Declaration not found"), project.log.toSet())
    project.isDumb = true
    var dumb = false
    navigateToSourceInBackground(project, e('b'), point, onDumb = { dumb = true })
    settle(project)
    assertTrue(dumb)
    assertEquals(2, project.log.size)
  }

  @Test
  fun `snapshot files take the next free name, a temp file or the default folder`(@TempDir dir: Path) {
    // This is the shared settings state, so the folder set below stays set after the test.
    val options = CommonProfilerUISettings.getInstance().state.snapshotOptions
    fun create() = createSnapshotFile("app", 0, "cpu", "jfr")
    options.folder = "$dir"
    val first = create().file.apply { createNewFile() }
    // createSnapshotFile only picks a name in an existing folder, so the file was created above to
    // take it; the next name gets 1 appended, and isTemp is false with unit test mode off.
    assertEquals(SnapshotFile(File(first.parent, first.nameWithoutExtension + "1.jfr"), false), create())
    options.folder = "$dir/missing"
    assertTrue(create().run { isTemp && file.exists() })
    options.folder = " "
    // The blank folder counts as unset, so the default folder is read from this property and the
    // file lands back in dir.
    System.setProperty("snapshots.path", "$dir")
    assertEquals(first.parentFile, create().file.parentFile)
  }

  @Test
  fun `dtrace dumps share one folder, kept in unit test mode`() {
    val first = dtraceOutputFile(1)
    assertTrue(first.name.startsWith("raw-dtrace-1") && first.exists())
    assertEquals(first.parentFile, dtraceOutputFile(2).parentFile)
    assertFalse(keepTempProfilerFiles())
    Application.isUnitTestMode = true
    assertTrue(keepTempProfilerFiles())
    // Reset so other tests, such as the snapshot one expecting isTemp false, see unit test mode
    // off.
    Application.isUnitTestMode = false
  }

  @Test
  fun `small helpers`() {
    assertEquals(31L, "0x1f".parseHexLong())
    assertEquals(31, "1f".parseHexInt())
    assertFailsWith<NumberFormatException> { "0x".parseHexInt() }
    assertEquals("Failed: java.io.IOException: disk full", IOException("disk full").explain("Failed"))
    assertEquals("Failed: java.io.IOException", IOException().explain("Failed"))
    assertFailsWith<IllegalArgumentException> { IOException().explain("") }
    val bytes = byteArrayOf(1, 2)
    assertEquals(listOf(true, true, false, false), listOf(byteArrayOf(), byteArrayOf(1), byteArrayOf(2), byteArrayOf(1, 2, 3)).map { isPrefixTo(it, bytes) })
    assertEquals("02:05", durationToCompactString(Duration.ofSeconds(125)))
    assertEquals("25:00:05", durationToCompactString(Duration.ofSeconds(90005)))
  }
}

class ModelTest {
  private val model = model("abac" to 3, "ab" to 2, "c" to 1)

  private fun CalleesListModel<*, Regular>.values() = items.joinToString { "${it.call} ${it.totalValue}/${it.ownValue}" }

  @Test
  fun `callees count a recursive sample once, from the method's outermost frame`() {
    // a and b each occur in the first two samples, 3+2=5, and c in the first and last, 3+1=4; own
    // values come from the leaves c (3+1) and b (2).
    assertEquals("C.a 5/0, C.b 5/2, C.c 4/4", model.allCalleesList().values())
    // Samples are cut at b into "bac" weighted 3 and "b" weighted 2, and "c" drops out.
    assertEquals("C.b 5/2, C.a 3/0, C.c 3/3", model.calleesList(e('b')).values())
    assertEquals("C.a=5(C.b=5(C.a=3(C.c=3())))", model.mergedCallTree(e('a')).root.dump())
    assertEquals("C.c=4(C.a=3(C.b=3(C.a=3())))", model.mergedBackTraceTree(e('c')).root.dump())
  }

  @Test
  fun `comparators sort ascending, a null first`() {
    fun <I : CalleesListItem<*>> List<I>.by(comparator: Comparator<in I>) = sortedWith(comparator).joinToString { "${it.call}" }
    val regular = listOf(Regular(e('a'), 2, 0), Regular(e('b'), 1, 3))
    assertEquals("C.b, C.a", regular.by(ValueComparator()))
    assertEquals("C.a, C.b", regular.by(OwnValueComparator()))
    val diff = listOf(Diff(e('a'), 1, null, 5), Diff(e('b'), null, 2, -1))
    assertEquals("C.b, C.a", diff.by(OldValueComparator()))
    assertEquals("C.a, C.b", diff.by(NewValueComparator()))
    assertEquals("C.b, C.a", diff.by(DiffValueComparator()))
  }

  @Test
  fun `models are built once, and again after a failed build`() {
    var builds = 0
    val provider = AsyncCallTreeModelProvider { if (++builds == 1) error("failed") else mapOf(ThreadInfo("main") to model) }
    assertFailsWith<IllegalStateException> { provider.model }
    assertSame(provider.model, provider.model)
    assertEquals(2, builds)
  }

  @Test
  fun `thread chart data is the given series, read-only`() {
    val series = listOf(Coordinates(1L, 2.0))
    val dataset = ThreadChartDataset(series)
    assertSame(series, dataset.data)
    assertFailsWith<IllegalStateException> { dataset.data = series }
  }
}

class MethodsListTest {
  /**
   * Depth-first, parents before children, so the trees found below come in hierarchy order, which
   * the destructuring relies on.
   */
  private fun Component.all(): List<Component> = listOf(this) + ((this as? Container)?.components?.flatMap { it.all() } ?: listOf())
  private inline fun <reified T> Component.find() = all().filterIsInstance<T>()

  private fun JTable.rows() = (0 until rowCount).joinToString { row ->
    (0..2).joinToString(" ") { (prepareRenderer(getCellRenderer(row, it), row, it) as JLabel).text }
  }

  private fun JTree.dump() = (model.root as DefaultMutableTreeNode?)?.let { (it.userObject as CallTreeNode<*>).dump() }

  @Test
  fun `methods list with its lazy tabs and navigation to the selected method`(@TempDir dir: Path) {
    val project = project(dir)
    val component = MainCallTreeDataComponent(project, model("abc" to 3, "ab" to 2, "ac" to 1), ValueMetric.SAMPLES)
    settle(project)
    val table = component.find<JTable>().single()
    // Totals are a 3+2+1=6, b 3+2=5 and c 3+1=4; b ends only "ab", giving own 2, and c ends the
    // other two, giving 3+1=4.
    assertEquals("C.a 6 samples 0 samples, C.b 5 samples 2 samples, C.c 4 samples 4 samples", table.rows())
    fun select(row: Int) {
      SwingUtilities.invokeAndWait { table.setRowSelectionInterval(row, row) }
      Thread.sleep(700)
      settle(project)
    }

    select(1)
    // The navigation toggle is a JToggleButton, not a JButton, so it stays off while every
    // JButton, such as a load link, is clicked.
    component.find<JButton>().forEach { it.doClick() }
    settle(project)
    val (backTraces, merged) = component.find<JTree>()
    val callees = component.find<JTable>()[1]
    // Row 1 is b, the second-largest total; its callers are a in both samples with b (3+2), and
    // its callees only c (3).
    assertEquals("C.b=5(C.a=5())", backTraces.dump())
    assertEquals("C.b=5(C.c=3())", merged.dump())
    assertEquals("C.b 5 samples 2 samples, C.c 3 samples 3 samples", callees.rows())
    assertEquals(listOf(), project.log)

    component.find<JToggleButton>().single().doClick()
    select(2)
    // Row 2 is c: its callers "ab" reversed weigh 3 and "a" weighs 1, and c's name at offset 62
    // opens in a preview tab.
    assertEquals("C.c=4(C.b=3(C.a=3()),C.a=1())", backTraces.dump())
    assertEquals(listOf("opened $dir/C.java:62 in preview"), project.log)

    SwingUtilities.invokeAndWait { component.find<MainMethodsListComponent>().single().model = model("b" to 7) }
    settle(project)
    // The new model's single sample gives b 7 total and 7 own.
    assertEquals("C.b 7 samples 7 samples", table.rows())
    assertNull(backTraces.dump())
    assertEquals("", callees.rows())
  }
}
