/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

import com.sap.ui.controls.swt.interfaces.IToolbarItemsProvider;

import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * A TreeViewer with a header row holding a search field (hidden by default) and a tool bar with
 * sort, refresh, collapse all and expand all items followed by the items of a tool bar
 * contributor. Filtering keeps the elements that match or have a matching descendant and expands
 * the tree.
 */
public class TreeViewerCompositeEx extends ViewerComposite {
	private final TreeViewer treeViewer;
	private boolean visibleCollapseAll = true;
	private boolean visibleExpandAll = true;
	private boolean expandAllDependingOnSelection;
	private IToolbarItemsProvider toolbarContributor;

	/**
	 * Creates the composite with a multi-selection tree with scroll bars.
	 */
	public TreeViewerCompositeEx(Composite parent, int style) {
		this(parent, style, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
	}

	/**
	 * Creates the composite; treeStyle is the style of the tree.
	 */
	public TreeViewerCompositeEx(Composite parent, int style, int treeStyle) {
		super(parent, style);
		treeViewer = new TreeViewer(this, treeStyle);
		setViewer(treeViewer);
		rebuildToolbar();
	}

	public TreeViewer getTreeViewer() {
		return treeViewer;
	}

	public Tree getTree() {
		return treeViewer.getTree();
	}

	/**
	 * Returns the search field, which sits in the FormLayout of this composite.
	 */
	public Control getSearchComposite() {
		return searchText;
	}

	/**
	 * Disposes all tool bar items, creates the visible standard ones and lets the contributor add
	 * its items again.
	 */
	@Override
	void rebuildToolbar() {
		for (ToolItem item : toolBar.getItems()) {
			item.dispose();
		}
		createStandardItems();
		if (visibleCollapseAll) {
			ToolItem itemCollapseAll = new ToolItem(toolBar, SWT.PUSH);
			itemCollapseAll.setImage(getImage("collapse_all.png"));
			itemCollapseAll.setToolTipText("Collapse all");
			itemCollapseAll.addListener(SWT.Selection, e -> treeViewer.collapseAll());
		}
		if (visibleExpandAll) {
			ToolItem itemExpandAll = new ToolItem(toolBar, SWT.PUSH);
			itemExpandAll.setImage(getImage("expand_all.png"));
			itemExpandAll.setToolTipText("Expand all");
			itemExpandAll.addListener(SWT.Selection, e -> expandAll());
		}
		if (toolbarContributor != null) {
			toolbarContributor.contributeToToolbar(toolBar);
		}
		updateHeader();
	}

	/**
	 * Expands the whole tree, or only the subtrees of the selected elements when expanding depends
	 * on the selection and something is selected.
	 */
	private void expandAll() {
		if (expandAllDependingOnSelection && !getSelection().isEmpty()) {
			for (Object element : getSelection().toList()) {
				treeViewer.expandToLevel(element, AbstractTreeViewer.ALL_LEVELS);
			}
		}
		else {
			treeViewer.expandAll();
		}
	}

	@Override
	void filtered() {
		treeViewer.expandAll();
	}

	public void setVisibleCollapseAll(boolean visibleCollapseAll) {
		this.visibleCollapseAll = visibleCollapseAll;
		rebuildToolbar();
	}

	public void setVisibleExpandAll(boolean visibleExpandAll) {
		this.visibleExpandAll = visibleExpandAll;
		rebuildToolbar();
	}

	public void setExpandAllDependingOnSelection(boolean expandAllDependingOnSelection) {
		this.expandAllDependingOnSelection = expandAllDependingOnSelection;
	}

	/**
	 * Applies the filter only when Enter or the commit button is pressed, not on every change.
	 */
	public void setFilterOnCommit(boolean filterOnCommit) {
		searchText.setSearchOnCommit(filterOnCommit);
	}

	public void setSearchScope(ISearchScope searchScope) {
		searchFilter.setSearchScope(searchScope);
	}

	public void setToolbarContributor(IToolbarItemsProvider toolbarContributor) {
		this.toolbarContributor = toolbarContributor;
		rebuildToolbar();
	}

	public void setContentProvider(ITreeContentProvider contentProvider) {
		treeViewer.setContentProvider(contentProvider);
	}
}
