package com.sap.dataexplorer.ui.rawdata;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.ui.DefaultQueryObjectFormatter;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Options;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Label provider for raw data UI data table.
 */
public class RawDataLabelProvider implements ITableLabelProvider,
ITableColorProvider, ITableFontProvider {

	/**
	 * When null, getCurrentFormatter falls back to the default formatter.
	 */
	private QueryObjectFormatter formatter = null;
	/**
	 * Must be set before any cell is drawn and index the same columns as the data table, with at
	 * least as many entries; columnIndex looks it up directly.
	 */
	private List<QueryObject> queryObjects = null;
	/**
	 * Cache of colors created by this provider, one per RGB, disposed together in dispose.
	 */
	private Map<RGB, Color> colorsMap = new HashMap<RGB, Color>();

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText
	 * (java.lang.Object, int)
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof DataRow) {
			DataRow dataRow = (DataRow) element;
			DataTable dataTable = dataRow.getDataTable();

			// Columns past the data table's count get empty text, no image and no color.
			if (columnIndex < dataTable.getColumnsCount()) {

				// Get object
				Object value = dataRow.getValue(columnIndex);

				// Display hierarchy offset spaces for member object
				if (value instanceof Member) {
					Member member = (Member) value;
					// Indents by five spaces per level: level 2 gives ten spaces before the
					// caption.
					return getSpaces(member.getLevelIndex() * 5) + member.getCaption();
				}

				// Get cell text
				String text = getCurrentFormatter().format(this.queryObjects.get(columnIndex), value);
				// Debug aid: appends the value's Java class name, skipped for null values.
				if (Options.showJavaTypesInRawData && value != null)
					text += " (" + value.getClass().getName() + ")"; 

				return text;
			}
		}

		return ""; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage
	 * (java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {

		if (element instanceof DataRow) {
			DataRow dataRow = (DataRow) element;

			if (columnIndex < dataRow.getDataTable().getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);

				// Get cell image
				return getCurrentFormatter().getImage(
						this.queryObjects.get(columnIndex), value);
			}
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty
	 * (java.lang.Object, java.lang.String)
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener
	 * (org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener
	 * (org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableFontProvider#getFont(java.lang.Object,
	 * int)
	 */
	@Override
	public Font getFont(Object element, int columnIndex) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableColorProvider#getBackground(java.lang
	 * .Object, int)
	 */
	@Override
	public Color getBackground(Object element, int columnIndex) {

		if (element instanceof DataRow) {
			DataRow dataRow = (DataRow) element;

			if (columnIndex < dataRow.getDataTable().getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);

				return getColor(getCurrentFormatter().getBackground(
						this.queryObjects.get(columnIndex), value));
			}
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableColorProvider#getForeground
	 * (java.lang.Object, int)
	 */
	@Override
	public Color getForeground(Object element, int columnIndex) {

		if (element instanceof DataRow) {
			DataRow dataRow = (DataRow) element;

			if (columnIndex < dataRow.getDataTable().getColumnsCount()) {
				Object value = dataRow.getValue(columnIndex);

				return getColor(getCurrentFormatter().getForeground(
						this.queryObjects.get(columnIndex), value));
			}
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	@Override
	public void dispose() {
		// Frees every color made by getColor; colors returned earlier are invalid afterwards.
		for (Color color : this.colorsMap.values())
			color.dispose();

		// Emptied so a later getColor creates new colors instead of returning disposed ones.
		this.colorsMap.clear();
	}

	/**
	 * Method to build spaces string to give some indentation.
	 * 
	 * @param spacesCount Number of spaces.
	 * @return Spaces string.
	 */
	protected static String getSpaces(int spacesCount) {

		// A negative count makes the array allocation throw; zero gives an empty string.
		char[] c = new char[spacesCount];
		Arrays.fill(c, ' ');
		return new String(c);
	}

	/**
	 * Gets singleton {@link Color} object with specified {@link RGB} object.
	 * 
	 * @param rgb {@link RGB} object.
	 * @return Singleton {@link Color} object with specified {@link RGB} object.
	 */
	protected Color getColor(RGB rgb) {

		// Null means the formatter sets no color, so the table default is used.
		if (rgb == null)
			return null;

		// Try to find color from the map
		Color color = this.colorsMap.get(rgb);

		// If color does not exist create it
		if (color == null) {
			// Each created color is kept for reuse and freed only in dispose; returned colors must
			// not be disposed by callers.
			color = new Color(Display.getDefault(), rgb);
			this.colorsMap.put(rgb, color);
		}

		return color;
	}

	/**
	 * Returns the current formatter. It is the {@link #formatter} or the
	 * default formatter instance.
	 * 
	 * @return The formatter.
	 */
	protected QueryObjectFormatter getCurrentFormatter() {
		return this.formatter != null ? this.formatter : DefaultQueryObjectFormatter.getInstance();
	}

	/**
	 * Returns the query object formatter.
	 * 
	 * @return The query object formatter.
	 */
	public QueryObjectFormatter getFormatter() {
		return this.formatter;
	}

	/**
	 * Sets the query object formatter.
	 * 
	 * @param formatter
	 *            The query object formatter.
	 */
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Returns the query objects.
	 * 
	 * @return The query objects.
	 */
	public List<QueryObject> getQueryObjects() {
		return this.queryObjects;
	}

	/**
	 * Sets the query objects.
	 * 
	 * @param queryObjects
	 *            The query objects.
	 */
	public void setQueryObjects(List<QueryObject> queryObjects) {
		this.queryObjects = queryObjects;
	}
}
