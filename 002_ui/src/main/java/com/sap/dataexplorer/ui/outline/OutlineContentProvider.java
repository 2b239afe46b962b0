package com.sap.dataexplorer.ui.outline;

import com.sap.dataexplorer.core.dataprovider.OutlineNode;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree content of an outline: the input folder itself is not shown, its children are the top
 * level. A List input is shown as a flat list.
 */
public class OutlineContentProvider implements ITreeContentProvider {
	@Override
	public Object[] getElements(Object inputElement) {
		// The input's children are the top level, so the input node itself is never shown.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof OutlineNode) {
			return ((OutlineNode) parentElement).getChildren().toArray();
		} else if (parentElement instanceof List) {
			return ((List<?>) parentElement).toArray();
		}
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		// Elements of a List input that are not OutlineNodes report no parent.
		return element instanceof OutlineNode ? ((OutlineNode) element).getParent() : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Must agree with getChildren: a List element, being no OutlineNode, reports no children.
		return element instanceof OutlineNode && !((OutlineNode) element).getChildren().isEmpty();
	}
}
