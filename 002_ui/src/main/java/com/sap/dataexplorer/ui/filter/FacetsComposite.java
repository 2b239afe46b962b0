/*
 * Shows filter facets side by side in a horizontally scrolled container of result objects. A facet
 * is added when a filterable QueryObject is dropped on the container (an OutlineObject is
 * unwrapped first), when addFacetResultObject is called, or when setFacetDefinitions rebuilds the
 * facets. Facets can be reordered by dragging, and removed with the Delete key or their menu
 * image. The query executor, formatter and row limit are given to every facet when it is created
 * and again whenever they change. When filters are linked, each facet's values are queried under
 * the external filter combined with the filters of the facets before it, and registered listeners
 * are told through filtersChanged.
 */
package com.sap.dataexplorer.ui.filter;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.IDropBehaviour;
import com.sap.ui.controls.swt.basic.qp.ItemListener;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObjectListener;
import com.sap.ui.controls.swt.basic.qp.ResultObjectsContainer;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * This composite is used to create facets, reorder the facets and get the representation of the created filters as <code>ComparisonFilterNode</code> instances.
 * The component supports two modes of operation, i.e. (a) Filters can be created independently (b) Filters are chained and depend on the previous ones.
 */
public class FacetsComposite extends Composite {

	private ScrolledComposite scrolledComposite = null;
	/**
	 * Holds the facets; its order of result objects is the left-to-right order that the linked
	 * filter chain and getFacetResultObjects follow.
	 */
	private ResultObjectsContainer facetsContainer = null;

	private QueryExecutor queryExecutor = null;
	private QueryObjectFormatter formatter = null;
	/**
	 * Passed to each facet through setMaxRows, at creation and whenever setMaxRows is called here.
	 */
	private int maxRows = 200;
	/**
	 * The filter that the facets do not control; in linked mode it is the first part of each
	 * facet's filter.
	 */
	private FilterNode externalFilter = null;
	/**
	 * True by default; setLinkedFilters decides whether facets receive external and chained
	 * filters.
	 */
	private boolean linkedFilters = true;

	/**
	 * Kept free of duplicates by addFacetsCompositeListener.
	 */
	private List<FiltersCompositeListener> listeners = new ArrayList<FiltersCompositeListener>();

	/* Constructor */
	public FacetsComposite(Composite parent, int style) {
		super(parent, style);

		this.setLayout(new FillLayout());

		// Only horizontal scrolling is requested, so facets are added in a row and the height
		// stays fixed to the client area.
		scrolledComposite = new ScrolledComposite(this, SWT.H_SCROLL);
		
		// Each resize recomputes the content size, so the container always fills the visible area
		// and scrolls only when the facets are wider.
		scrolledComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				updateScrollBar();
			}
		});
		
		facetsContainer = new ResultObjectsContainer(scrolledComposite, SWT.H_SCROLL);
		facetsContainer.setBackground(Colors.White);
		// When the container has no children, the drop hint is drawn in gray, centred in the
		// client area.
		facetsContainer.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				if (facetsContainer.getChildren().length == 0) {
					e.gc.setForeground(Colors.Gray);

					GraphicsHelper.drawText(e.gc, Messages.DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS, 
							facetsContainer.getClientArea(), HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
				}
			}
		});

		// The cast assumes every item in this container is a FacetResultObject.
		facetsContainer.addItemListener(new ItemListener.ItemAdapter() {
			@Override
			public void itemKeyDown(AbstractItem item, Event event) {
				// Dispose of selected item with the delete key
				if (event.character == SWT.DEL) {
					disposeFacetResultObject((FacetResultObject) item);
					fireFiltersCompositeListeners();
				}
			}
		});

		// Accepts only single-element selections: a query object from the model, possibly wrapped
		// in an OutlineObject, or a result object being moved; both must be usable as a filter.
		facetsContainer.setDropBehaviour(new IDropBehaviour() {
			@Override
			public boolean canDropSelection(IStructuredSelection selection,
					AbstractItem targetItemContainer, int itemIndex,
					boolean isCopy) {
				if (selection.size() == 1) {
					Object element = selection.getFirstElement();
					if (element instanceof OutlineObject) {
						element = ((OutlineObject) element).getQueryObject();
					}

					// Drop from model
					if (element instanceof QueryObject) {
						QueryObject queryObject = (QueryObject) element;

						return queryObject.canBeUsedAsFilter();
					}
					// Reorder
					else if (element instanceof ResultObject) {
						ResultObject resultObject = (ResultObject) element;
						// The data of a dragged result object is taken to be its QueryObject, as
						// createFacetResultObject sets it up.
						QueryObject queryObject = (QueryObject) resultObject.getData();

						return queryObject.canBeUsedAsFilter();
					}
				}
				
				return false;
			}

			@Override
			public void selectionDropped(IStructuredSelection selection,
					AbstractItem targetItemContainer, int itemIndex,
					boolean isCopy) {
				if (selection.size() == 1) {
					Object element = selection.getFirstElement();
					if (element instanceof OutlineObject) {
						element = ((OutlineObject) element).getQueryObject();
					}

					// Drop from model
					if (element instanceof QueryObject) {
						QueryObject queryObject = (QueryObject) element;
						if (!queryObject.canBeUsedAsFilter()) {
							return;
						}

						// A null result means a facet for a query object of the same name already
						// exists, so nothing is redrawn and listeners are not told.
						FacetResultObject facetResultObject = createFacetResultObject(queryObject, itemIndex);
						if (facetResultObject != null) {
							facetsContainer.redraw();
							facetsContainer.layout();
							updateScrollBar();
							fireFiltersCompositeListeners();
						}
					}
					// Reorder
					else if (element instanceof ResultObject) {
						ResultObject resultObject = (ResultObject) element;
						
						// A result object is moved only within its own container; a drop from
						// another container is ignored.
						if (resultObject.getParent() == targetItemContainer) {
							targetItemContainer.moveItem(resultObject, itemIndex);
							fireFiltersCompositeListeners();
						}
					}
				}
			}

			@Override
			public void itemDroppedOutside(AbstractItem item) {
				// Nothing to do. The facet is kept when dropped outside
			}
		});

		// The scrolled composite must own the container before updateScrollBar can size it against
		// the client area.
		scrolledComposite.setContent(facetsContainer);
		updateScrollBar();
	}

	/* Informs registered listener that the filters have changed */
	private void fireFiltersCompositeListeners() {
		// Each listener receives this composite, not the facet that changed.
		for (FiltersCompositeListener listener : listeners) {
			listener.filtersChanged(FacetsComposite.this);
		}
	}

	/* Updates the size of the content so that the scroll bar fits */
	private void updateScrollBar() {
		// Width is the larger of the client width and the container's preferred width at the
		// client height; height is always the client height. With a client area of 300x80 and a
		// preferred width of 520, the size is 520x80 and the bar scrolls; with a preferred width
		// of 200 it becomes 300x80.
		Rectangle clientRect = scrolledComposite.getClientArea();
		Point scrolledCompositeSize = new Point(clientRect.width, clientRect.height);
		Point childCompositeSize = facetsContainer.computeSize(SWT.DEFAULT, clientRect.height);

		Point newSize = new Point(Math.max(childCompositeSize.x, scrolledCompositeSize.x), scrolledCompositeSize.y);
		facetsContainer.setSize(newSize);
		facetsContainer.layout(true);
	}

	/* Create a FacetResultObject and add it as the itemIndex-th child */
	private FacetResultObject createFacetResultObject(final QueryObject queryObject, int itemIndex) {
		// Duplicates are found by query object name through isQueryObjectInFacets.
		if (isQueryObjectInFacets(queryObject.getName())) {
			return null;
		}

		final FacetResultObject resultObject = new FacetResultObject(facetsContainer, SWT.NONE, queryObject);

		// The shared settings are applied before the first refreshValues below, so the first query
		// already uses them.
		resultObject.setQueryExecutor(queryExecutor);
		resultObject.setFormatter(formatter);
		resultObject.setMaxRows(maxRows);

		// Clicking the menu image removes the facet and notifies listeners.
		resultObject.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {
			@Override
			public void menuImageClicked(ResultObject source, int x, int y) {
				disposeFacetResultObject(resultObject);
				fireFiltersCompositeListeners();
			}
		});
		resultObject.addFilterChangedListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// If the filters are linked then all subsequent filters should be updated.
				if (linkedFilters) {
					// Each facet is filtered by the external filter AND every non-null filter
					// before it, so each facet after index gets the AND of all facets before it.
					// With three facets and the second one changed, only the third is refreshed,
					// against the filters of facets 0 and 1.
					List<FacetResultObject> facetResultObjects = getFacetResultObjects();
					int index = facetResultObjects.indexOf(resultObject);

					// Starts the running AND with the external filter, if any; it may end with no
					// children.
					LogicalOperatorFilterNode andFilterNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
					if (externalFilter != null) {
						andFilterNode.getChildren().add(externalFilter);
					}

					// Collects the filters of the changed facet and of every facet before it; if
					// indexOf gives -1, nothing is added and every facet is refreshed.
					for (int i = 0; i <= index; i++) {
						ComparisonFilterNode comparisonFilterNode = facetResultObjects.get(i).getComparisonFilterNode();
						if (comparisonFilterNode != null) {
							andFilterNode.getChildren().add(comparisonFilterNode);
						}
					}

					for (int i = index + 1; i < facetResultObjects.size(); i++) {
						FacetResultObject filterResultObject = facetResultObjects.get(i);
						// An AND with no children is never handed to a facet; null is set instead,
						// which happens when there is no external filter and no earlier facet
						// filter.
						if (andFilterNode.getChildren().size() > 0) {
							filterResultObject.setExternalFilter(andFilterNode);
						} else {
							filterResultObject.setExternalFilter(null);
						}
						// Refreshed before its own filter is read, so the filter passed on
						// reflects the facet's values after the refresh.
						filterResultObject.refreshValues();

						ComparisonFilterNode comparisonFilterNode = filterResultObject.getComparisonFilterNode();
						if (comparisonFilterNode != null) {
							// Nests rather than appends, because andFilterNode may already be set
							// on earlier facets; after facets 2 and 3 are refreshed the chain
							// looks like AND(AND(AND(external, f0, f1), f2), f3).
							LogicalOperatorFilterNode nextFilterNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
							if (andFilterNode.getChildren().size() > 0) {
								nextFilterNode.getChildren().add(andFilterNode);
							}
							nextFilterNode.getChildren().add(comparisonFilterNode);
							andFilterNode = nextFilterNode;
						}
					}
				}

				fireFiltersCompositeListeners();
			}
		});

		// SWT.DEFAULT leaves the new facet where it was added, at the end; any other value moves
		// it to that position.
		if (itemIndex != SWT.DEFAULT) {
			facetsContainer.moveItem(resultObject, itemIndex);
		}

		// A new facet gets only the external filter here, not the filters of the facets before it;
		// unlinked facets get none.
		if (linkedFilters) {
			resultObject.setExternalFilter(externalFilter);
		}
		
		resultObject.refreshValues();

		return resultObject;
	}

	/* Dispose of a FacetResultObject and update the layout */
	private void disposeFacetResultObject(FacetResultObject resultObject) {
		// Disposing removes the facet from the container; the redraw and layout update the
		// remaining facets and the hint.
		resultObject.dispose();
		facetsContainer.redraw();
		facetsContainer.layout();
		updateScrollBar();
	}


	public ResultObjectsContainer getFacetsContainer() {
		return facetsContainer;
	}
	
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * Stored for facets created later and pushed to each existing facet.
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;

		for (FacetResultObject facetResultObject : getFacetResultObjects()) {
			facetResultObject.setQueryExecutor(queryExecutor);
		}
	}
	
	public com.sap.dataexplorer.ui.QueryObjectFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
		
		for (FacetResultObject facetResultObject : getFacetResultObjects()) {
			facetResultObject.setFormatter(formatter);
		}
	}
	
	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;

		for (FacetResultObject facetResultObject : getFacetResultObjects()) {
			facetResultObject.setMaxRows(maxRows);
		}
	}
	
	public FilterNode getExternalFilter() {
		return externalFilter;
	}

	/**
	 * Listeners are notified even when filters are not linked and no facet is refreshed.
	 */
	public void setExternalFilter(FilterNode externalFilter) {
		this.externalFilter = externalFilter;
		if (linkedFilters) {
			List<FacetResultObject> facetResultObjects = getFacetResultObjects();
			// Each facet gets the same external filter and is requeried; filters from earlier
			// facets are not added to the chain here.
			for (int i = 0; i < facetResultObjects.size(); i++) {
				FacetResultObject filterResultObject = facetResultObjects.get(i);
				filterResultObject.setExternalFilter(externalFilter);
				filterResultObject.refreshValues();
			}						
		}

		fireFiltersCompositeListeners();
	}
		
	/* Gets the ComparisonFilterNode associated with each FacetResultObject */
	public List<ComparisonFilterNode> getComparisonFilterNodes() {
		// Facets with no comparison filter are skipped, so the list can be shorter than the number
		// of facets; order follows the UI.
		List<ComparisonFilterNode> comparisonFilterNodes = new ArrayList<ComparisonFilterNode>();

		for (ResultObject resultObject : facetsContainer.getResultObjects()) {
			if (resultObject instanceof FacetResultObject) {
				FacetResultObject facetResultObject = (FacetResultObject) resultObject;
				ComparisonFilterNode comparisonFilterNode = facetResultObject.getComparisonFilterNode();
				if (comparisonFilterNode != null) {
					comparisonFilterNodes.add(comparisonFilterNode);
				}
			}
		}

		return comparisonFilterNodes;
	}
	
	/* Gets the list of facet result objects ordered by their location in the UI */
	public List<FacetResultObject> getFacetResultObjects() {
		// Result objects that are not facets are left out.
		List<FacetResultObject> facetResultObjects = new ArrayList<FacetResultObject>();
		
		for (ResultObject resultObject : facetsContainer.getResultObjects()) {
			if (resultObject instanceof FacetResultObject) {
				FacetResultObject facetResultObject = (FacetResultObject) resultObject;
				facetResultObjects.add(facetResultObject);
			}
		}

		return facetResultObjects;
	}
	
	/* Adds a new facet for a particular QueryObject */
	public FacetResultObject addFacetResultObject(QueryObject queryObject) {
		// Returns null without adding anything if a facet with that query object name exists;
		// listeners are not notified.
		FacetResultObject facetResultObject = createFacetResultObject(queryObject, SWT.DEFAULT);

		facetsContainer.redraw();
		facetsContainer.layout();
		updateScrollBar();

		return facetResultObject;
	}
	
	public void clearFilters() {
		// Remove all filters
		for (ResultObject resultObject : facetsContainer.getResultObjects()) {
			// Every result object is disposed, facets or not; listeners are not notified.
			resultObject.dispose();
		}

		updateScrollBar();
		facetsContainer.redraw();
	}
	
	/* Gets the list of facet definitions for each facet result object */
	public List<FacetDefinition> getFacetDefinitions() {
		List<FacetDefinition> facetDefinitions = new ArrayList<FacetDefinition>();

		for (ResultObject resultObject : facetsContainer.getResultObjects()) {
			if (resultObject instanceof FacetResultObject) {
				FacetResultObject facetResultObject = (FacetResultObject) resultObject;

				facetDefinitions.add(facetResultObject.getFacetDefinition());
			}
		}

		return facetDefinitions;
	}

	/* Replaces the facets with ones created from the given facet definitions */
	public void setFacetDefinitions(Outline outline, List<FacetDefinition> facetDefinitions) {
		// Both arguments are required; null gives an IllegalArgumentException before any facet is
		// removed.
		if (outline == null) {
			throw new IllegalArgumentException();
		}
		if (facetDefinitions == null) {
			throw new IllegalArgumentException();
		}
		
		// Remove all filters
		for (ResultObject resultObject : facetsContainer.getResultObjects()) {
			// Existing facets are removed first, so the new list replaces rather than merges with
			// them.
			resultObject.dispose();
		}
		
		// Synchronize with the new list of facet definitions
		for (FacetDefinition facetDefinition : facetDefinitions) {
			// Definitions whose query object name is not found in the outline are skipped.
			QueryObject queryObject = outline.getQueryObjectByName(facetDefinition.getQueryObjectName());
			if (queryObject != null) {
				// Each facet is created and refreshed first; its saved values and exclude flag are
				// applied afterwards.
				final FacetResultObject facetResultObject = createFacetResultObject(queryObject, SWT.DEFAULT);
				facetResultObject.setValues(facetDefinition.getSelectedValues());
				facetResultObject.setExcludeSelectedValues(facetDefinition.isExcludeSelectedValues());
			}
		}
		
		
		facetsContainer.redraw();
		facetsContainer.layout();
		updateScrollBar();
	}
	
	public boolean isQueryObjectInFacets(String queryObjectName) {
		for (ResultObject resultObject : facetsContainer.getResultObjects()) {
			// Every result object's data is cast to QueryObject, and names are compared with
			// equals.
			QueryObject queryObject = (QueryObject) resultObject.getData();

			if (queryObject.getName().equals(queryObjectName)) {
				return true;
			}
		}

		return false;		
	}
	
	public boolean isLinkedFilters() {
		return linkedFilters;
	}

	public void setLinkedFilters(boolean linkedFilters) {
		this.linkedFilters = linkedFilters;
		
		// Turning linking off clears and requeries only the facets that had an external filter.
		// Turning it on changes no facet here; filters reach the facets on the next filter change
		// or setExternalFilter call.
		if (!linkedFilters) {
			for (FacetResultObject facetResultObject : getFacetResultObjects()) {
				if (facetResultObject.getExternalFilter() != null) {
					facetResultObject.setExternalFilter(null);
					facetResultObject.refreshValues();
				}
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Only the facets container is enabled or disabled; super.setEnabled is not called.
		facetsContainer.setEnabled(enabled);
	}

	/* Add a new listener */
	public void addFacetsCompositeListener(FiltersCompositeListener listener) {
		// A listener already present by equals is not added again, so it is notified once per
		// change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/* Remove the specified listener */
	public void removeFacetsCompositeListener(FiltersCompositeListener listener) {
		// Removing a listener that was never added has no effect.
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
}
