/*
 * Opens a separate shell for a CSV file. createCrossTable queries the file's provider once and
 * builds a two-axis cross table from the result. The window shows that table next to a column of
 * buttons. All three buttons share one MembersProvider that lists the first member of each tuple
 * on the first axis, and they print the captions chosen to standard output.
 */
package com.sap.dataexplorer.example;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.NullProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.olap.MembersProvider;
import com.sap.dataexplorer.core.olap.impl.AxisHierarchyImpl;
import com.sap.dataexplorer.core.olap.impl.AxisImpl;
import com.sap.dataexplorer.core.olap.impl.CellImpl;
import com.sap.dataexplorer.core.olap.impl.CrossTableImpl;
import com.sap.dataexplorer.core.olap.impl.MemberImpl;
import com.sap.dataexplorer.core.olap.impl.TupleImpl;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.ui.crosstable.CrossTableComposite;
import com.sap.dataexplorer.ui.dialogs.members.MemberValue;
import com.sap.dataexplorer.ui.dialogs.members.MembersCompositeOptions;
import com.sap.dataexplorer.ui.dialogs.members.MembersDialog;
import com.sap.dataexplorer.ui.dialogs.members.MembersPopup;
import com.sap.dataexplorer.ui.dialogs.members.SimpleMemberSelectorPopup;

/**
 * The -crosstable start: sums the first numeric column of a CSV file by its first two String columns through
 * the provider's query executor and shows the sums as a cross table in a window of the workbench, beside three
 * buttons that open the member selectors on the members of the first axis and print the captions picked.
 */
public final class CrossTableWindow {
	private CrossTableWindow() {
	}

	public static void open(Shell parent, File file) throws Exception {
		CrossTableImpl crossTable = createCrossTable(ExampleApplication.createDataProvider(file));
		// Ignores the axis index and always returns the first axis's members. Each call builds a
		// new list from the current tuples.
		MembersProvider members = axisIndex -> crossTable.getAxis(0).getTuples().stream().map(tuple -> tuple.getMember(0)).toList();
		Shell shell = new Shell(parent, SWT.SHELL_TRIM);
		shell.setText(file.getName());
		// Two columns: the cross table takes all free space, and the buttons stay at the top of
		// the second column.
		shell.setLayout(new GridLayout(2, false));
		CrossTableComposite view = new CrossTableComposite(shell, SWT.NONE);
		view.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		view.setCrossTable(crossTable);
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		buttons.setLayout(new FillLayout(SWT.VERTICAL));

		Button dialogButton = new Button(buttons, SWT.PUSH);
		dialogButton.setText("Members dialog...");
		dialogButton.addListener(SWT.Selection, e -> {
			MembersCompositeOptions options = new MembersCompositeOptions();
			options.setForMemberSelection(true);
			options.setAllowMultipleSelection(true);
			options.setAllowCustomValues(true);
			options.setAllowViewProperties(true);
			options.setAllowViewChildrenCount(true);
			options.setAllowDisplayMode(true);
			MembersDialog dialog = new MembersDialog(shell, members, options);
			if (dialog.open() == Window.OK) {
				// Printed only when the dialog ends with OK, one caption per selected value.
				dialog.getSelectedMemberValues().stream().map(MemberValue::getCaption).forEach(System.out::println);
			}
		});
		Button popupButton = new Button(buttons, SWT.PUSH);
		popupButton.setText("Members popup...");
		popupButton.addListener(SWT.Selection, e -> {
			MembersPopup popup = new MembersPopup(shell, members, new MembersCompositeOptions(), false);
			// Converts the button's bottom-left corner to display coordinates, so the 450 by 350
			// popup opens just below the button.
			Point below = popupButton.toDisplay(0, popupButton.getSize().y);
			if (popup.open(below.x, below.y, 450, 350)) {
				print(popup.getSelectedMembers());
			}
		});
		Button selectorButton = new Button(buttons, SWT.PUSH);
		selectorButton.setText("Member selector...");
		selectorButton.addListener(SWT.Selection, e -> {
			SimpleMemberSelectorPopup popup = new SimpleMemberSelectorPopup(shell, members, true);
			Point below = selectorButton.toDisplay(0, selectorButton.getSize().y);
			if (popup.open(below.x, below.y)) {
				print(popup.getSelectedMembers());
			}
		});
		shell.setSize(900, 600);
		shell.open();
	}

	private static void print(List<Member> members) {
		members.stream().map(Member::getCaption).forEach(System.out::println);
	}

	/**
	 * One query through the provider's query executor: the first two String columns as dimensions, the first
	 * numeric column summed. Each dimension gives an axis with a tuple per distinct value, in the order of the
	 * result; the cells follow in ordinal order, the first axis running fastest, and are empty where a pair of
	 * values has no row.
	 */
	private static CrossTableImpl createCrossTable(DataProvider provider) throws Exception {
		List<QueryObject> objects = provider.getOutline().getQueryObjects();
		// Takes at most two String columns in outline order. The code below reads two dimension
		// values per row, so the file needs two String columns.
		List<QueryObject> dimensions = objects.stream().filter(o -> o.getDataType() == DataType.STRING).limit(2).toList();
		// The get throws when the outline has no numeric column.
		QueryObject measure = objects.stream().filter(o -> o.getDataType() == DataType.NUMERIC).findFirst().get();
		Query query = QueryFactory.INSTANCE.createQuery();
		for (QueryObject dimension : dimensions) {
			query.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(dimension.getName()));
		}
		query.getResultObjects().add(QueryFactory.INSTANCE.createMeasureResultObject(measure.getName(), AggregationFunction.SUM));
		// The result columns follow the order in which the result objects were added: dimension 0,
		// dimension 1, then the sum at index 2.
		DataTable result = provider.createQueryExecutor().executeQuery(query, new NullProgressMonitor(), 0).getDataTable();

		CrossTableImpl crossTable = new CrossTableImpl();
		// For each axis, its distinct values in order of first appearance. A value's index here is
		// its tuple's position on that axis.
		List<List<Object>> values = new ArrayList<List<Object>>();
		for (QueryObject dimension : dimensions) {
			AxisImpl axis = new AxisImpl(crossTable);
			axis.setName(dimension.getName());
			axis.getHierarchies().add(new AxisHierarchyImpl(axis, dimension.getName()));
			crossTable.getAxes().add(axis);
			values.add(new ArrayList<Object>());
		}
		// Keyed by value pairs. List equality compares elements, so a new list with the same two
		// values finds the entry.
		Map<List<Object>, Object> sums = new HashMap<List<Object>, Object>();
		for (DataRow row : result.getRows()) {
			for (int i = 0; i < 2; i++) {
				Object value = row.getValue(i);
				if (!values.get(i).contains(value)) {
					values.get(i).add(value);
					String caption = String.valueOf(value);
					// Each member's unique name is made from dimension and caption. A Region value
					// Europe gives "[Region].[Europe]".
					crossTable.getAxis(i).getTuples().add(new TupleImpl(new MemberImpl[] {
							new MemberImpl(caption, "[" + dimensions.get(i).getName() + "].[" + caption + "]") }));
				}
			}
			sums.put(Arrays.asList(row.getValue(0), row.getValue(1)), row.getValue(2));
		}
		for (int j = 0; j < values.get(1).size(); j++) {
			for (int i = 0; i < values.get(0).size(); i++) {
				Object sum = sums.get(Arrays.asList(values.get(0).get(i), values.get(1).get(j)));
				// Axis 0 runs fastest. With 3 values on axis 0, the cell at i = 1, j = 1 gets
				// ordinal 1 × 3 + 1 = 4.
				int ordinal = j * values.get(0).size() + i;
				// A missing pair gives a cell with no values. Otherwise the cell holds the raw
				// value and the number formatted for the default locale.
				crossTable.getCells().add(sum == null ? new CellImpl(ordinal, null, null)
						: new CellImpl(ordinal, sum.toString(), NumberFormat.getInstance().format(sum)));
			}
		}
		return crossTable;
	}
}
