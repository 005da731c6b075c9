/*
 * A sortable three-column table whose rows are swapped in by setDataAsync: the model is computed
 * off the event thread, then on the event thread the items are replaced and the table is told.
 * Value columns render with the metric's unit, and selection reports the item at the model row
 * behind the sorter.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CalleesListItem
import com.intellij.profiler.model.CalleesListModel
import com.intellij.profiler.ui.methodslist.OwnValueComparator
import com.intellij.profiler.ui.methodslist.ValueComparator
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.ListSelectionModel
import javax.swing.RowSorter
import javax.swing.SortOrder
import javax.swing.table.*

/** Methods with their total and own values, biggest total first; onSelect gets the selected item or null. */
class CalleesListComponent(tabsManager: ProfilerTabsManager, parentDisposable: Disposable, private val metric: ValueMetric,
                           tabName: CommonProfilerTabNameWithId = CommonProfilerTabNameWithId.CALLEE_LIST,
                           onSelect: (CalleesListItem<BaseCallStackElement>?) -> Unit = {}) : JScrollPane() {
  private var items = emptyList<CalleesListItem<BaseCallStackElement>>()
  private val tableModel = object : AbstractTableModel() {
    override fun getRowCount() = items.size
    override fun getColumnCount() = 3
    override fun getColumnName(column: Int) = arrayOf("Method", "Total", "Own")[column]

    // The value columns hold the item, which their comparators take.
    override fun getValueAt(row: Int, column: Int): Any = if (column == 0) items[row].call else items[row]
  }
  private val table = JTable(tableModel)
  private val updater = AsyncUpdater(tabsManager.project)

  init {
    name = tabName.name
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION)
    table.rowSorter = TableRowSorter(tableModel).apply {
      setComparator(1, ValueComparator())
      setComparator(2, OwnValueComparator())
      // The comparators sort ascending, so this descending key lists the largest total first;
      // header clicks can change it.
      sortKeys = listOf(RowSorter.SortKey(1, SortOrder.DESCENDING))
    }
    table.columnModel.getColumn(1).cellRenderer = valueRenderer { it.totalValue }
    table.columnModel.getColumn(2).cellRenderer = valueRenderer { it.ownValue }
    table.selectionModel.addListSelectionListener {
      // valueIsAdjusting skips intermediate events. The view row is mapped through the sorter, so
      // with model totals 5, 6 and 4, view row 0 is model row 1.
      if (!it.valueIsAdjusting) onSelect(table.selectedRow.takeIf { it >= 0 }?.let { items[table.convertRowIndexToModel(it)] })
    }
    setViewportView(table)
    // Stops a pending update, so a result still being computed is not shown after the parent is
    // disposed.
    Disposer.register(parentDisposable) { updater.cancel() }
  }

  fun setDataAsync(compute: () -> CalleesListModel<BaseCallStackElement, CalleesListItem<BaseCallStackElement>>) =
    updater.launch(compute) {
      items = it.items
      tableModel.fireTableDataChanged()
    }

  private fun valueRenderer(valueOf: (CalleesListItem.Regular) -> Long) = object : DefaultTableCellRenderer() {
    init {
      horizontalAlignment = RIGHT
    }

    override fun setValue(value: Any?) {
      // Only Regular items render here; any other item type fails the cast.
      text = metric.format(valueOf(value as CalleesListItem.Regular))
    }
  }
}
