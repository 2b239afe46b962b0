/*
 * Builds one SWT filter row for a query object, with a drop-down tool item that picks the
 * comparison operator and, to its right, either a bordered operand area or a label for operators
 * that take no operand. A StackLayout inside the operand area shows one editor at a time: a text
 * field, numeric field, date picker, date-time picker or a read-only list. Edits in these editors,
 * picks in the operator menu and results from the "..." list-of-values dialog all write into the
 * shared value and inListValues fields, then notify the registered filter-changed listeners.
 * setComparisonOperator chooses the visible editor and calls updateValuesDisplay to copy the
 * stored state back into it. getCurrentFilterNode and isValid read the same state.
 */
package com.sap.dataexplorer.ui.filter;

import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.dialogs.ListOfValuesDialog;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.popups.DatePopup;
import com.sap.ui.controls.swt.basic.qp.ResultObject;
import com.sap.ui.controls.swt.basic.texts.DateText;
import com.sap.ui.controls.swt.basic.texts.DoubleText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * A result object representing a filter on a query object.
 *
 */
public class FilterResultObject extends ResultObject {
	
	/**
	 * The column being filtered. Its data type decides at construction which typed editor is
	 * created, so numericText, dateText and dateTimeText stay null unless the type matches.
	 */
	private QueryObject queryObject = null;
	/**
	 * Only handed to ListOfValuesDialog; stays null until setQueryExecutor is called.
	 */
	private QueryExecutor queryExecutor = null;
	/**
	 * Passed to the list-of-values dialog and used to render array values in the string editor;
	 * may be null.
	 */
	private QueryObjectFormatter formatter = null;
	
	private ToolBar toolBarOperator = null;
	private ToolItem itemComparisonOperator = null;
	
	/**
	 * Holds the editor stack and the "..." button. It is hidden for IS_NULL and NOT_IS_NULL, when
	 * labelNoOperand takes its place.
	 */
	private Composite operandComposite = null;
	private Label labelNoOperand = null;
	
	private Composite stackComposite = null;
	
	/**
	 * Its topControl is the single visible editor; the constructor's type switch and
	 * setComparisonOperator both assign it.
	 */
	private StackLayout stackLayout = null;
	private Button buttonListOfValues = null;
	
	/**
	 * Shown for IN_LIST and NOT_IN_LIST; it is read-only, so list values can only come from the
	 * dialog.
	 */
	private Text inListText = null;
	/**
	 * Created for every data type because LIKE and NOT_LIKE on DATE or DATETIME columns also edit
	 * through it.
	 */
	private Text stringText = null;
	private DoubleText numericText;
	private DateText dateText;
	private DateText dateTimeText;
	
	private ComparisonOperator comparisonOperator = ComparisonOperator.EQUAL;
	
	/**
	 * For DATE this holds a yyyy-MM-dd String once the user picks a date.
	 */
	private Object value = null;
	/**
	 * Values for IN_LIST and NOT_IN_LIST. A single-value pick from the dialog also resets it to a
	 * one-element list.
	 */
	private List<Object> inListValues = new ArrayList<Object>();
	
	private List<SelectionListener> filterChangedListeners = new ArrayList<SelectionListener>();
	
	/**
	 * Class constructor for the filter/query object result 
	 */
	public FilterResultObject(Composite parent, int style, QueryObject queryObject) {
		// The parent class sets up its own parts before the images, font and child controls below
		// are applied.
		super(parent, style);
		
		// Must be assigned before initializeControls, which switches on its data type and reads it
		// from the operator menu.
		this.queryObject = queryObject;
		
		setLeftImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
		setMenuImage(DataExplorerIcons.Small.getDeleteRow(true));
		setHotMenuImage(DataExplorerIcons.Small.getDeleteRowOver(true));
		setFont(Fonts.getDefaultBoldFont());
		
		// Must run before setComparisonOperator, which uses itemComparisonOperator, stackLayout
		// and the editors built here.
		initializeControls(this);
		setComparisonOperator(ComparisonOperator.EQUAL);
		setQueryObject(queryObject);
	}

	/**
	 * Builds the controls and lays out parent with a FormLayout. Of the typed editors, only the
	 * one matching the query object's data type is created.
	 */
	protected void initializeControls(Composite parent) {
		toolBarOperator = new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		// The menu is created once but refilled each time it is shown.
		final Menu menuComparisonOperators = new Menu(toolBarOperator.getShell(), SWT.POP_UP);
		menuComparisonOperators.addMenuListener(new MenuAdapter() {
			@Override
			public void menuShown(MenuEvent e) {
				// Old items are disposed so that the list and its radio selection reflect the
				// current query object and operator.
				for (MenuItem item : menuComparisonOperators.getItems()) {
					item.dispose();
				}
				for (final ComparisonOperator cop : queryObject.getSupportedComparisonOperators()) {
					final MenuItem menuItem = new MenuItem(menuComparisonOperators, SWT.RADIO);
					menuItem.setText(DataExplorerHelper.getComparisonOperatorText(cop));
					menuItem.setImage(DataExplorerHelper.getComparisonOperatorImage(cop));
					menuItem.setSelection(cop == comparisonOperator);
					menuItem.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							// SWT sends selection events to the radio item being deselected as
							// well, so only the newly selected item applies the operator.
							if (menuItem.getSelection()) {
								setComparisonOperator(cop);
								fireFilterChangedListeners();
							}
						}
					});
				}
			}
		});
		itemComparisonOperator = new ToolItem(toolBarOperator, SWT.DROP_DOWN);
		itemComparisonOperator.setImage(DataExplorerIcons.Operators.getEqual(true));
		itemComparisonOperator.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The menu opens just below the tool item; its bounds are converted from tool bar
				// coordinates to display coordinates.
				Rectangle rect = itemComparisonOperator.getBounds();
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = toolBarOperator.toDisplay(pt);
				menuComparisonOperators.setLocation(pt.x, pt.y);
				menuComparisonOperators.setVisible(true);
			}
		});

		labelNoOperand = new Label(parent, SWT.NONE);
		labelNoOperand.setText(Messages.FILTER_RESULT_OBJECT_LBL_IS_NULL);
		
		operandComposite = new Composite(parent, SWT.BORDER);
		operandComposite.setLayout(new FormLayout());
		// The label and the operand composite occupy the same spot to the right of the tool bar;
		// setComparisonOperator keeps exactly one of them visible.
		labelNoOperand.moveBelow(operandComposite);
		
		stackLayout = new StackLayout();
		// The preferred size is that of the visible editor at its default size, ignoring the
		// hints; the button height below relies on this.
		stackComposite = new Composite(operandComposite, SWT.NONE) {
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				if (stackLayout.topControl != null) {
					return stackLayout.topControl.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				}
				else {
					return super.computeSize(wHint, hHint, changed);
				}
			}
		};
		stackComposite.setLayout(stackLayout);
		
		buttonListOfValues = new Button(operandComposite, SWT.NONE);
		buttonListOfValues.setText("..."); //$NON-NLS-1$
		buttonListOfValues.setToolTipText(Messages.FILTER_RESULT_OBJECT_BTN_TTIP_SHOW_LIST_OF_VALUES);
		buttonListOfValues.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean multiValues = comparisonOperator.equals(ComparisonOperator.IN_LIST) || 
					comparisonOperator.equals(ComparisonOperator.NOT_IN_LIST);
				// In-list operators open a dialog with different flags and start with all current
				// list values selected.
				if (multiValues) {
					ListOfValuesDialog dlg = new ListOfValuesDialog(
						getShell(), queryExecutor, queryObject, true, true, true);
					dlg.setFormatter(getFormatter());
					dlg.setSelectedValues(inListValues);
					if (dlg.open() == Dialog.OK) {
						inListValues = dlg.getSelectedValues();
						// value mirrors the first list entry: for example, a selection of [3, 7]
						// leaves value 3, and an empty selection sets value to null.
						if (inListValues.size() > 0) {
							value = inListValues.get(0);
						} else {
							value = null;
						}
						updateValuesDisplay();
						fireFilterChangedListeners();
					}
				} else {
					ListOfValuesDialog dlg = 
						new ListOfValuesDialog(getShell(), queryExecutor, queryObject, true, false, false);
					dlg.setFormatter(getFormatter());
					// ensure that the current filter value is selected if it is present in list of values 
					if (value != null) {
						dlg.setSelectedValues(Collections.singletonList(value));
					} else {
						dlg.setSelectedValues(new ArrayList<Object>());
					}
					if (dlg.open() == Dialog.OK) {
						// A single pick replaces value and resets inListValues to that one value,
						// so switching to an in-list operator starts from it.
						value = dlg.getSelectedValue();
						inListValues = new ArrayList<Object>();
						inListValues.add(value);
						updateValuesDisplay();
						fireFilterChangedListeners();
					}
				}
			}
		});
		
		stringText = new Text(stackComposite, SWT.NONE);
		stringText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Fires on every change, including those made by setText in updateValuesDisplay,
				// so value always becomes the shown string.
				value = stringText.getText();
				fireFilterChangedListeners();
			}
		});
				
		// Chooses the initial editor. Later code that touches a typed editor repeats this switch
		// on the data type so that it never reaches a null editor.
		switch (queryObject.getDataType()) {
			case NUMERIC:
				numericText = new DoubleText(stackComposite, SWT.NONE);
				numericText.getTextControl().addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent e) {
						// Empty input stores null rather than an empty string; otherwise the raw
						// text is stored, not a number.
						value = numericText.getText().length() > 0 ? numericText.getText() : null;
						fireFilterChangedListeners();
					}
				});
				stackLayout.topControl = numericText.getControl(); 
				break;
			case DATE:
				dateText = new DateText(stackComposite, SWT.NONE, DatePopup.DateDisplayMode.DATE);
				dateText.setDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
				dateText.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						value = dateText.getCalendar().getTime();
						// keep only the date part, stored as a yyyy-MM-dd string
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
						// Formatting drops the time of day, so value ends up as a date-only string
						// rather than a Date.
						value = dateFormat.format(value);
						fireFilterChangedListeners();
					}
				});
				stackLayout.topControl = dateText; 
				break;
			case DATETIME:
				dateTimeText = new DateText(stackComposite, SWT.NONE, DatePopup.DateDisplayMode.DATE_TIME);
				dateTimeText.setDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
				dateTimeText.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// DATETIME keeps the full Date including time.
						value = dateTimeText.getCalendar().getTime();
						fireFilterChangedListeners();
					}
				});
				stackLayout.topControl = dateTimeText; 
				break;
			default:
				// Types other than NUMERIC, DATE and DATETIME are edited as plain text.
				stackLayout.topControl = stringText;
		}
		
		// Created after the switch, so it is never the initial top control; setComparisonOperator
		// brings it forward.
		inListText = new Text(stackComposite, SWT.READ_ONLY);
		inListText.setToolTipText(Messages.FILTER_VALUE_SPEC_ONLY_VIA_VALUE_HELP);
		
		FormLayout layout = new FormLayout();
		layout.marginBottom = 3;
		parent.setLayout(layout);
		
		// layout the tool bar
		FormData data = new FormData();
		data.left = new FormAttachment(0, 2);
		data.top = new FormAttachment(0, 2);
		toolBarOperator.setLayoutData(data);

		// layout the operand composite
		data = new FormData();
		data.left = new FormAttachment(toolBarOperator, 1);
		data.right = new FormAttachment(100, -3);
		data.top = new FormAttachment(0, 3);
		operandComposite.setLayoutData(data);

		// layout label used when one operand is missing
		data = new FormData();
		data.left = new FormAttachment(toolBarOperator, 4);
		data.right = new FormAttachment(100, -3);
		// Vertically centred on the tool bar, since it is a single text line.
		data.top = new FormAttachment(toolBarOperator, 0, SWT.CENTER);
		labelNoOperand.setLayoutData(data);

		// layout the stack composite
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The stack stretches from the left edge up to the button.
		data.right = new FormAttachment(buttonListOfValues, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		stackComposite.setLayoutData(data);

		// layout button used for list of values
		data = new FormData();
		data.width = SWT.DEFAULT;
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		// Computed once, from the editor that is visible at this point, so the button's height
		// does not follow later editor switches.
		data.height = stackComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		buttonListOfValues.setLayoutData(data);
	}
	
	/**
	 * Returns false for Enter, Escape, newline, tab, modifier, arrow and paging keys; it returns
	 * true for every other key.
	 */
	private boolean isKeyCodeRelevant(KeyEvent e) {
		if (e.keyCode == SWT.CR || e.keyCode == SWT.ESC || e.keyCode == '\n' || e.keyCode == '\t' 
			|| e.keyCode == SWT.CONTROL || e.keyCode == SWT.ALT || e.keyCode == SWT.SHIFT 
			|| e.keyCode == SWT.ARROW_LEFT || e.keyCode == SWT.ARROW_RIGHT || e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN 
			|| e.keyCode == SWT.END || e.keyCode == SWT.PAGE_UP || e.keyCode == SWT.PAGE_DOWN || e.keyCode == SWT.HOME) {
			return false;
		}
		return true;
	}

	/**
	 * For in-list operators, joins the formatted list values with ", ", and an empty list shows
	 * empty text. For other operators, it writes value into the editor of the column's data type.
	 */
	protected void updateValuesDisplay() {
		if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || 
			ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)) 
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < inListValues.size(); i++) {
				sb.append(DataTableHelper.formatValue(inListValues.get(i)));
				if (i < inListValues.size() - 1) {
					sb.append(", "); //$NON-NLS-1$
				}
			}
			inListText.setText(sb.toString());
		}
		else {
			switch (queryObject.getDataType()) {
				case NUMERIC:
					if (value instanceof Number) {
						// A Number is shown through String.valueOf.
						numericText.setText(String.valueOf(value));
					} else {
						if (value == null) {
							numericText.setText(""); //$NON-NLS-1$
						} else {
							// try to avoid exception - but of course if filter value was set via API its possible to set it to a non-numeric value
							try {
								numericText.setText(String.valueOf(value));
							} catch (IllegalArgumentException e) {
								numericText.setText(""); //$NON-NLS-1$
								Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
								MessageDialog.openWarning(activeShell, Messages.FILTER_WARNING_TITLE, 
									Messages.FILTER_WARNING_FILTER_VALUE_IS_NOT_A_NUMBER);
							}
						}
					}
					break;
				case DATE:
					// A Date fills the picker. A String is left alone, and anything else,
					// including null, clears the picker.
					if (value instanceof Date) {
						Calendar calendar = new GregorianCalendar();
						calendar.setTime((Date) value);
						dateText.setCalendar(calendar);
					} else if (!(value instanceof String)) {
						// a String is the date picked in the control, which still shows it
						dateText.setCalendar(null);
					}
					break;
				case DATETIME:
					// Anything other than a Date clears the picker.
					if (value instanceof Date) {
						Calendar calendar = new GregorianCalendar();
						calendar.setTime((Date)value);
						dateTimeText.setCalendar(calendar);
					} else {
						dateTimeText.setCalendar(null);
					}
					break;
				default:
					if (value instanceof String) {
						stringText.setText((String)value);
					} else if (value != null) {
						// try to format it if array to ensure that array values are correctly formatted via given formatter 
						if (value.getClass().isArray() && getFormatter() != null) {
							String formattedValue = getFormatter().format(queryObject, value);
							if (formattedValue != null) {
								stringText.setText(formattedValue);
								// Leaves the switch so that the String.valueOf fallback below is
								// skipped.
								break;
							}
						}
						stringText.setText(String.valueOf(value));
					} else {
						stringText.setText(""); //$NON-NLS-1$
					}
			}
		}
	}
	
	/**
	 * Builds a SelectionEvent whose widget is this row and calls the listeners synchronously, in
	 * the order they were added.
	 */
	protected void fireFilterChangedListeners() {
		Event event = new Event();
		event.widget = FilterResultObject.this;
		SelectionEvent selectionEvent = new SelectionEvent(event);
		for (SelectionListener listener : filterChangedListeners) {
			listener.widgetSelected(selectionEvent);
		}
	}

	/**
	 * The width is fixed at 200 regardless of the hints; only the height comes from the parent
	 * class.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		size.x = 200;
		return size;
	}
	
	public QueryObject getQueryObject() {
		return queryObject;
	}
	
	/**
	 * Stores the object as widget data and shows its caption as the row text. The editors built in
	 * initializeControls are not rebuilt.
	 */
	public void setQueryObject(QueryObject queryObject) {
		this.queryObject = queryObject;
		setData(queryObject);
		setText(queryObject.getCaption());
	}
	
	public ComparisonOperator getComparisonOperator() {
		return comparisonOperator;
	}
	
	/**
	 * Does not notify listeners; the operator menu fires them itself after calling this.
	 */
	public void setComparisonOperator(ComparisonOperator comparisonOperator) {
		this.comparisonOperator = comparisonOperator;
		itemComparisonOperator.setImage(DataExplorerHelper.getComparisonOperatorImage(comparisonOperator));
		itemComparisonOperator.setToolTipText(DataExplorerHelper.getComparisonOperatorText(comparisonOperator));
		
		// Null checks take no operand, so the label shows the operator text in place of the
		// editors.
		if (ComparisonOperator.IS_NULL.equals(comparisonOperator) || 
			ComparisonOperator.NOT_IS_NULL.equals(comparisonOperator))
		{
			operandComposite.setVisible(false);
			labelNoOperand.setText(DataExplorerHelper.getComparisonOperatorText(comparisonOperator));
			labelNoOperand.setVisible(true);
		} 
		else {
			operandComposite.setVisible(true);
			labelNoOperand.setVisible(false);
			
			if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || 
				ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)) 
			{
				stackLayout.topControl = inListText;
			} 
			else {
				switch (queryObject.getDataType()) {
					case NUMERIC:
						stackLayout.topControl = numericText.getControl(); 
						break;
					case DATE:
						// LIKE patterns on date columns are typed as text, not picked.
						if (ComparisonOperator.LIKE.equals(comparisonOperator) || 
							ComparisonOperator.NOT_LIKE.equals(comparisonOperator)) 
						{
							stackLayout.topControl = stringText; 
						} else {
							stackLayout.topControl = dateText; 
						}
						break;
					case DATETIME:
						if (ComparisonOperator.LIKE.equals(comparisonOperator) || 
							ComparisonOperator.NOT_LIKE.equals(comparisonOperator)) 
						{
							stackLayout.topControl = stringText; 
						} else {
							stackLayout.topControl = dateTimeText; 
						}
						break;
					default:
						stackLayout.topControl = stringText; 
				}
			}
			// Needed so that the newly chosen top control becomes visible.
			stackComposite.layout();
		}

		// Refreshes the chosen editor from the stored value or list, for example to fill
		// inListText when switching to IN_LIST.
		updateValuesDisplay();
	}
	
	/**
	 * Builds the node from the column name, the operator and the stored state, using the list, the
	 * pattern or the raw value.
	 */
	public ComparisonFilterNode getCurrentFilterNode() {
		if (comparisonOperator.equals(ComparisonOperator.IN_LIST) || comparisonOperator.equals(ComparisonOperator.NOT_IN_LIST)) {
			// The whole list is passed as an array.
			return QueryFactory.INSTANCE.createComparisonNode(
				queryObject.getName(), comparisonOperator, inListValues.toArray());
		} 
		else if (comparisonOperator.equals(ComparisonOperator.LIKE) || 
			comparisonOperator.equals(ComparisonOperator.NOT_LIKE)) 
		{
			String pattern = String.valueOf(value);
			// A pattern without a star is wrapped: "abc" becomes "*abc*", while "a*c" is passed
			// unchanged. A null value becomes the text "null", giving "*null*".
			if (!pattern.contains("*")) {
				pattern = new StringBuilder("*").append(pattern).append("*").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return QueryFactory.INSTANCE.createComparisonNode(
				queryObject.getName(), comparisonOperator, pattern);
		}
		else {
			// value is passed as stored: a date string for DATE, a Date for DATETIME, the typed
			// text for NUMERIC, or whatever setValue supplied.
			return QueryFactory.INSTANCE.createComparisonNode(
				queryObject.getName(), comparisonOperator, value);
		}
	}
	
	/**
	 * Validity is read from the editor controls, not from value. String editors are always valid,
	 * even when empty, by falling through to the final return; a LIKE pattern on a DATE or DATETIME
	 * column must not be empty.
	 */
	public boolean isValid() {
		if (ComparisonOperator.IN_LIST.equals(comparisonOperator) || ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)) {
			// An in-list filter needs at least one value.
			if (inListValues.size() > 0) {
				return true;
			} else { 
				return false;
			}
		}
		else if (ComparisonOperator.IS_NULL.equals(comparisonOperator) || ComparisonOperator.NOT_IS_NULL.equals(comparisonOperator)) {
			return true;
		}
		else {
			switch (queryObject.getDataType()) {
				case NUMERIC:
					// Reads the raw text of the numeric control, not value.
					if (numericText.getTextControl().getText().length() > 0) {
						return true;
					} else {
						return false;
					}
				case DATE:
					if (ComparisonOperator.LIKE.equals(comparisonOperator) || 
						ComparisonOperator.NOT_LIKE.equals(comparisonOperator)) 
					{
						return stringText.getText().length() > 0;
					}
					// Checks the picker's calendar, which stays set after a pick even though value
					// holds a string.
					if (dateText.getCalendar() != null) {
						return true;
					} else {
						return false;
					}
				case DATETIME:
					if (ComparisonOperator.LIKE.equals(comparisonOperator) || 
						ComparisonOperator.NOT_LIKE.equals(comparisonOperator)) 
					{
						return stringText.getText().length() > 0;
					}
					if (dateTimeText.getCalendar() != null) {
						return true;
					} else {
						return false;
					}
			}
		}
		return true;
	}

	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
	}

	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
	}
	
	/**
	 * Sets the value programmatically and refreshes the visible editor without touching
	 * inListValues; it does not fire listeners itself.
	 */
	public void setValue(Object value) {
		this.value = value;
		updateValuesDisplay();
	}

	public void setInListValues(List<Object> values) {
		// Keeps the caller's list itself, not a copy, until a dialog pick replaces it.
		this.inListValues = values;
		updateValuesDisplay();
	}
	
	public void addFilterChangedListener(SelectionListener l) {
		// Adding the same listener twice has no effect.
		if (!filterChangedListeners.contains(l)) {
			filterChangedListeners.add(l);
		}
	}
	
	public void removeFilterChangedListener(SelectionListener l) {
		if (filterChangedListeners.contains(l)) {
			filterChangedListeners.remove(l);
		}
	}
}
