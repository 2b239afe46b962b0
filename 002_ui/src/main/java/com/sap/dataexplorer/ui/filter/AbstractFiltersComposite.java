package com.sap.dataexplorer.ui.filter;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.ui.QueryObjectFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * AbstractFiltersComposite does not define any restriction for the way in 
 * which the user can specify the filters of a outline.
 */
public abstract class AbstractFiltersComposite extends Composite {

	/**
	 * Listeners are notified in the order they were registered.
	 */
	private List<FiltersCompositeListener> listeners = new ArrayList<FiltersCompositeListener>();
	
	/**
	 * Constructor
	 * @param parent
	 * @param style
	 */
	public AbstractFiltersComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * Returns the filter query tree
	 * @return FilterNode
	 */
	public abstract FilterNode getFilterNode();

	/**
	 * Sets the Filter query tree for the given outline
	 * @param outline
	 * @param filter
	 */
	public abstract void setFilterNode(Outline outline, FilterNode filter);
	
	/**
	 * Clears the filter query tree
	 */
	public abstract void clearFilters();
	
	/**
	 * Adds a query object to the filter tree
	 * @param queryObject
	 */
	public abstract void addFilterQueryObject(QueryObject queryObject);
	
	/**
	 * Sets the query executor
	 * @param queryExecutor
	 */
	public abstract void setQueryExecutor(QueryExecutor queryExecutor);

	/**
	 * Sets the query object formatter
	 * @param formatter
	 */
	public abstract void setFormatter(QueryObjectFormatter formatter);
	
	/**
	 * Notifies listeners that the filters for the outline
	 * have changed
	 */
	protected void fireFiltersChanged() {
		
		// Listeners must not add or remove listeners inside filtersChanged, because this loop
		// iterates the live list.
		for (FiltersCompositeListener listener : listeners) {
			listener.filtersChanged(this);
		}
	}
	
	/**
	 * Adds a FiltersCompositeListener
	 * @param listener
	 */
	public void addFiltersCompositeListener(FiltersCompositeListener listener) {
		
		// A listener that is already registered is ignored, so it is notified only once per
		// change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes a FiltersCompositeListener
	 * @param listener
	 */
	public void removeFiltersCompositeListener(FiltersCompositeListener listener) {
		
		// Removing a listener that was never added does nothing.
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}		
	}
	
}
