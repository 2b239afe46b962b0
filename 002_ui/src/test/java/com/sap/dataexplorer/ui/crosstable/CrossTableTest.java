/*
 * Checks that the cross table composite lays out an OLAP cross table as a grid, with regions on
 * the columns and countries on the rows. The test runs a summing query through a data-table
 * provider and builds the cross table by hand from the result rows. It then opens the cross table
 * in a fresh shell and reads every cell text back. The shell is disposed after each test.
 */
package com.sap.dataexplorer.ui.crosstable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.NullProgressMonitor;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.olap.impl.AxisHierarchyImpl;
import com.sap.dataexplorer.core.olap.impl.AxisImpl;
import com.sap.dataexplorer.core.olap.impl.CellImpl;
import com.sap.dataexplorer.core.olap.impl.CrossTableImpl;
import com.sap.dataexplorer.core.olap.impl.MemberImpl;
import com.sap.dataexplorer.core.olap.impl.TupleImpl;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.ui.controls.swt.composites.cubeview.Grid;

/**
 * The cross table shows the sums of a query, one axis per dimension.
 */
class CrossTableTest {
	/**
	 * A new shell on the current display for each test, holding the composite.
	 */
	private final Shell shell = new Shell(Display.getCurrent());

	@AfterEach
	void closeShell() {
		shell.dispose();
	}

	@Test
	void eachSumIsInTheRowOfItsCountryAndTheColumnOfItsRegionAndAPairWithoutRowsIsEmpty() throws Exception {
		DataTable table = DataTableFactory.INSTANCE.createDataTable("Sales");
		DataTableFactory.INSTANCE.createDataColumn(table, "Region", String.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Country", String.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Sales", Double.class);
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "Europe", "Germany", 10.0 });
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "Asia", "Japan", 4.0 });
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "Europe", "France", 7.0 });
		// Germany appears twice in Europe, so its sum is 10 + 5 = 15.
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "Europe", "Germany", 5.0 });
		Query query = QueryFactory.INSTANCE.createQuery();
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject("Region"));
		query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject("Country"));
		query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject("Sales", AggregationFunction.SUM));
		List<? extends DataRow> rows = DataProviderFactory.INSTANCE.createDataTableDataProvider("Sales", "Sample", table)
				.createQueryExecutor().executeQuery(query, new NullProgressMonitor(), 0).getDataTable().getRows();

		// an axis per dimension with a tuple per distinct value; a cell per pair, the first axis running fastest
		CrossTableImpl crossTable = new CrossTableImpl();
		List<List<Object>> values = Arrays.asList(new ArrayList<Object>(), new ArrayList<Object>());
		for (int i = 0; i < 2; i++) {
			AxisImpl axis = new AxisImpl(crossTable);
			axis.getHierarchies().add(new AxisHierarchyImpl(axis, i == 0 ? "Region" : "Country"));
			crossTable.getAxes().add(axis);
			for (DataRow row : rows) {
				// contains keeps each value once, in the order the result rows first show it:
				// Europe then Asia, and Germany, Japan then France.
				if (!values.get(i).contains(row.getValue(i))) {
					values.get(i).add(row.getValue(i));
					axis.getTuples().add(new TupleImpl(new MemberImpl[] { new MemberImpl((String) row.getValue(i), (String) row.getValue(i)) }));
				}
			}
		}
		// Region has 2 values and Country has 3, so the ordinals run from 0 to 5. Ordinal 3 is
		// region 3 % 2 = 1, Asia, and country 3 / 2 = 1, Japan, whose sum is 4.0.
		for (int ordinal = 0; ordinal < values.get(0).size() * values.get(1).size(); ordinal++) {
			List<Object> pair = Arrays.asList(values.get(0).get(ordinal % values.get(0).size()), values.get(1).get(ordinal / values.get(0).size()));
			// A pair without a result row, such as Asia and Germany, gets a null cell, which the
			// grid must show as empty text.
			String sum = rows.stream().filter(row -> Arrays.asList(row.getValue(0), row.getValue(1)).equals(pair))
					.map(row -> row.getValue(2).toString()).findFirst().orElse(null);
			crossTable.getCells().add(new CellImpl(ordinal, sum, sum));
		}
		shell.setLayout(new FillLayout());
		CrossTableComposite composite = new CrossTableComposite(shell, SWT.NONE);
		composite.setCrossTable(crossTable);
		shell.open();

		// the regions on the columns and the countries on the rows, after the header row and column
		Grid grid = composite.getGrid();
		List<List<String>> texts = new ArrayList<List<String>>();
		// Reads the whole grid, header row and column included, so the assertion covers the layout
		// as well as the values.
		for (int row = 0; row < grid.getRowCount(); row++) {
			List<String> text = new ArrayList<String>();
			for (int column = 0; column < grid.getColumnCount(); column++) {
				text.add(grid.getCellInfo(row, column).getText());
			}
			texts.add(text);
		}
		// The header corner shows the row dimension's name, Country.
		assertEquals(Arrays.asList(
				Arrays.asList("Country", "Europe", "Asia"),
				Arrays.asList("Germany", "15.0", ""),
				Arrays.asList("Japan", "", "4.0"),
				Arrays.asList("France", "7.0", "")), texts);
	}
}
