package com.sap.dataexplorer.ui.rawdata;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.datatable.DataRow;

import org.eclipse.swt.widgets.Menu;

/**
 * Interface for contributing context menu of the raw data composite.
 */
public interface RawDataContextMenuContributor {

	/**
	 * Contributes to the context menu of the data table header.
	 * 
	 * @param popupMenu
	 *            The popup menu where to contribute.
	 * @param queryObject
	 *            The query object where the menu was requested.
	 * @param style
	 *            The menu style.
	 */
	public void contributeHeaderContextMenu(Menu popupMenu,
			QueryObject queryObject, int style);

	/**
	 * Contributes to the context menu of the data table cell.
	 * 
	 * @param popupMenu
	 *            The popup menu where to contribute.
	 * @param queryObject
	 *            The query object where the menu was requested.
	 * @param dataRow
	 *            The data row item.
	 * @param style
	 *            The menu style.
	 */
	public void contributeCellContextMenu(Menu popupMenu,
			QueryObject queryObject, DataRow dataRow, int style);
}
