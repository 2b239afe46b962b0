/*
 * Renders a HierarchyTreeNode in the two-column hierarchy tree, with the value in column 0 and the
 * description in column 1. The node type sets the text colour, grey for GREY and red for ERROR,
 * and any other type gets the default font; either way a single style range covers the whole text.
 * Both colours are created lazily, rebuilt if disposed and released in dispose. getText and the
 * tooltip both return the node value.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.ui.controls.swt.common.Fonts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider displays the hierarchy node value and description
 *
 */
public class HierarchyTreeLabelProvider extends StyledCellLabelProvider implements ILabelProvider {

	private Color greyColor;
	private Color errorColor;

	@Override
	public String getToolTipText(Object element) {
		return getText(element);
	}

	@Override
	public void update(ViewerCell cell) {
		if (cell.getElement() instanceof HierarchyTreeNode) {
			HierarchyTreeNode node = (HierarchyTreeNode) cell.getElement();

			// Zero-length starting range; when neither column branch applies, this empty range is
			// the one that gets applied.
			StyleRange styleRange = new StyleRange(0, 0, null, null);
			List<StyleRange> styleRanges = new ArrayList<StyleRange>();

			if(cell.getColumnIndex() == 0 && node.getValue()!= null) {
				cell.setText(node.getValue());
				cell.setImage(null);
				if(node.getNodeType() == HierarchyTreeNodeType.GREY) {
					Color color = getGreyColor();
					// The range covers the whole string: for the value "Sales" it starts at 0 with
					// length 5.
					styleRange = new StyleRange(0, node.getValue().length(), color, null);
				} else if(node.getNodeType() == HierarchyTreeNodeType.ERROR) {
					Color color = getErrorColor();
					styleRange = new StyleRange(0, node.getValue().length(), color, null);
				} else {
					styleRange.font = Fonts.getDefaultFont();
				}
			} else if(cell.getColumnIndex() == 1 && node.getDescription() != null){
				cell.setText(node.getDescription());
				cell.setImage(null);
				if(node.getNodeType() == HierarchyTreeNodeType.GREY) {
					Color color = getGreyColor();
					styleRange = new StyleRange(0, node.getDescription().length(), color, null);
				} else if(node.getNodeType() == HierarchyTreeNodeType.ERROR) {
					Color color = getErrorColor();
					styleRange = new StyleRange(0, node.getDescription().length(), color, null);
				} else {
					styleRange.font = Fonts.getDefaultFont();
				}
			}
			// Each branch already starts at 0, so this only fixes the start; exactly one range is
			// set per cell.
			styleRange.start = 0;
			styleRanges.add(styleRange);
			cell.setStyleRanges(styleRanges.toArray(new StyleRange[styleRanges.size()]));
		}

		super.update(cell);
	}

	private Color getGreyColor() {
		if (greyColor == null || greyColor.isDisposed()) {
			// Created once and reused for every cell, and rebuilt if it has been disposed since.
			greyColor = new Color(null,128,128,128);
		}
		return greyColor;
	}

	private Color getErrorColor() {
		if (errorColor == null || errorColor.isDisposed()) {
			errorColor = new Color(null,255,0,0);
		}
		return errorColor;
	}

	@Override
	public void dispose() {
		// Colours are SWT resources and must be disposed here; setting the fields to null lets the
		// getters rebuild them if the provider is used again.
		if (greyColor != null) {
			greyColor.dispose();
			greyColor = null;
		}
		if (errorColor != null) {
			errorColor.dispose();
			errorColor = null;
		}
		super.dispose();
	}

	@Override
	public Image getImage(Object element) {

		return null;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof HierarchyTreeNode) {
			HierarchyTreeNode node = (HierarchyTreeNode) element;
			return node.getValue();
		}
		return null;
	}


}
