/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.viewers;

import com.sap.ui.controls.swt.basic.buttons.ImageButton;
import com.sap.ui.controls.swt.basic.texts.MessageText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Search field with a commit button. A search runs on every change of the text, or with search on
 * commit only when Enter or the commit button is pressed. The composites of this package set the
 * action that runs the search; other users read the pattern themselves.
 */
public class SearchText extends Composite {
	private final MessageText messageText;
	private final ImageButton imageButtonCommit;
	private SearchMode searchMode = SearchMode.HIGHLIGHT;
	private boolean searchOnCommit;
	private Runnable searchAction;

	/**
	 * Creates a search field; SWT.BORDER gives the text field a border.
	 */
	public SearchText(Composite parent, int style) {
		super(parent, style & ~SWT.BORDER);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 2;
		setLayout(layout);

		messageText = new MessageText(this, style & SWT.BORDER);
		messageText.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		imageButtonCommit = new ImageButton(this, SWT.NONE);
		imageButtonCommit.setImage(ViewerComposite.getImage("search.png"));
		imageButtonCommit.setFlatButton(true);
		imageButtonCommit.setToolTipText("Search");
		imageButtonCommit.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));

		getTextControl().addModifyListener(e -> {
			if (!searchOnCommit) {
				search();
			}
		});
		// Enter commits the search and must not press the default button of a dialog.
		getTextControl().addListener(SWT.Traverse, e -> {
			if (e.detail == SWT.TRAVERSE_RETURN) {
				e.doit = false;
				search();
			}
		});
		imageButtonCommit.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				search();
			}
		});
	}

	public MessageText getMessageText() {
		return messageText;
	}

	public Text getTextControl() {
		return messageText.getTextControl();
	}

	public ImageButton getImageButtonCommit() {
		return imageButtonCommit;
	}

	public SearchMode getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(SearchMode searchMode) {
		this.searchMode = searchMode;
	}

	public void setSearchOnCommit(boolean searchOnCommit) {
		this.searchOnCommit = searchOnCommit;
	}

	/**
	 * Returns the typed text, never the hint message.
	 */
	public String getSearchPattern() {
		return messageText.getText();
	}

	public void setSearchPattern(String searchPattern) {
		messageText.setText(searchPattern);
	}

	/**
	 * Sets the action that runs a search.
	 */
	void setSearchAction(Runnable searchAction) {
		this.searchAction = searchAction;
	}

	private void search() {
		if (searchAction != null) {
			searchAction.run();
		}
	}
}
