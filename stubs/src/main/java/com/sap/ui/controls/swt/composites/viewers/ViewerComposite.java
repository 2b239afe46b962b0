/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

import com.sap.ui.controls.swt.enums.SortType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Common part of the table and tree viewer composites: a header row with a search field on the left
 * and a tool bar on the right, and the viewer below it, all placed by a FormLayout. The viewer
 * starts with an AlphabeticalSorter of its own, which the sort item switches between no sorting,
 * ascending and descending.
 */
abstract class ViewerComposite extends Composite {
	private static final String[] SORT_IMAGES = { "sort_none.png", "sort_ascending.png", "sort_descending.png" };
	private static final String[] SORT_TOOLTIPS = { "Not sorted", "Sorted ascending", "Sorted descending" };

	final SearchText searchText;
	final ToolBar toolBar;
	final AlphabeticalSorter alphabeticalSorter = new AlphabeticalSorter();
	final SearchFilter searchFilter = new SearchFilter();
	private final FormData searchTextData;
	private StructuredViewer viewer;
	private boolean visibleSearch;
	private boolean visibleSort = true;
	private boolean visibleRefresh = true;

	ViewerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FormLayout());
		searchText = new SearchText(this, SWT.BORDER);
		searchText.setSearchAction(this::search);
		toolBar = new ToolBar(this, SWT.FLAT | SWT.RIGHT);

		searchTextData = new FormData();
		searchTextData.left = new FormAttachment(0, 0);
		searchTextData.top = new FormAttachment(0, 0);
		searchText.setLayoutData(searchTextData);
		FormData data = new FormData();
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		toolBar.setLayoutData(data);
	}

	/**
	 * Places the viewer below the header and gives it the sorter of this composite. Called once by
	 * the subclass constructors.
	 */
	void setViewer(StructuredViewer viewer) {
		this.viewer = viewer;
		viewer.setSorter(alphabeticalSorter);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		viewer.getControl().setLayoutData(data);
	}

	/**
	 * Re-creates the tool bar items after a visibility change.
	 */
	abstract void rebuildToolbar();

	/**
	 * Called after the filter has been applied to the viewer.
	 */
	void filtered() {
	}

	/**
	 * Adds the sort and refresh items that are visible.
	 */
	void createStandardItems() {
		if (visibleSort) {
			final ToolItem itemSort = new ToolItem(toolBar, SWT.PUSH);
			updateSortItem(itemSort);
			itemSort.addListener(SWT.Selection, e -> {
				SortType[] sortTypes = SortType.values();
				alphabeticalSorter.setSortType(sortTypes[(alphabeticalSorter.getSortType().ordinal() + 1) % sortTypes.length]);
				updateSortItem(itemSort);
				viewer.refresh();
			});
		}
		if (visibleRefresh) {
			ToolItem itemRefresh = new ToolItem(toolBar, SWT.PUSH);
			itemRefresh.setImage(getImage("refresh.png"));
			itemRefresh.setToolTipText("Refresh");
			itemRefresh.addListener(SWT.Selection, e -> refresh());
		}
	}

	private void updateSortItem(ToolItem itemSort) {
		int index = alphabeticalSorter.getSortType().ordinal();
		itemSort.setImage(getImage(SORT_IMAGES[index]));
		itemSort.setToolTipText(SORT_TOOLTIPS[index]);
	}

	/**
	 * Shows or hides the header parts and puts the viewer right below them; with no search field
	 * and no tool bar items the header takes no space.
	 */
	void updateHeader() {
		boolean visibleToolBar = toolBar.getItemCount() > 0;
		searchText.setVisible(visibleSearch);
		toolBar.setVisible(visibleToolBar);
		if (searchText.getLayoutData() == searchTextData) {
			searchTextData.right = visibleToolBar ? new FormAttachment(toolBar, -2) : new FormAttachment(100, 0);
		}
		int height = 0;
		if (visibleSearch) {
			height = searchText.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		}
		if (visibleToolBar) {
			height = Math.max(height, toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		}
		((FormData) viewer.getControl().getLayoutData()).top = new FormAttachment(0, (height > 0) ? height + 2 : 0);
		layout(true);
	}

	/**
	 * Runs the search with the current pattern: FILTER hides what does not match, HIGHLIGHT
	 * selects the matching elements.
	 */
	private void search() {
		searchFilter.setPattern(searchText.getSearchPattern());
		boolean filter = (searchText.getSearchMode() == SearchMode.FILTER) && searchFilter.hasPattern();
		boolean installed = Arrays.asList(viewer.getFilters()).contains(searchFilter);
		if (filter && !installed) {
			viewer.addFilter(searchFilter);
		}
		else if (!filter && installed) {
			viewer.removeFilter(searchFilter);
		}
		else if (filter) {
			viewer.refresh();
		}
		if (filter) {
			filtered();
		}
		else if (searchFilter.hasPattern()) {
			List<Object> matches = new ArrayList<Object>();
			if (viewer.getContentProvider() instanceof IStructuredContentProvider) {
				collectMatches(((IStructuredContentProvider) viewer.getContentProvider()).getElements(viewer.getInput()), matches);
			}
			viewer.setSelection(new StructuredSelection(matches), true);
		}
	}

	private void collectMatches(Object[] elements, List<Object> matches) {
		for (Object element : elements) {
			if (searchFilter.matches(viewer, element)) {
				matches.add(element);
			}
			if (viewer.getContentProvider() instanceof ITreeContentProvider) {
				ITreeContentProvider contentProvider = (ITreeContentProvider) viewer.getContentProvider();
				if (contentProvider.hasChildren(element)) {
					collectMatches(contentProvider.getChildren(element), matches);
				}
			}
		}
	}

	public void setVisibleSearch(boolean visibleSearch) {
		this.visibleSearch = visibleSearch;
		rebuildToolbar();
	}

	public void setVisibleSort(boolean visibleSort) {
		this.visibleSort = visibleSort;
		rebuildToolbar();
	}

	public void setVisibleRefresh(boolean visibleRefresh) {
		this.visibleRefresh = visibleRefresh;
		rebuildToolbar();
	}

	public void setSearchMode(SearchMode searchMode) {
		searchText.setSearchMode(searchMode);
	}

	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		viewer.setLabelProvider(labelProvider);
	}

	public void setInput(Object input) {
		viewer.setInput(input);
	}

	public void refresh() {
		viewer.refresh();
	}

	public ViewerSorter getSorter() {
		return viewer.getSorter();
	}

	public void setSorter(ViewerSorter sorter) {
		viewer.setSorter(sorter);
	}

	public IStructuredSelection getSelection() {
		return viewer.getStructuredSelection();
	}

	public void setSelection(ISelection selection) {
		viewer.setSelection(selection);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.removeSelectionChangedListener(listener);
	}

	/**
	 * Returns a shared image of this package, loaded once per display.
	 */
	static Image getImage(String name) {
		ImageRegistry registry = JFaceResources.getImageRegistry();
		String key = ViewerComposite.class.getName() + "/" + name;
		if (registry.getDescriptor(key) == null) {
			registry.put(key, ImageDescriptor.createFromFile(ViewerComposite.class, name));
		}
		return registry.get(key);
	}
}
