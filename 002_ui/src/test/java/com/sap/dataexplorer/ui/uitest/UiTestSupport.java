package com.sap.dataexplorer.ui.uitest;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.OutlineNode;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;

/**
 * What the UI tests share: a sample provider, the workbench page, waiting while the UI thread runs,
 * and finding widgets.
 */
public final class UiTestSupport {
	private UiTestSupport() {
	}

	/**
	 * A data-table provider with the columns Region, Country, Year, Sales and the given number of rows.
	 */
	public static DataProvider sampleProvider(int rows) {
		DataTable table = DataTableFactory.INSTANCE.createDataTable("Sales");
		DataTableFactory.INSTANCE.createDataColumn(table, "Region", String.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Country", String.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Year", Integer.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Sales", Double.class);
		String[] countries = { "Germany", "France", "USA", "Japan" };
		for (int i = 0; i < rows; i++) {
			DataTableFactory.INSTANCE.createDataRow(table, new Object[] { i % 2 == 0 ? "Europe" : "World",
					countries[i % 4], 2020 + i % 3, 100.0 + i });
		}
		return DataProviderFactory.INSTANCE.createDataTableDataProvider("Sales", "Sample", table);
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Runs the event loop until the condition holds; fails after 60 seconds.
	 */
	public static void waitUntil(String what, BooleanSupplier condition) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
	}

	/**
	 * The bounds of a cell, once the table is laid out so that a click there finds the cell.
	 */
	public static Rectangle cell(Table table, int row, int column) {
		waitUntil("the table's layout", () -> {
			Rectangle bounds = table.getItem(row).getBounds(column);
			return table.getItem(new Point(bounds.x + 2, bounds.y + bounds.height / 2)) == table.getItem(row);
		});
		return table.getItem(row).getBounds(column);
	}

	/**
	 * All controls of the given type below the control, itself included, in tree order.
	 */
	public static <T extends Control> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * The cell texts of a table, row by row.
	 */
	public static List<List<String>> rows(Table table) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < table.getItemCount(); i++) {
			List<String> row = new ArrayList<String>();
			for (int c = 0; c < table.getColumnCount(); c++) {
				row.add(table.getItem(i).getText(c));
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Selects the outline object of the query object with the given name in an outline's tree viewer.
	 */
	public static void selectInOutline(TreeViewer outline, String name) {
		List<OutlineNode> nodes = new ArrayList<OutlineNode>(Arrays.asList((OutlineNode) outline.getInput()));
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) instanceof OutlineObject && ((OutlineObject) nodes.get(i)).getQueryObject().getName().equals(name)) {
				outline.setSelection(new StructuredSelection(nodes.get(i)), true);
				return;
			}
			nodes.addAll(nodes.get(i).getChildren());
		}
		throw new IllegalArgumentException(name);
	}

	/**
	 * Runs the action with the display rethrowing what a listener throws, which the workbench would only log.
	 */
	public static void rethrowingListenerExceptions(Display display, Runnable action) {
		Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
		display.setRuntimeExceptionHandler(e -> {
			throw e;
		});
		try {
			action.run();
		} finally {
			display.setRuntimeExceptionHandler(handler);
		}
	}
}
