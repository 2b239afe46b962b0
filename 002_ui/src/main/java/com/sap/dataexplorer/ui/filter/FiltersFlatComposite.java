package com.sap.dataexplorer.ui.filter;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;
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
import java.util.Arrays;
import java.util.Iterator;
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
 * The main drop area for filters in the analysis view. Supports the display and the interaction
 * with them flattened and displayed from top to bottom.
 */
public class FiltersFlatComposite extends AbstractFiltersComposite {

	private ScrolledComposite scrolledComposite = null;
	private ResultObjectsContainer filtersContainer = null;

	private QueryExecutor queryExecutor = null;
	private QueryObjectFormatter formatter = null;

	/**
	 * Creates a new flat composite used to display filters.
	 * 
	 * @param parent the parent composite
	 * @param style the SWT style of the composite
	 * @param vertical whether or not the filters should be displayed vertically or horizontally
	 */
	public FiltersFlatComposite(Composite parent, int style, boolean vertical) {
		super(parent, style);

		setLayout(new FillLayout());

		// Every resize of the viewport must recompute the container size; otherwise the content
		// keeps its old width and height.
		scrolledComposite = new ScrolledComposite(this, SWT.V_SCROLL);
		scrolledComposite.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				updateScrollBar();
			}
		});

		filtersContainer = new ResultObjectsContainer(scrolledComposite, vertical ? SWT.V_SCROLL : SWT.NONE);
		filtersContainer.setBackground(Colors.White);
		filtersContainer.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// The drop hint is painted only while the container has no children at all. It
				// disappears as soon as one filter exists.
				if (filtersContainer.getChildren().length == 0) {
					e.gc.setForeground(Colors.Gray);
					GraphicsHelper.drawText(e.gc, Messages.DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS,
							filtersContainer.getClientArea(), HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
				}
			}
		});
		filtersContainer.addItemListener(new ItemListener.ItemAdapter() {

			@Override
			public void itemKeyDown(AbstractItem resultObject, Event e) {
				// The Delete key removes the focused filter and notifies listeners, just as the
				// menu image does.
				if (e.character == SWT.DEL) {
					disposeFilterResultObject((FilterResultObject)resultObject);
					fireFiltersChanged();
				}
			}
		});
		filtersContainer.setDropBehaviour(new IDropBehaviour() {

			public boolean canDropSelection(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean operationCopy) {
				// Only single-element selections are accepted. An outline entry is unwrapped to
				// its query object first. An existing ResultObject is judged by the query object
				// stored in its data.
				if (selection.size() == 1) {
					Object element = selection.getFirstElement();
					if (element instanceof OutlineObject) {
						element = ((OutlineObject)element).getQueryObject();
					}

					if (element instanceof QueryObject) {
						QueryObject queryObject = (QueryObject)element;
						return queryObject.canBeUsedAsFilter();
					} else if (element instanceof ResultObject) {
						ResultObject resultObject = (ResultObject)element;
						QueryObject queryObject = (QueryObject)resultObject.getData();
						return queryObject.canBeUsedAsFilter();
					}
				}
				return false;
			}

			public void selectionDropped(IStructuredSelection selection, AbstractItem targetItemContainer, int itemIndex, boolean operationCopy) {
				if (selection.size() == 1) {
					Object element = selection.getFirstElement();
					if (element instanceof OutlineObject) {
						element = ((OutlineObject)element).getQueryObject();
					}

					if (element instanceof QueryObject) {
						// Copy the selection as a filter
						QueryObject queryObject = (QueryObject)element;
						if (!queryObject.canBeUsedAsFilter()) {
							return;
						}

						// A dropped query object becomes a new filter inserted at the drop index;
						// the listeners are notified afterwards.
						FilterResultObject filterResultObject = createFilterResultObject(queryObject, itemIndex);
						if (filterResultObject != null) {
							updateScrollBar();
							fireFiltersChanged();
						}
					} else if (element instanceof ResultObject) {
						// Move a filter inside the drop area
						ResultObject resultObject = (ResultObject)element;
						// A dragged ResultObject is only reordered when it already lives in the
						// target container. Drops coming from any other container are ignored
						// here.
						if (resultObject.getParent() == targetItemContainer) {
							targetItemContainer.moveItem(resultObject, itemIndex);

							fireFiltersChanged();
						}
					}
				}
			}

			public void itemDroppedOutside(AbstractItem resultObject) {
				// Not used in this case
			}
		});
		scrolledComposite.setContent(filtersContainer);

		updateScrollBar();
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.filter.AbstractFiltersComposite#clearFilters()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void clearFilters() {
		// Clearing disposes every item but does not notify filter listeners.
		for (ResultObject resultObject : (List<ResultObject>)filtersContainer.getResultObjects()) {
			resultObject.dispose();
		}
		updateScrollBar();
		filtersContainer.redraw();
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.filter.AbstractFiltersComposite#getFilterNode()
	 */
	@Override
	public LogicalOperatorFilterNode getFilterNode() {

		// Invalid filters are left out by getComparisonFilterNodes, so an area holding only
		// incomplete filters yields null, exactly like an empty one.
		List<ComparisonFilterNode> comparisonFilterNodes = getComparisonFilterNodes();
		if (comparisonFilterNodes.size() > 0) {
			// All valid filters are combined with AND, in display order.
			LogicalOperatorFilterNode logicalOperatorNode = QueryFactory.INSTANCE.createLogicalOperatorNode(LogicalOperator.AND);
			logicalOperatorNode.getChildren().addAll(comparisonFilterNodes);

			return logicalOperatorNode;
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.filter.AbstractFiltersComposite#setFilterNode(com.sap.dataexplorer.core.dataprovider.Outline,
	 * com.sap.dataexplorer.core.query.FilterNode)
	 */
	@Override
	public void setFilterNode(Outline outline, FilterNode filterNode) {
		// The outline is required to resolve query object names, so null is rejected before the
		// current filters are touched.
		if (outline == null) {
			throw new IllegalArgumentException();
		}

		// Clear all existing filters

		@SuppressWarnings("unchecked")
		List<ResultObject> resultObjects = (List<ResultObject>)filtersContainer.getResultObjects();
		// Existing filters are disposed before anything is validated. If a later child node is
		// rejected, the area is left holding only the filters created so far.
		for (ResultObject resultObject : resultObjects) {
			resultObject.dispose();
		}

		// Create filters from the filter nodes

		if (filterNode instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode logicalOperatorFilterNode = (LogicalOperatorFilterNode)filterNode;
			for (FilterNode childNode : logicalOperatorFilterNode.getChildren()) {
				if (childNode instanceof ComparisonFilterNode == false) {
					throw new IllegalArgumentException("Only supports ComparisonFilterNode at this level");
				}

				ComparisonFilterNode comparisonFilterNode = (ComparisonFilterNode)childNode;

				// Look for the query object
				QueryObject queryObject = outline.getQueryObjectByName(comparisonFilterNode.getQueryObjectName());
				// Nodes whose query object name is not found in the outline are skipped silently,
				// so the rebuilt filter list can be shorter than the node list.
				if (queryObject != null) {
					FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
					if (filterResultObject != null) {
						filterResultObject.setComparisonOperator(comparisonFilterNode.getComparisonOperator());
						switch (comparisonFilterNode.getComparisonOperator()) {
							// List operators carry their operands in getValues; every other
							// operator uses the single getValue.
							case IN_LIST:
							case NOT_IN_LIST:
								filterResultObject.setInListValues(Arrays.asList(comparisonFilterNode.getValues()));
								break;
							default:
								filterResultObject.setValue(comparisonFilterNode.getValue());
								break;
						}
					}
				}
			}
		}

		// Restoring filters does not call fireFiltersChanged; callers that need a notification
		// must raise it themselves.
		updateScrollBar();
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.filter.AbstractFiltersComposite#addFilterQueryObject(com.sap.dataexplorer.core.dataprovider.QueryObject)
	 */
	@Override
	public void addFilterQueryObject(QueryObject queryObject) {
		FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
		if (filterResultObject != null) {
			filtersContainer.redraw();
			filtersContainer.layout();

			updateScrollBar();
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.filter.AbstractFiltersComposite#addFilterQueryObject(com.sap.dataexplorer.core.dataprovider.QueryObject,
	 * com.sap.dataexplorer.core.query.ComparisonOperator, java.lang.Object)
	 */
	public void addFilterQueryObject(QueryObject queryObject, ComparisonOperator comparisonOperator, Object comparisonValue) {
		FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
		if (filterResultObject != null) {
			filterResultObject.setComparisonOperator(comparisonOperator);
			filterResultObject.setValue(comparisonValue);
			filtersContainer.redraw();
			filtersContainer.layout();

			updateScrollBar();
		}
	}

	/**
	 * Updates the custom scrollbar of this composite.
	 */
	private void updateScrollBar() {
		// The container is sized by hand because it is the content of a ScrolledComposite, which
		// does not size its content itself. Width is pinned to the visible client width, so only
		// vertical scrolling happens. Height is the larger of the preferred and visible heights.
		// For example, with a 300px viewport and content wanting 120px, the container gets 300px,
		// so the empty-area hint is centred in the whole view. With content wanting 500px, it gets
		// 500px and the scroll bar appears.
		Rectangle clientRect = scrolledComposite.getClientArea();
		Point scrolledCompositeSize = new Point(clientRect.width, clientRect.height);
		Point childCompositeSize = filtersContainer.computeSize(clientRect.width, -1);
		Point newSize = new Point(scrolledCompositeSize.x, Math.max(childCompositeSize.y, scrolledCompositeSize.y));
		filtersContainer.setSize(newSize);
		filtersContainer.layout(true);
	}

	/**
	 * Creates a <code>FilterResultObject</code> object based on the given <code>QueryObject</code> object and inserts the
	 * <code>FilterResultObject</code> into this composites.
	 * 
	 * @param queryObject the query object the create
	 * @param itemIndex the position to move the new filter to, or -1 to keep it at the end
	 * @return the created filter object
	 */
	private FilterResultObject createFilterResultObject(QueryObject queryObject, int itemIndex) {
		// The new item is created as a child of the container, which places it last; itemIndex -1
		// keeps it there. The current executor and formatter are handed over here because later
		// calls to the setters only reach filters that already exist.
		FilterResultObject resultObject = new FilterResultObject(filtersContainer, SWT.NONE, queryObject);
		resultObject.setQueryExecutor(queryExecutor);
		resultObject.setFormatter(formatter);
		resultObject.addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {

			@Override
			public void menuImageClicked(ResultObject source, int x, int y) {
				// Clicking the menu image removes this filter and notifies listeners. Each filter
				// gets its own listener bound to its own instance.
				disposeFilterResultObject(resultObject);
				fireFiltersChanged();
			}
		});
		// Edits inside a filter, such as a changed operator or value, are forwarded as a
		// filters-changed notification.
		resultObject.addFilterChangedListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				fireFiltersChanged();
			}
		});

		if (itemIndex != -1) {
			filtersContainer.moveItem(resultObject, itemIndex);
		}

		filtersContainer.redraw();
		filtersContainer.layout();

		updateScrollBar();

		return resultObject;
	}

	/**
	 * Convenience method to dispose a <code>FilterResultObject</code> and update the UI accordingly.
	 * 
	 * @param filterResultObject the filter result object
	 */
	private void disposeFilterResultObject(FilterResultObject filterResultObject) {
		// After disposal, the container has to be laid out again and resized so that the remaining
		// filters close the gap and the scroll range shrinks.
		filterResultObject.dispose();

		filtersContainer.redraw();
		filtersContainer.layout();

		updateScrollBar();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the container is enabled or disabled; the composite and its scroller keep their
		// state.
		filtersContainer.setEnabled(enabled);
	}

	/**
	 * @return the filters container where the <code>FilterResultObject</code> objects are displayed
	 */
	public ResultObjectsContainer getFiltersContainer() {
		return filtersContainer;
	}

	/**
	 * @return the queryExecutor
	 */
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	@Override
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;

		// Filters that already exist receive the new executor; filters created later get it in
		// createFilterResultObject.
		for (FilterResultObject filterResultObject : getFilterResultObjects()) {
			filterResultObject.setQueryExecutor(queryExecutor);
		}
	}

	/**
	 * @return the formatter
	 */
	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	@Override
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;

		// The formatter is pushed to existing filters in the same way the executor is.
		for (FilterResultObject filterResultObject : getFilterResultObjects()) {
			filterResultObject.setFormatter(formatter);
		}
	}

	/**
	 * Gets a list of <code>ComparisonFilterNode</code> objects that represents the filters set in this composite.
	 * 
	 * @return the list of comparison filter nodes
	 */
	public List<ComparisonFilterNode> getComparisonFilterNodes() {

		List<ComparisonFilterNode> comparisonFilterNodes = new ArrayList<ComparisonFilterNode>();
		@SuppressWarnings("unchecked")
		List<ResultObject> resultObjects = (List<ResultObject>)filtersContainer.getResultObjects();
		// Only FilterResultObject items that report themselves valid contribute a node, and
		// display order is kept.
		for (ResultObject resultObject : resultObjects) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject)resultObject;
				if (filterResultObject.isValid()) {
					comparisonFilterNodes.add(filterResultObject.getCurrentFilterNode());
				}
			}
		}

		return comparisonFilterNodes;
	}

	/**
	 * Sets the filter comparisons in this composite based on the list of comparison filter nodes.
	 * 
	 * @param outline the outline object
	 * @param comparisonFilterNodes the list of comparison filter nodes
	 */
	public void setComparisonFilterNodes(Outline outline, List<ComparisonFilterNode> comparisonFilterNodes) {

		if (outline == null) {
			throw new IllegalArgumentException();
		}

		// Both arguments are required; a null list is rejected before any existing filter is
		// disposed.
		if (comparisonFilterNodes == null) {
			throw new IllegalArgumentException();
		}

		// Clear all existing filters

		@SuppressWarnings("unchecked")
		List<ResultObject> resultObjects = (List<ResultObject>)filtersContainer.getResultObjects();
		for (ResultObject resultObject : resultObjects) {
			resultObject.dispose();
		}

		// Create new filter objects
		for (ComparisonFilterNode comparisonFilterNode : comparisonFilterNodes) {
			// Look for the query object
			QueryObject queryObject = outline.getQueryObjectByName(comparisonFilterNode.getQueryObjectName());
			if (queryObject != null) {
				// Create the filter
				FilterResultObject filterResultObject = createFilterResultObject(queryObject, -1);
				filterResultObject.setComparisonOperator(comparisonFilterNode.getComparisonOperator());
				switch (comparisonFilterNode.getComparisonOperator()) {
					case IN_LIST:
					case NOT_IN_LIST:
						filterResultObject.setInListValues(Arrays.asList(comparisonFilterNode.getValues()));
						break;
					default:
						filterResultObject.setValue(comparisonFilterNode.getValue());
						break;
				}
			}
		}

		// Update the UI
		updateScrollBar();
	}

	/**
	 * Gets all <code>FilterResultObject</code> filter nodes.
	 * 
	 * @return the list of filter result objects
	 */
	public List<FilterResultObject> getFilterResultObjects() {
		return getFilterResultObjects(null);
	}

	/**
	 * Gets all <code>FilterResultObject</code> filter nodes using a given <code>ComparisonOperator</code> object.
	 * 
	 * @param comparisonOperator the comparison operator
	 * @return the list of filter result objects
	 */
	public List<FilterResultObject> getFilterResultObjects(ComparisonOperator comparisonOperator) {

		List<FilterResultObject> filterResultObjects = new ArrayList<FilterResultObject>();
		@SuppressWarnings("unchecked")
		List<ResultObject> resultObjects = (List<ResultObject>)filtersContainer.getResultObjects();
		for (ResultObject resultObject : resultObjects) {
			if (resultObject instanceof FilterResultObject) {
				FilterResultObject filterResultObject = (FilterResultObject)resultObject;
				// A null operator selects every filter. Otherwise a filter matches only when its
				// own operator equals the one given.
				if ((comparisonOperator == null) || (filterResultObject.getComparisonOperator().equals(comparisonOperator))) {
					filterResultObjects.add(filterResultObject);
				}
			}
		}

		return filterResultObjects;
	}

	/**
	 * Checks if the query object is present in the filter panel.
	 * 
	 * @param queryObjectName the query object name
	 * @return <code>true</code> if a filter uses a query object with this name
	 */
	public boolean isQueryObjectInFilters(String queryObjectName) {
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = filtersContainer.getResultObjects().iterator(); iterator.hasNext();) {
			ResultObject resultObject = (ResultObject)iterator.next();
			// Every item's data is read as a QueryObject, and names are compared exactly, with
			// case significant.
			QueryObject queryObject = (QueryObject)resultObject.getData();
			if (queryObject.getName().equals(queryObjectName)) {
				return true;
			}
		}

		return false;
	}
}
