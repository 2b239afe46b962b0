/*
 * Shows a query's filter as a tree of AND/OR containers holding comparison filters, inside a
 * scrollable area that accepts drag and drop. Dropped query objects and outline objects become new
 * compare filters, and dropped existing filters are moved or copied. Dropping onto a single filter
 * wraps that filter and the new item in a fresh AND container. getFilterNode walks the widget tree
 * to build a LogicalOperatorFilterNode tree, and setFilterNode rebuilds the widgets from such a
 * tree, finding query objects by name in the outline. Drops and deletions end by recomputing the
 * scroll size and calling fireFiltersChanged, and deletions run later on the display thread.
 */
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
import com.sap.ui.controls.swt.basic.qp.AbstractFilter;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FilterContainer;
import com.sap.ui.controls.swt.basic.qp.IDropBehaviour;
import com.sap.ui.controls.swt.basic.qp.ItemListener;
import com.sap.ui.controls.swt.basic.qp.ResultObjectsContainer;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class FiltersTreeComposite extends AbstractFiltersComposite {
	private ScrolledComposite scrolledCompositeFilters = null;
	private Composite rootFilterComposite = null;
	/**
	 * The root container exists for the life of this composite and has no parent item, so
	 * deleteFilterItem never removes it and the clear and set methods only empty it.
	 */
	private LogicalOperatorFilterContainer rootFilterContainer = null;
	/**
	 * Handed to each compare filter when it is created, so setting a new executor does not reach
	 * filters that already exist.
	 */
	private QueryExecutor queryExecutor = null;
	private QueryObjectFormatter formatter = null;

	public FiltersTreeComposite(Composite parent, int style) {
		super(parent, style);
		// Runs after super, so every field above stays null until the controls are built here.
		initializeControls(this);
	}

	@Override
	public void clearFilters() {
		// Only the root's direct children are disposed and the root stays, so later drops still
		// have a target.
		for (AbstractItem item : rootFilterContainer.getChildrenItems()) {
			item.dispose();
		}
		rootFilterComposite.layout(true);
		rootFilterComposite.redraw();

		fireFiltersChanged();
	}

	@Override
	public FilterNode getFilterNode() {
		// An empty tree gives null rather than an empty AND node. For example, root AND holding
		// filter A and an OR container of B and C gives AND(A, OR(B, C)).
		if (rootFilterContainer.getChildrenItems().size() > 0) {
			LogicalOperatorFilterNode operatorNode = QueryFactory.INSTANCE.createLogicalOperatorNode(rootFilterContainer.getLogicalOperator());
			updateFilterNode(operatorNode, rootFilterContainer);
			return operatorNode;
		}
		else return null;
	}

	/**
	 * Does not fire a filters-changed event, and a null or unknown node type just leaves the tree
	 * empty.
	 */
	@Override
	public void setFilterNode(Outline outline, FilterNode filterNode) {
		// Delete existing filters
		for (AbstractItem item : rootFilterContainer.getChildrenItems()) {
			item.dispose();
		}
		
		// Build filter items from the filter node
		if (filterNode instanceof ComparisonFilterNode) {
			// A lone comparison goes straight under the root, whose operator keeps its current
			// value.
			fillFilterContainerFromFilterNode(outline, rootFilterContainer, filterNode);
		} else if (filterNode instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode operatorNode = (LogicalOperatorFilterNode)filterNode;
			// A logical root gives its operator to the root container, and its children are added
			// one level below it.
			rootFilterContainer.setLogicalOperator(operatorNode.getLogicalOperator());
			for (FilterNode childNode : operatorNode.getChildren()) {
				fillFilterContainerFromFilterNode(outline, rootFilterContainer, childNode);
			}
		}
		rootFilterContainer.layout();
	}

	@Override
	public void addFilterQueryObject(QueryObject queryObject) {
		// Passing the current child count as the index appends the new filter as the last item of
		// the root.
		handleDropObjectInFilters(rootFilterContainer, queryObject, true, rootFilterContainer.getChildrenItems().size());
	}

	//---- Initialization -----------------------------------------
	private void initializeControls(Composite parent) {
		parent.setLayout(new FillLayout());

		scrolledCompositeFilters = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledCompositeFilters.setBackground(Colors.White);
		// INHERIT_FORCE makes the child controls take the white background as well.
		scrolledCompositeFilters.setBackgroundMode(SWT.INHERIT_FORCE);
		rootFilterComposite = new Composite(scrolledCompositeFilters, SWT.NONE);
		rootFilterComposite.setLayout(new RowLayout());
		rootFilterComposite.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// When the root holds no filters, the drop hint is drawn centred in the client
				// area.
				if (rootFilterContainer.getChildren().length == 0) {
					e.gc.setForeground(Colors.Gray);
					GraphicsHelper.drawText(e.gc, Messages.DATA_EXPLORER_ANALYSIS_TAB_MSG_DROP_FILTERS, rootFilterComposite.getClientArea(), HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
				}
			}
		});
		scrolledCompositeFilters.setContent(rootFilterComposite);
		// The content size is set by hand in updateScrollBarFilters, so it must be recomputed
		// whenever the viewport changes size.
		scrolledCompositeFilters.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				updateScrollBarFilters();
			}
		});

		// An index of -1 skips repositioning, and rootFilterComposite is not an AbstractItem in
		// any case.
		rootFilterContainer = createFilterContainer(rootFilterComposite, LogicalOperator.AND, -1);
		rootFilterContainer.addItemListener(new ItemListener() {
			public void itemKeyDown(AbstractItem item, Event event) {
				// Handles Delete event
				if (event.character == 127) {
					for (AbstractItem abstractItem : rootFilterContainer.getSelectedItems()) {
						deleteFilterItem(abstractItem);
					}
					updateScrollBarFilters();
					return;
				}
			}

			public void itemKeyUp(AbstractItem item, Event event) {
			}

			// Keeps a single selection: every other selected item, including the root container
			// itself, is deselected before the clicked item is selected.
			public void itemClicked(AbstractItem item) {
				// Handles unselection of all others
				List<AbstractItem> selectedItems = rootFilterContainer.getSelectedItems();
				if (rootFilterContainer.isSelected())
					selectedItems.add(rootFilterContainer);
				for (AbstractItem currentItem : selectedItems) {
					if (currentItem != item)
						currentItem.setSelected(false);
				}
				item.setSelected(true);
			}
		});
		rootFilterContainer.setDropBehaviour(new IDropBehaviour.AbstractDropBehaviour() {
			// Set in canDropSelection and read in itemDroppedOutside. An item dropped onto itself
			// must not be deleted as if it had been dragged away, so this check needs
			// canDropSelection to have run for the same drag.
			protected boolean isSame = false;

			public boolean canDropSelection(final IStructuredSelection selection, final AbstractItem targetItemContainer, final int itemIndex, final boolean isCopy) {
				if (selection.size() == 1) {
					Object droppedObject = selection.getFirstElement();
					if (droppedObject instanceof OutlineObject)
						droppedObject = ((OutlineObject) droppedObject).getQueryObject();
					// Query objects may land anywhere, but an existing filter may not go into
					// itself or into any item it contains.
					if (droppedObject instanceof QueryObject) return true;
					else if ((selection.getFirstElement() instanceof FilterContainer) || (selection.getFirstElement() instanceof CompareFilter)) {
						// Cannot move filters into themselves or into items they contain
						AbstractItem droppedItem = (AbstractItem) selection.getFirstElement();
						isSame = droppedItem == targetItemContainer;
						return !(droppedItem.isParentOf(targetItemContainer) || isSame);
					}
				}
				return false;
			}

			public void selectionDropped(final IStructuredSelection selection, final AbstractItem targetItem, final int itemIndex, final boolean isCopy) {
				if (selection.size() == 1) handleDropObjectInFilters(targetItem, selection.getFirstElement(), isCopy, itemIndex);
			}

			public void itemDroppedOutside(AbstractItem item) {
				if (!isSame) deleteFilterItem(item);
			}
		});

		// set drop behaviour on rootFilterComposite that sends drop to rootFilterContainer
		// to work on the whole rootFilterComposite instead of only the FilterContainer
		DropTarget dropTarget = new DropTarget(rootFilterComposite, DND.DROP_COPY | DND.DROP_MOVE);
		dropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		dropTarget.addDropListener(new DropTargetAdapter() {
			public void dragOver(DropTargetEvent event) {
			}

			public void drop(DropTargetEvent event) {
				if (LocalSelectionTransfer.getTransfer().getSelection() instanceof IStructuredSelection) {
					IStructuredSelection sel = (IStructuredSelection) LocalSelectionTransfer.getTransfer().getSelection();
					if (sel.size() == 1) {
						Object droppedObject = sel.getFirstElement();
						if (droppedObject != rootFilterContainer)
							handleDropObjectInFilters(rootFilterContainer, droppedObject, true, rootFilterContainer.getChildrenItems().size());
					}
				}
			}
		});
	}

	/**
	 * filterContainer is the target when the target is a container. When the target is a single
	 * filter, that filter is replaced at its index in its parent by a new AND container holding a
	 * copy of it. For example, OR[A, B] with a query object dropped on B becomes OR[A, AND[B,
	 * new]], with the new filter placed at itemIndex inside the new container.
	 */
	private void handleDropObjectInFilters(final AbstractItem targetItem, Object droppedObject, final boolean isCopy, final int itemIndex) {
		FilterContainer filterContainer = targetItem instanceof FilterContainer ? (FilterContainer) targetItem : null;
		if (droppedObject == rootFilterContainer) return;
		if (droppedObject instanceof OutlineObject)
			droppedObject = ((OutlineObject) droppedObject).getQueryObject();
		if (droppedObject instanceof QueryObject) {
			QueryObject queryObject = (QueryObject) droppedObject;
			if (targetItem instanceof AbstractFilter) {
				AbstractFilter abstractFilter = (AbstractFilter) targetItem;
				AbstractItem abstractFilterParent = abstractFilter.getParentItem();
				int abstractFilterIndex = abstractFilterParent.indexOfItem(abstractFilter);
				filterContainer = createFilterContainer(abstractFilterParent, LogicalOperator.AND, abstractFilterIndex);
				abstractFilter.copyTo(filterContainer);
				abstractFilter.dispose();
			}
			createCompareFilter(filterContainer, queryObject, ComparisonOperator.EQUAL, itemIndex);
		}
		if (droppedObject instanceof CompareFilter || droppedObject instanceof FilterContainer) {
			AbstractItem droppedItem = (AbstractItem) droppedObject;
			// Within the same container the item is repositioned, or a copy of it is placed at
			// itemIndex when isCopy is set.
			if (droppedItem.getParentItem() == filterContainer && targetItem instanceof FilterContainer) {
				// if item is moved to same parent and target is a FilterContainer we can just move
				filterContainer.moveItem(isCopy ? droppedItem.copyTo(filterContainer) : droppedItem, itemIndex);
			} else {
				if (targetItem instanceof AbstractFilter) {
					AbstractFilter abstractFilter = (AbstractFilter) targetItem;
					AbstractItem abstractFilterParent = abstractFilter.getParentItem();
					int abstractFilterIndex = abstractFilterParent.indexOfItem(abstractFilter);
					filterContainer = createFilterContainer(abstractFilterParent, LogicalOperator.AND, abstractFilterIndex);
					abstractFilter.copyTo(filterContainer);
					abstractFilter.dispose();
				}
				// For a move between containers the item is copied to the new place first and then
				// the original is deleted. That deletion is deferred and may collapse the old
				// parent.
				AbstractItem droppedItemCopy = droppedItem.copyTo(filterContainer);
				filterContainer.moveItem(droppedItemCopy, itemIndex);
				if (!isCopy) deleteFilterItem(droppedItem);
			}
		}
		updateScrollBarFilters();
		rootFilterComposite.redraw();
		fireFiltersChanged();
	}

	private LogicalOperatorFilterContainer createFilterContainer(Composite parent, LogicalOperator logicalOperator, int index) {
		LogicalOperatorFilterContainer filterContainer = new LogicalOperatorFilterContainer(parent, SWT.NONE);
		filterContainer.setLogicalOperator(logicalOperator);
		// The move needs an AbstractItem parent; with -1 or a plain Composite parent the container
		// stays where its constructor put it.
		if (index != -1) if (parent instanceof AbstractItem) ((AbstractItem) parent).moveItem(filterContainer, index);
		return filterContainer;
	}

	private CompareFilter createCompareFilter(FilterContainer filterContainer, QueryObject queryObject, ComparisonOperator comparisonOperator, int index) {
		final CompareFilter compareFilter = new CompareFilter(filterContainer, queryObject, comparisonOperator);
		compareFilter.setQueryExecutor(queryExecutor);
		// The delete button removes the filter through deleteFilterItem, so the parent collapse
		// and change event run as for keyboard deletion.
		compareFilter.getButtonDelete().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				deleteFilterItem(compareFilter);
			}
		});
		if (index != -1) filterContainer.moveItem(compareFilter, index);
		return compareFilter;
	}

	private void deleteFilterItem(AbstractItem abstractItem) {
		final AbstractItem parentItem = abstractItem.getParentItem();
		// Items without a parent item, such as the root container, are never deleted.
		if (parentItem == null) return;
		// Disposal runs later on the UI thread instead of inside the calling event handler.
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				abstractItem.dispose();
				// collapse containers left with a single child into their parent
				if (parentItem.getChildrenItems().size() == 1) {
					if (parentItem instanceof ResultObjectsContainer) {
						parentItem.layout();
					} else {
						AbstractItem remainingItem = parentItem.getChildrenItems().get(0);
						AbstractItem newParentItem = parentItem.getParentItem();
						if (newParentItem != null) {
							int index = newParentItem.indexOfItem(parentItem);
							remainingItem = remainingItem.copyTo(newParentItem);
							newParentItem.moveItem(remainingItem, index);
							parentItem.dispose();
						}
					}
				}
				updateScrollBarFilters();
				fireFiltersChanged();
				// The root is redrawn once it is empty so that the drop hint appears.
				if (rootFilterContainer.getChildren().length == 0) {
					rootFilterComposite.redraw();
				}
			}
		});
	}

	/**
	 * The content is never smaller than the viewport, so drops and the hint cover the whole
	 * visible area. For example, a 400x200 viewport with content preferring 250x600 gives 400x600,
	 * which needs only vertical scrolling.
	 */
	private void updateScrollBarFilters() {
		Point scrolledCompositeSize = new Point(scrolledCompositeFilters.getClientArea().width, scrolledCompositeFilters.getClientArea().height);
		Point childCompositeSize = rootFilterComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point newSize = new Point(Math.max(childCompositeSize.x, scrolledCompositeSize.x), Math.max(childCompositeSize.y, scrolledCompositeSize.y));
		rootFilterComposite.setSize(newSize);
		rootFilterComposite.layout();
	}

	private void fillFilterContainerFromFilterNode(Outline outline, FilterContainer container, FilterNode filterNode) {
		if (filterNode instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode operatorNode = (LogicalOperatorFilterNode)filterNode;
			// Logical nodes without children produce no container at all.
			if (operatorNode.getChildren().size() > 0) {
				LogicalOperatorFilterContainer subContainer = createFilterContainer(container, operatorNode.getLogicalOperator(), -1);
				for (FilterNode childNode : operatorNode.getChildren()) {
					fillFilterContainerFromFilterNode(outline, subContainer, childNode);
				}
			}
		} else if (filterNode instanceof ComparisonFilterNode) {
			ComparisonFilterNode comparisonNode = (ComparisonFilterNode)filterNode;
			// A comparison without a name, or whose name is not in the outline, is left out
			// without any error.
			if (comparisonNode.getQueryObjectName() != null) {
				QueryObject queryObject = outline.getQueryObjectByName(comparisonNode.getQueryObjectName());
				if (queryObject != null) {
					// These filters get the same delete-button listener as the ones from
					// createCompareFilter.
					final CompareFilter compareFilter = new CompareFilter(container, queryObject, comparisonNode.getComparisonOperator());
					compareFilter.setQueryExecutor(queryExecutor);
					compareFilter.getButtonDelete().addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							deleteFilterItem(compareFilter);
						}
					});
					// The value is applied after construction, so it is restored alongside the
					// operator taken from the node.
					compareFilter.setValue(comparisonNode.getValue());
				}
			}
		}
	}

	/**
	 * Recursive, and keeps child order. Items that are neither containers nor compare filters add
	 * nothing, and each sub container is attached to its parent before its own children are filled
	 * in.
	 */
	private static void updateFilterNode(LogicalOperatorFilterNode parentNode, LogicalOperatorFilterContainer filterContainer) {
		for (AbstractItem item : filterContainer.getChildrenItems()) {
			if (item instanceof LogicalOperatorFilterContainer) {
				LogicalOperatorFilterContainer subFilterContainer = (LogicalOperatorFilterContainer)item;
				LogicalOperatorFilterNode operatorNode = QueryFactory.INSTANCE.createLogicalOperatorNode(subFilterContainer.getLogicalOperator());
				parentNode.getChildren().add(operatorNode);
				updateFilterNode(operatorNode, subFilterContainer);
			} else if (item instanceof CompareFilter) {
				CompareFilter compareFilter = (CompareFilter)item;
				parentNode.getChildren().add(compareFilter.getCurrentFilterNode());
			}
		}
	}

	//----- Getters & Setters ---------------------------------------

	public LogicalOperatorFilterContainer getFilterContainer() {
		return rootFilterContainer;
	}

	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	@Override
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		// Only filters created after this call receive the new executor.
		this.queryExecutor = queryExecutor;
	}

	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	@Override
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
	}


}
