/*
 * Shows a query object as a flat result chip whose caption combines the object's caption with its
 * chosen aggregation function and whose right-hand icon shows its sort direction. Clicking the
 * left image builds a fresh popup menu of the object's supported aggregation functions and, while
 * sorting is allowed, no-sort, ascending and descending entries. Picking ascending or descending
 * through the menu clears the sort of every sibling MeasureResultObject in the same parent, so the
 * menu leaves at most one sibling sorted. After any menu choice, aggregation or sort, the
 * registered listeners receive the menu's selection event.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.FlatResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.qp.ResultObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MeasureResultObject extends FlatResultObject {

	private QueryObject queryObject = null;
	private AggregationFunction aggregationFunction = null;
	private SortDirection sortDirection = null;

	/**
	 * Listeners told about menu choices; addAggregationChangeListener keeps them free of
	 * duplicates.
	 */
	private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

	/**
	 * Read each time the menu is built, so a change affects only menus opened afterwards.
	 */
	private boolean sortAvailable = true;

	/**
	 * qo must be non-null, because its default aggregation function is read here; that call also
	 * sets the caption through updateText.
	 */
	public MeasureResultObject(Composite parent, int style, final QueryObject qo) {
		super(parent, style);

		this.queryObject = qo;
		setData(queryObject);
		this.setLeftImage(DataExplorerIcons.Small.getMenuButton(true));
		this.setHotLeftImage(DataExplorerIcons.Small.getMenuButtonHot(true));
		this.setMenuImage(DataExplorerIcons.Small.getDeleteRow(true));
		this.setHotMenuImage(DataExplorerIcons.Small.getDeleteRowOver(true));

		setAggregationFunction(queryObject.getDefaultAggregationFunction());
		// Clears the right image so a new chip starts unsorted.
		setSortDirection(null);

		addResultObjectListener(new ResultObjectListener.ResultObjectAdapter() {
			@Override
			public void leftImageClicked(ResultObject source, int x, int y) {
				// A new menu is built on every click, so its check marks reflect the aggregation
				// and sort current at that moment.
				Menu menu = new Menu(MeasureResultObject.this);

				// >> Aggregation Functions >>
				for (AggregationFunction af : MeasureResultObject.this.queryObject.getSupportedAggregationFunctions()) {
					MenuItem item = new MenuItem(menu, SWT.CHECK);
					item.setText(DataExplorerHelper.getAggregationFunctionText(af));
					item.setImage(DataExplorerHelper.getAggregationFunctionImage(af));
					item.setData(af);
					// Identity comparison checks only the entry of the current function; if the
					// current function is not among the supported ones, no entry is checked.
					item.setSelection(MeasureResultObject.this.aggregationFunction == af);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// Setting the function before notifying lets listeners read the new
							// value through getAggregationFunction.
							MeasureResultObject.this.setAggregationFunction((AggregationFunction) item.getData());
							for (SelectionListener listener : MeasureResultObject.this.listeners) {
								listener.widgetSelected(e);
							}
						}
					});
				}

				if (MeasureResultObject.this.sortAvailable) {
					new MenuItem(menu, SWT.SEPARATOR);
					// >> Sortings >>
					MenuItem itemNoSort = new MenuItem(menu, SWT.CHECK);
					itemNoSort.setText(Messages.AGGREGATION_RESULT_OBJECTITEM_NO_SORT);
					itemNoSort.setImage(DataExplorerIcons.Small.getNoSort(true));
					itemNoSort.setData(null);
					itemNoSort.setSelection(MeasureResultObject.this.sortDirection == null);
					itemNoSort.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							MeasureResultObject.this.setSortDirection(null);
							for (SelectionListener listener : MeasureResultObject.this.listeners) {
								listener.widgetSelected(e);
							}
						}
					});

					MenuItem itemSortAsc = new MenuItem(menu, SWT.CHECK);
					itemSortAsc.setText(Messages.AGGREGATION_RESULT_OBJECTITEM_SORT_ASC);
					itemSortAsc.setImage(DataExplorerIcons.Small.getSortAsc(true));
					itemSortAsc.setData(null);
					itemSortAsc.setSelection(SortDirection.ASCENDING.equals(MeasureResultObject.this.sortDirection));
					itemSortAsc.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							MeasureResultObject.this.setSortDirection(SortDirection.ASCENDING);
							// Siblings are found by scanning the parent's children, so only chips
							// sharing this parent are reset; calling setSortDirection directly
							// does not do this.
							for (Control control : MeasureResultObject.this.getParent().getChildren()) {
								if (control instanceof MeasureResultObject) {
									if (control != MeasureResultObject.this) {
										((MeasureResultObject) control).setSortDirection(null);
									}
								}
							}
							for (SelectionListener listener : MeasureResultObject.this.listeners) {
								listener.widgetSelected(e);
							}
						}
					});

					MenuItem itemSortDesc = new MenuItem(menu, SWT.CHECK);
					itemSortDesc.setText(Messages.AGGREGATION_RESULT_OBJECTITEM_SORT_DESC);
					itemSortDesc.setImage(DataExplorerIcons.Small.getSortDesc(true));
					itemSortDesc.setData(null);
					itemSortDesc.setSelection(SortDirection.DESCENDING.equals(MeasureResultObject.this.sortDirection));
					itemSortDesc.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							MeasureResultObject.this.setSortDirection(SortDirection.DESCENDING);
							for (Control control : MeasureResultObject.this.getParent().getChildren()) {
								if (control instanceof MeasureResultObject) {
									if (control != MeasureResultObject.this) {
										((MeasureResultObject) control).setSortDirection(null);
									}
								}
							}
							for (SelectionListener listener : MeasureResultObject.this.listeners) {
								listener.widgetSelected(e);
							}
						}
					});
				}

				// Show the menu
				Rectangle rect = MeasureResultObject.this.getLeftImageRectangle();
				// The left image rectangle is in control coordinates; converting its bottom-left
				// corner to display coordinates opens the menu just below the button.
				Point location = source.toDisplay(rect.x, rect.y + rect.height);
				menu.setLocation(location);
				menu.setVisible(true);
			}
		});
	}

	public QueryObject getQueryObject() {
		return queryObject;
	}

	public void setQueryObject(QueryObject queryObject) {
		this.queryObject = queryObject;
		updateText();
	}

	public AggregationFunction getAggregationFunction() {
		return aggregationFunction;
	}

	public void setAggregationFunction(AggregationFunction aggregationFunction) {
		this.aggregationFunction = aggregationFunction;
		updateText();
	}

	public boolean isSortAvailable() {
		return sortAvailable;
	}

	public void setSortAvailable(boolean sortAvailable) {
		this.sortAvailable = sortAvailable;
	}

	public SortDirection getSortDirection() {
		return sortDirection;
	}

	/**
	 * Only ascending and descending get an icon; null or any other direction removes the right
	 * image.
	 */
	public void setSortDirection(SortDirection sortDirection) {
		this.sortDirection = sortDirection;

		if (SortDirection.ASCENDING.equals(sortDirection))
			setRightImage(DataExplorerIcons.Small.getSortAsc(true));
		else if (SortDirection.DESCENDING.equals(sortDirection))
			setRightImage(DataExplorerIcons.Small.getSortDesc(true));
		else
			setRightImage(null);
	}

	/**
	 * For caption Revenue with a function whose text is Sum this gives Revenue (Sum); with only
	 * one of the two it shows that one, and with neither the text is left unchanged.
	 */
	private void updateText() {
		if (queryObject != null && aggregationFunction != null) {
			setText(String.format("%s (%s)", queryObject.getCaption(),
					DataExplorerHelper.getAggregationFunctionText(aggregationFunction)));
		} else if (queryObject != null) {
			setText(queryObject.getCaption());
		} else if (aggregationFunction != null) {
			setText(DataExplorerHelper.getAggregationFunctionText(aggregationFunction));
		}
	}

	public void addAggregationChangeListener(SelectionListener listener) {
		// Adding a listener already present by equals is ignored, so it is notified once per
		// choice.
		if (!this.listeners.contains(listener))
			this.listeners.add(listener);
	}

	public void removeAggregationChangeListener(SelectionListener listener) {
		// Removes the first equal entry; an absent listener is ignored.
		if (this.listeners.contains(listener))
			this.listeners.remove(listener);
	}

}
