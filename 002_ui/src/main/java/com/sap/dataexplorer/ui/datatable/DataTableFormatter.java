/*
 * Decides how a column's value is shown: its text, foreground and background colours as RGB, and
 * an image. The grid composite calls format, falling back to a default.
 */
package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.datatable.DataColumn;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public interface DataTableFormatter {

	public abstract String format(DataColumn dataColumn, Object value);

	public abstract RGB getForeground(DataColumn dataColumn, Object value);

	public abstract RGB getBackground(DataColumn dataColumn, Object value);

	public abstract Image getImage(DataColumn dataColumn, Object value);
}
