// Stand-in for the IDE platform: shows each thread's methods list. Arguments: a folded-stacks file
// ("thread;frame;… weight", root first, a frame package.Class.method) and the project's source folder.
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.*
import com.intellij.profiler.model.*
import com.intellij.profiler.ui.MainCallTreeDataComponent
import java.io.File
import java.nio.file.Path
import javax.swing.*

fun main(args: Array<String>) {
  val provider = AsyncCallTreeModelProvider {
    File(args[0]).readLines().groupBy({ ThreadInfo(it.substringBefore(';')) }) { line ->
      line.substringBeforeLast(' ').split(';').drop(1).map {
        JavaCallStackElement(it.substringBeforeLast('.'), it.substringAfterLast('.'))
      } to line.substringAfterLast(' ').toLong()
    }.mapValues { RichCallTreeModel<BaseCallStackElement>(it.value) }
  }
  val project = Project(Path.of(args[1]))
  SwingUtilities.invokeLater {
    val tabs = JTabbedPane()
    provider.model.forEach { (thread, model) -> tabs.addTab(thread.name, MainCallTreeDataComponent(project, model, ValueMetric.SAMPLES)) }
    JFrame("Profiler").apply {
      defaultCloseOperation = JFrame.EXIT_ON_CLOSE
      add(tabs)
      setSize(1000, 700)
      isVisible = true
    }
  }
}
