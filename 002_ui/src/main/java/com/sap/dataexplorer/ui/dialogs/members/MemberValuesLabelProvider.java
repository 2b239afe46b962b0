/*
 * Renders MemberValue elements in a JFace viewer as styled text, showing the caption, the unique
 * name or both according to the current DisplayMode. update builds a StyledString, copies its text
 * and style ranges into the cell, and then lets the superclass finish the cell. getText produces
 * the same text without styling. A null caption or unique name is replaced by
 * DataExplorerHelper.getNullString().
 */
package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.ui.DataExplorerHelper;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

public class MemberValuesLabelProvider extends StyledCellLabelProvider implements ILabelProvider
{
	/**
	 * Defaults to CAPTION. A change made through setDisplayMode shows only in cells the viewer
	 * updates afterwards.
	 */
	private DisplayMode displayMode = DisplayMode.CAPTION;
	
	@Override
	public void update(ViewerCell cell)
	{
		Object element = cell.getElement();
		// Elements of any other type get no text from this provider; only the superclass update
		// runs for them.
		if (element instanceof MemberValue)
		{
			MemberValue memberValue = (MemberValue)element;
			// Clears any colour left on the cell so the text uses the default foreground.
			cell.setForeground(null);
			StyledString styledString = null;
			switch (displayMode)
			{
				case CAPTION:
					styledString = new StyledString(memberValue.getCaption() != null ? memberValue.getCaption() : DataExplorerHelper.getNullString(), null);
					break;
				case UNIQUE_NAME:
					styledString = new StyledString(memberValue.getUniqueName() != null ? memberValue.getUniqueName() : DataExplorerHelper.getNullString(), null);
					cell.setStyleRanges(null);
					break;
				case BOTH:
					styledString = new StyledString(memberValue.getCaption() != null ? memberValue.getCaption() : DataExplorerHelper.getNullString(), null);
					// For example, caption "Berlin" and unique name "[City].[Berlin]" give "Berlin
					// [City].[Berlin]", with the part after the space in qualifier style.
					styledString.append(" " + (memberValue.getUniqueName() != null ? memberValue.getUniqueName() : DataExplorerHelper.getNullString()), StyledString.QUALIFIER_STYLER);
					break;
			}
			// Text and ranges must come from the same StyledString, because the ranges are offsets
			// into that exact text.
			cell.setText(styledString.toString());
			cell.setStyleRanges(styledString.getStyleRanges());
		}
		// Called last so the superclass works with the text and style ranges just placed on the
		// cell.
		super.update(cell);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element)
	{
		// Precondition: element must be a MemberValue, or the cast throws ClassCastException.
		MemberValue memberValue = (MemberValue)element;
		switch (displayMode)
		{
			case CAPTION:
				return memberValue.getCaption() != null ? memberValue.getCaption() : DataExplorerHelper.getNullString();
			case UNIQUE_NAME:
				return memberValue.getUniqueName() != null ? memberValue.getUniqueName() : DataExplorerHelper.getNullString();
			case BOTH:
				// Same text as the BOTH case in update, but without the qualifier styling.
				return (memberValue.getCaption() != null ? memberValue.getCaption() : DataExplorerHelper.getNullString()) + " " + (memberValue.getUniqueName() != null ? memberValue.getUniqueName() : DataExplorerHelper.getNullString());
			// All three constants are handled above, so none of them reaches this branch.
			default:
				return "";
		}
	}

	public DisplayMode getDisplayMode()
	{
		return displayMode;
	}

	/**
	 * Takes effect on the next update or getText call; no viewer refresh is started here.
	 */
	public void setDisplayMode(DisplayMode displayMode)
	{
		this.displayMode = displayMode;
	}
}
