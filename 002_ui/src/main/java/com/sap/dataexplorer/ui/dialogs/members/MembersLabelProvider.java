/*
 * Renders tree elements for the members view. An ErrorElement becomes a prefixed message with the
 * error icon and error colour. A Member becomes styled text chosen by DisplayMode, with the member
 * icon and an optional children count. Any other element goes through getImage, getForeground and
 * getText, which give no image, the default colour and empty text. update fills the cell and then
 * calls the superclass to finish it.
 */
package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.ui.controls.swt.common.Colors;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;

public class MembersLabelProvider extends StyledCellLabelProvider implements ILabelProvider
{
	private DisplayMode displayMode = DisplayMode.CAPTION;
	/**
	 * Off by default. When on, members with at least one child get their child count appended.
	 */
	private boolean isChildrenCountVisible = false;
	
	@Override
	public void update(ViewerCell cell)
	{
		Object element = cell.getElement();
		if (element instanceof ErrorElement)
		{
			cell.setText("Error occured: " + (((ErrorElement)element).getErrorMessage()));
			cell.setImage(DataExplorerIcons.Small.getError(true));
			cell.setForeground(Colors.Error);
		}
		else if (element instanceof Member)
		{
			Member memberValue = (Member)element;
			cell.setImage(DataExplorerIcons.Small.getMember(true));
			// Clears any colour left on the cell, such as the error colour, so members use the
			// default foreground.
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
					styledString.append(" " + (memberValue.getUniqueName() != null ? memberValue.getUniqueName() : DataExplorerHelper.getNullString()), StyledString.QUALIFIER_STYLER);
					break;
			}
			// For example, caption "Europe" with 12 children in CAPTION mode shows "Europe (12)",
			// with the count in counter style. A count of zero adds nothing.
			if (this.isChildrenCountVisible && memberValue.getChildrenCount() > 0)
			{
				styledString.append(String.format(" (%d)", memberValue.getChildrenCount()), StyledString.COUNTER_STYLER);
			}
			cell.setText(styledString.toString());
			cell.setStyleRanges(styledString.getStyleRanges());
		}
		else
		{
			// Other elements use the plain label methods, and the style ranges are set to null so
			// ranges from an earlier element do not remain on the cell.
			cell.setImage(this.getImage(element));
			cell.setForeground(this.getForeground(element));
			cell.setText(this.getText(element));
			cell.setStyleRanges(null);
		}
		super.update(cell);
	}

	@Override
	protected void measure(Event event, Object element)
	{
		super.measure(event, element);
	}

	@Override
	public String getText(Object element)
	{
		// The styled text is produced only in update; the plain text of a member is its caption,
		// which the search of the members tree matches.
		return (element instanceof Member) ? ((Member)element).getCaption() : "";
	}

	/**
	 * Returns null for every element, which leaves the default foreground.
	 */
	public Color getForeground(Object element)
	{
		return null;
	}

	@Override
	public Image getImage(Object element)
	{
		return null;
	}

	public DisplayMode getDisplayMode()
	{
		return displayMode;
	}

	public void setDisplayMode(DisplayMode displayMode)
	{
		this.displayMode = displayMode;
	}
	
	public boolean isChildrenCountVisible()
	{
		return isChildrenCountVisible;
	}

	/**
	 * Read in update, so the change shows only in cells drawn afterwards.
	 */
	public void setChildrenCountVisible(boolean isChildrenCountVisible)
	{
		this.isChildrenCountVisible = isChildrenCountVisible;
	}
	
}
