package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.TreeViewerCompositeEx;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Composite for display hierarchy data.
 *
 */
public class HierarchyTreeComposite extends Composite {

	/**
	 * Tree of hierarchy nodes with Value and Description columns, plus search, expand-all and
	 * collapse-all controls.
	 */
	private TreeViewer hierarchyTreeViewer = null;
	private Tree hierarchyTree = null;
	private TreeColumn valueColumn;
	private TreeColumn descriptionColumn;
	private TreeViewerCompositeEx treeViewerComposite;
	private int level = 0;
	private int count = 0;

	/**
	 * Constructor
	 */
	public HierarchyTreeComposite(Composite parent, int style) {
		super(parent, style);
		initializeControls(this);
	}

	private void initializeControls(Composite composite) {
		FormLayout compositeFormLayout = new FormLayout();
		composite.setLayout(compositeFormLayout);

		FormData compositeFormData = new FormData();
		compositeFormData.left = new FormAttachment(0, 0);
		compositeFormData.right = new FormAttachment(100, 0);
		compositeFormData.top = new FormAttachment(0, 0);
		compositeFormData.bottom = new FormAttachment(100, 0);

		composite.setLayoutData(compositeFormData);

		// Search filters the tree instead of only highlighting matches. Sorting is hidden, so the
		// nodes keep the order of their child lists.
		treeViewerComposite = new TreeViewerCompositeEx(composite, SWT.NONE, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		treeViewerComposite.setVisibleSearch(true);
		treeViewerComposite.setSearchMode(SearchMode.FILTER);
		treeViewerComposite.setVisibleSort(false);
		treeViewerComposite.setVisibleCollapseAll(true);
		treeViewerComposite.setVisibleExpandAll(true);
		// Expand-all works on the current selection.
		treeViewerComposite.setExpandAllDependingOnSelection(true);

		compositeFormData = new FormData();
		// The tree fills about 2% to 95% of the width and 2% to 90% of the height of this
		// composite.
		compositeFormData.left = new FormAttachment(2, -1);
		compositeFormData.right = new FormAttachment(95, 0);
		compositeFormData.top = new FormAttachment(2, -1);
		compositeFormData.bottom = new FormAttachment(90, 0);

		treeViewerComposite.setLayoutData(compositeFormData);

		// The search field is narrowed to 85% of the width of its own container.
		compositeFormData = new FormData();
		compositeFormData.left = new FormAttachment(0, 0);
		compositeFormData.right = new FormAttachment(85, 0);

		treeViewerComposite.getSearchComposite().setLayoutData(compositeFormData);

		this.hierarchyTreeViewer = treeViewerComposite.getTreeViewer();

		// Tooltips come from HierarchyTreeLabelProvider.getToolTipText, which shows the node
		// value.
		ColumnViewerToolTipSupport.enableFor(this.hierarchyTreeViewer);
		this.hierarchyTree = this.hierarchyTreeViewer.getTree();
		this.hierarchyTree.setHeaderVisible(true);
		this.hierarchyTree.setLinesVisible(true);
		// Column 0 is the value and column 1 is the description. HierarchyTreeLabelProvider picks
		// the text by these indexes, so the order must stay the same.
		this.valueColumn = new TreeColumn(this.hierarchyTree, SWT.NONE);
		this.valueColumn.setText("Value");
		this.valueColumn.setWidth(230);

		this.descriptionColumn = new TreeColumn(this.hierarchyTree, SWT.NONE);
		this.descriptionColumn.setText("Description");
		this.descriptionColumn.setWidth(200);

		this.hierarchyTreeViewer.setLabelProvider(new HierarchyTreeLabelProvider());
		this.hierarchyTreeViewer.setContentProvider(new HierarchyTreeContentProvider());

		// Called before any input is set.
		this.hierarchyTreeViewer.expandToLevel(2);
	}

	/**
	 * Returns the tree viewer composite displayed by this composite.
	 *
	 * @return the tree viewer composite
	 */
	public TreeViewerCompositeEx getTreeViewerComposite() {
		return treeViewerComposite;
	}

	/**
	 * Returns the treeview widget currently displayed by this composite.
	 * 
	 * @return the hierarchy tree viewer
	 */
	public TreeViewer getTreeViewer() {
		return hierarchyTreeViewer;
	}

	/**
	 * Returns the content provider of the hierarchy viewer.
	 * 
	 * @return the content provider
	 */
	public ITreeContentProvider getContentProvider() {
		// The cast fails if a viewer content provider that is not an ITreeContentProvider has been
		// set.
		return (ITreeContentProvider) hierarchyTreeViewer.getContentProvider();
	}

	/**
	 * Sets the new content provider of the hierarchy viewer.
	 *
	 * @param contentProvider the content provider
	 */
	public void setContentProvider(ITreeContentProvider contentProvider) {
		hierarchyTreeViewer.setContentProvider(contentProvider);
	}

	/**
	 * Sets the new label provider of the hierarchy viewer.
	 *
	 * @param labelProvider the label provider
	 */
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		hierarchyTreeViewer.setLabelProvider(labelProvider);
	}

	/**
	 * Sets the new sorter of the hierarchy viewer.
	 *
	 * @param sorter
	 *            the sorter that will be used in the hierarchy viewer
	 */
	public void setSorter(ViewerSorter sorter) {
		hierarchyTreeViewer.setSorter(sorter);
	}


	/**
	 * Sets hierarchy viewers' input data.
	 * 
	 * @param input
	 */
	public void setInput(Object input) {
		hierarchyTreeViewer.setInput(input);

	}

	/**
	 * Only stores the value; nothing in this class reads it.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

}
