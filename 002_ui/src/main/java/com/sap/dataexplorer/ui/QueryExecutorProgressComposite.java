package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Small bordered box laid over a panel while a query runs: a title, an indeterminate progress
 * bar, the executor's current message and a Cancel link. Callers listen to the link themselves.
 */
public class QueryExecutorProgressComposite extends Composite {
	private Label labelTitle;
	private Label labelMessage;
	private Link linkCancel;

	/**
	 * Constructor
	 * @param parent the parent composite
	 * @param style the style of this composite; SWT.BORDER is always added
	 */
	public QueryExecutorProgressComposite(Composite parent, int style) {
		super(parent, style | SWT.BORDER);
		// INHERIT_FORCE gives the labels, bar and link this list background too.
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		setBackgroundMode(SWT.INHERIT_FORCE);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		setLayout(layout);

		labelTitle = new Label(this, SWT.NONE);
		labelTitle.setFont(Fonts.getDefaultBoldFont());
		labelTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// No field keeps the bar. INDETERMINATE animates it without any value being set.
		ProgressBar progressBar = new ProgressBar(this, SWT.HORIZONTAL | SWT.INDETERMINATE);
		progressBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		labelMessage = new Label(this, SWT.NONE);
		labelMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		linkCancel = new Link(this, SWT.NONE);
		linkCancel.setText(Messages.PROGRESS_COMPOSITE_LINK_CANCEL0);
		// The link sits at the right edge, not stretched.
		linkCancel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
	}

	/**
	 * @param title the title, such as "Refreshing..."; null shows nothing
	 */
	public void setTitle(String title) {
		// SWT labels reject null text, so null becomes "".
		labelTitle.setText(title != null ? title : "");
	}

	/**
	 * @param message the executor's current message; null shows nothing
	 */
	public void setMessage(String message) {
		labelMessage.setText(message != null ? message : "");
	}

	/**
	 * @return the Cancel link
	 */
	public Link getLinkCancel() {
		return linkCancel;
	}
}
