/*
 * A filter container that labels itself AND or OR and switches between them when its operator is
 * double-clicked, unless it is read-only. copyTo rebuilds it under a new parent with the same
 * operator, data and read-only flag, and copies each child recursively, so nested containers are
 * copied in depth.
 */
package com.sap.dataexplorer.ui.filter;

import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.qp.FilterContainer;
import com.sap.ui.controls.swt.basic.qp.FilterContainerListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class LogicalOperatorFilterContainer extends FilterContainer {
	private LogicalOperator logicalOperator = LogicalOperator.AND;
	private boolean readOnly = false;

	public LogicalOperatorFilterContainer(Composite parent, int style) {
		super(parent, style);
		setOperatorSizingMode(OperatorSizingMode.Fixed);
		addFilterContainerListener(new FilterContainerListener() {
			public void operatorDoubleClicked(FilterContainer source, int x, int y) {
				// The read-only flag only blocks this toggle; setLogicalOperator still changes the
				// operator.
				if (!readOnly) {
					if (getLogicalOperator().equals(LogicalOperator.AND))
						setLogicalOperator(LogicalOperator.OR);
					else
						setLogicalOperator(LogicalOperator.AND);
				}
			}
		});
	}

	@Override
	public FilterContainer copyTo(AbstractItem parent) {
		// The original stays in place, so callers that move items must dispose it themselves.
		LogicalOperatorFilterContainer filterContainer = new LogicalOperatorFilterContainer(parent, SWT.NONE);
		filterContainer.setLogicalOperator(getLogicalOperator());
		filterContainer.setData(getData());
		filterContainer.setReadOnly(readOnly);
		for (AbstractItem item : getChildrenItems()) {
			item.copyTo(filterContainer);
		}
		return filterContainer;
	}

	//----- Getters & Setters ---------------------------------------

	public LogicalOperator getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(LogicalOperator logicalOperator) {
		this.logicalOperator = logicalOperator;
		// Any value other than AND is shown with the OR label.
		if (logicalOperator == LogicalOperator.AND)
			setText(Messages.LOGICAL_OPERATOR_AND);
		else
			setText(Messages.LOGICAL_OPERATOR_OR);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

}
