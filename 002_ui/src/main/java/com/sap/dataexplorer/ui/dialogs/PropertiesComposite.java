/*
 * Displays a list of Property name/value pairs in a two-column table that sorts when a column
 * header is clicked and splits its width evenly between both columns. The constructor builds the
 * viewer, sorter, label provider and read-only cell editors in initializeControls. setProperties
 * then hands over the list as viewer input and sizes the columns. Labels and sorting both turn a
 * missing name or value into DataExplorerHelper's null string, and missing values are drawn in
 * dark gray. A resize listener repeats the even split each time the table changes size.
 */
package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx;
import com.sap.ui.controls.swt.jface.AbstractTableViewerSorter;
import com.sap.ui.controls.swt.jface.ListContentProvider;
import com.sap.ui.controls.swt.jface.TableLabelProvider;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PropertiesComposite extends Composite {

	// Attributes
	private int tableStyle = SWT.NONE;
	private TableViewerCompositeEx tableViewerCompositeProperties = null;
	private TableViewer tableViewerProperties = null;
	private Table tableProperties = null;
	private PropertiesViewerSorter sorter = null;
	private List<? extends Property> properties = null;

	/**
	 * Properties composite constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public PropertiesComposite(Composite parent, int style, int tableStyle) {
		super(parent, style);
		// Must be assigned before initializeControls, which passes it to the table viewer
		// composite; assigning it afterwards would build the table with the field's default
		// SWT.NONE.
		this.tableStyle = tableStyle;
		initializeControls(this);
		setLayout(new FillLayout());
	}

	/**
	 * Initialize the components.
	 * 
	 * @param parent
	 */
	protected void initializeControls(Composite parent) {
		// Properties table viewer composite
		tableViewerCompositeProperties = new TableViewerCompositeEx(parent, SWT.NONE, tableStyle);
		// The toolbar refresh and sort items are hidden; sorting is driven by the column header
		// listeners instead.
		tableViewerCompositeProperties.setVisibleToolBarSeparator(false);
		tableViewerCompositeProperties.setVisibleRefresh(false);
		tableViewerCompositeProperties.setVisibleSort(false);

		// Properties table viewer
		tableViewerProperties = tableViewerCompositeProperties.getTableViewer();
		tableProperties = tableViewerProperties.getTable();
		tableProperties.setHeaderVisible(true);
		tableProperties.setLinesVisible(true);

		// Sorter
		sorter = new PropertiesViewerSorter(tableProperties);
		// Each header listener below passes its column index to doSort and then refreshes the
		// viewer, so the rows are ordered again through this sorter.
		tableViewerProperties.setSorter(sorter);

		// Name column
		TableColumn colName = new TableColumn(tableProperties, SWT.NONE);
		colName.setText(Messages.PROPERTIES_COMPOSITE_COL_NAME);
		colName.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Index 0 matches the name branch in doCompare, and index 1 matches the value
				// branch.
				sorter.doSort(0);
				tableViewerProperties.refresh();
			}
		});

		// Value column
		TableColumn colValue = new TableColumn(tableProperties, SWT.NONE);
		colValue.setText(Messages.PROPERTIES_COMPOSITE_COL_VALUE);
		colValue.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(1);
				tableViewerProperties.refresh();
			}
		});

		// Content Provider
		tableViewerProperties.setContentProvider(new ListContentProvider());

		// Label Provider
		tableViewerProperties.setLabelProvider(new PropertiesLabelProvider());

		// Cell editor
		tableViewerProperties.setCellEditors(new CellEditor[] { new TextCellEditor(tableProperties, SWT.BORDER | SWT.READ_ONLY),
				new TextCellEditor(tableProperties, SWT.BORDER | SWT.READ_ONLY) });
		// These keys are the strings getValue compares against: "0" selects the name and "1"
		// selects the value, matching the order of the two cell editors.
		tableViewerProperties.setColumnProperties(new String[] { "0", "1" });
		tableViewerProperties.setCellModifier(new ICellModifier() {

			public boolean canModify(Object element, String property) {
				// Every cell may be edited, which opens its text in a read-only field. Because
				// modify is empty, nothing is ever written back to the Property.
				return true;
			}

			public Object getValue(Object element, String property) {
				Property prop = (Property) element;
				// A missing name or value becomes empty text here, unlike the label provider,
				// which shows the null string. TextCellEditor accepts only String values.
				if (property.equals("0"))
					return prop.getName() != null ? prop.getName() : "";
				else if (property.equals("1"))
					return prop.getValue() != null ? prop.getValue() : "";
				// Any key other than "0" or "1" yields empty text.
				return "";
			}

			public void modify(Object element, String property, Object value) {
			}
		});

		// ControlListener
		tableProperties.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Each resize re-splits the width, so the columns follow the table's size.
				packColumns();
			}
		});
	}

	/**
	 * Pack the columns of the table viewer.
	 */
	protected void packColumns() {
		// The client area excludes the border and scrollbars. For example, a width of 401 gives
		// 401 / 2 - 1 = 199 per column, 398 in total, which stays below 401.
		Rectangle area = tableProperties.getClientArea();
		int width = area.width;

		// Both columns exist before the resize listener is added in initializeControls, so indices
		// 0 and 1 are valid here.
		tableProperties.getColumn(0).setWidth(width / 2 - 1);
		tableProperties.getColumn(1).setWidth(width / 2 - 1);
	}

	/**
	 * Label provider for PropertiesComposite.
	 */
	public class PropertiesLabelProvider extends TableLabelProvider implements ITableColorProvider {

		/**
		 * A missing name or value is shown as the null string. Elements that are not a Property,
		 * and any other column index, get empty text.
		 */
		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof Property) {
				Property property = (Property) element;

				if (columnIndex == 0)
					return property.getName() != null ? property.getName() : DataExplorerHelper.getNullString();
				else if (columnIndex == 1)
					return property.getValue() != null ? property.getValue() : DataExplorerHelper.getNullString();
			}

			return "";
		}

		/**
		 * Only the value column of a Property whose value is null gets dark gray. Returning null
		 * keeps the table's default color.
		 */
		@Override
		public Color getForeground(Object element, int columnIndex) {
			if (element instanceof Property) {
				Property property = (Property) element;

				if (columnIndex == 1 && property.getValue() == null)
					return Colors.DarkGray;
			}

			return null;
		}

		@Override
		public Color getBackground(Object element, int columnIndex) {
			// No cell gets its own background.
			return null;
		}
	}

	/**
	 * Properties viewer sorter for columns.
	 */
	public class PropertiesViewerSorter extends AbstractTableViewerSorter {

		/**
		 * Viewer sorter constructor.
		 * 
		 * @param table
		 *            swt table composite
		 */
		public PropertiesViewerSorter(Table table) {
			super(table);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.sap.ui.controls.swt.jface.AbstractTableViewerSorter#doCompare(int, java.lang.Object, java.lang.Object)
		 */
		@Override
		public int doCompare(int columnIndex, Object e1, Object e2) {
			// The casts assume every element is a Property, which the List<? extends Property>
			// input ensures.
			Property property1 = (Property) e1;
			Property property2 = (Property) e2;

			// For a column index other than 0 or 1, both strings stay empty, so every pair
			// compares as equal.
			String value1 = "", value2 = "";
			if (columnIndex == 0) {
				// Missing names compare as the null string, so they sort in the same place where
				// that text appears among the displayed names.
				value1 = property1.getName() != null ? property1.getName() : DataExplorerHelper.getNullString();
				value2 = property2.getName() != null ? property2.getName() : DataExplorerHelper.getNullString();
			} else if (columnIndex == 1) {
				value1 = property1.getValue() != null ? property1.getValue() : DataExplorerHelper.getNullString();
				value2 = property2.getValue() != null ? property2.getValue() : DataExplorerHelper.getNullString();
			}
			// The comparison ignores case, so "alpha" sorts before "Beta", although plain
			// compareTo would put 'B' (66) before 'a' (97).
			return value1.compareToIgnoreCase(value2);
		}
	}

	/**
	 * Returns the TableViewerComposite with the properties.
	 * 
	 * @return the TableViewerComposite
	 */
	public TableViewerCompositeEx getTableViewerCompositeProperties() {
		return tableViewerCompositeProperties;
	}

	/**
	 * Returns the TableViewer with the properties.
	 * 
	 * @return the TableViewer
	 */
	public TableViewer getTableViewerProperties() {
		return tableViewerProperties;
	}

	/**
	 * Returns the List<? extends Property> with the properties.
	 * 
	 * @return the List<? extends Property>
	 */
	public List<? extends Property> getProperties() {
		// Returns the list last passed to setProperties, or null before the first call.
		return properties;
	}

	/**
	 * Sets the List<? extends Property> with the properties.
	 * 
	 * @param properties
	 *            to set the List<? extends Property>
	 */
	public void setProperties(List<? extends Property> properties) {
		// Only the reference is kept; the viewer reads the same list through ListContentProvider.
		// packColumns then sizes the columns from the current client area, and later resizes
		// repeat this through the listener.
		this.properties = properties;

		// Add list of properties to the table viewer
		tableViewerProperties.setInput(properties);

		// Update the columns size
		packColumns();
	}
}
