/*
 * Supplies image and text for outline tree elements: query objects show their data type image and
 * caption, folders a folder icon and their caption. OutlineObjects are unwrapped to their query
 * object first, and null captions become empty text. update builds a styled string, lets
 * decorateText change it, then writes its text and style ranges to the cell.
 */
package com.sap.dataexplorer.ui.outline;

import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

public class OutlineLabelProvider extends StyledCellLabelProvider implements ILabelProvider {
	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();

		cell.setImage(getImage(element));
		StyledString ss = new StyledString(getText(element));

		// Subclasses may add styles here; both ranges and text below are taken from the decorated
		// string so they stay in step.
		decorateText(ss);

		cell.setStyleRanges(ss.getStyleRanges());
		cell.setText(ss.toString());

		super.update(cell);
	}

	public Image getImage(Object element) {
		if (element instanceof OutlineObject) {
			element = ((OutlineObject) element).getQueryObject();
		}

		if (element instanceof QueryObject) {
			QueryObject queryObject = (QueryObject) element;
			return DataExplorerHelper.getDataTypeImage(queryObject.getDataType());
		} else if (element instanceof OutlineFolder) {
			return DataExplorerIcons.Small.getFolder(true);
		}
		// Elements that are neither query objects nor folders get no image.
		return null;
	}

	public String getText(Object element) {
		if (element instanceof OutlineObject) {
			element = ((OutlineObject) element).getQueryObject();
		}

		if (element instanceof QueryObject) {
			QueryObject queryObject = (QueryObject) element;
			return queryObject.getCaption() != null ? queryObject.getCaption() : ""; //$NON-NLS-1$
		} else if (element instanceof OutlineFolder) {
			OutlineFolder outlineFolder = (OutlineFolder) element;
			return outlineFolder.getCaption() != null ? outlineFolder.getCaption() : ""; //$NON-NLS-1$
		}
		// Unknown elements get empty text rather than null.
		return ""; //$NON-NLS-1$
	}

	/**
	 * No-op by default; OutlineComposite overrides it to forward to its own hook.
	 */
	protected void decorateText(StyledString styledString) {
		// TO BE IMPLEMENTED BY SUBCLASSES
	}
}
