/*
 * Supplies icons and captions for the hierarchy outline tree, both to styled cells and to plain
 * ILabelProvider callers. update builds a StyledString from getText, lets decorateText add style
 * ranges, then copies the text and ranges into the cell. getImage and getText first unwrap an
 * OutlineObject to its QueryObject, so an outline entry and a bare query object look the same.
 * Folders are the other handled case; any other element gets no image and empty text.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.view.hierarchies.HierarachiesDataProvider.HIERARCHY_TYPE;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * This class is responsible for displaying type specific icons and captions
 * of hierarchy outline elements.
 * 
 */
public class HierarchiesLabelProvider extends StyledCellLabelProvider implements ILabelProvider {


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
	 */
	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();

		cell.setImage(getImage(element));
		StyledString ss = new StyledString(getText(element));
		// A subclass overriding decorateText can add style ranges here, and they are read back on
		// the next line, so the hook has to run before setStyleRanges.
		decorateText(ss);
		cell.setStyleRanges(ss.getStyleRanges());
		cell.setText(ss.toString());

		super.update(cell);
	}

	/**
	 * Hook for decorating the element text; does nothing here.
	 * 
	 * @param styledString
	 *            styled string with element text and style ranges.
	 */
	protected void decorateText(StyledString styledString) {
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		if (element instanceof OutlineObject)
			element = ((OutlineObject) element).getQueryObject();

		// The icon follows UtilitiesHelper's reading of the HIERARCHY_TYPE property: PARENT_CHILD
		// gets the parent-child icon, and anything else, including a missing property, gets the
		// level icon.
		if (element instanceof QueryObject) {
			// OutlineObject or QueryObject
			QueryObject queryObject = (QueryObject) element;

			// query object
			return UtilitiesHelper.getHierarchyTypeOfSelectedOutlineObject(queryObject).
				equals(HIERARCHY_TYPE.PARENT_CHILD) ? DataExplorerIcons.Small.getParentChildHierarchy(true) : DataExplorerIcons.Small.getLevelHierarchy(true);

		} else if (element instanceof OutlineFolder) {
			// folder

			String caption = ((OutlineFolder) element).getCaption();
			// Only these two exact, case-sensitive captions count as plain folders; every other
			// folder is shown with the dimension icon.
			if ("Private Hierarchies".equals(caption) || "Shared Hierarchies".equals(caption))
				return DataExplorerIcons.Small.getFolder(true);

			return DataExplorerIcons.Small.getDimension(true);
		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof OutlineObject) {
			element = ((OutlineObject) element).getQueryObject();
		}

		if (element instanceof QueryObject) {
			// OutlineObject or QueryObject
			final QueryObject queryObject = (QueryObject) element;

			// query object caption
			String caption = queryObject.getCaption();
			// A null caption becomes "", so callers always receive a non-null string, for folders
			// as well as query objects.
			if (caption != null)
				return caption;

			return "";
		} else if (element instanceof OutlineFolder) {
			final OutlineFolder outlineFolder = (OutlineFolder) element;

			// folder caption
			String caption = outlineFolder.getCaption();
			if (caption != null)
				return caption;

			return "";
		}

		return "";
	}
}
