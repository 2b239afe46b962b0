/*
 * Provides a query-panel filter item for one query object: the user picks a comparison operator
 * from a drop-down and enters an operand, and the item turns both into a comparison filter node.
 * The constructor builds every widget first and then applies the operator, because that step needs
 * the tool item, the stack layout and the editors to exist. The operand lives in two shared
 * fields, `value` and `inListValues`. Editor listeners and the list-of-values dialog write to
 * these fields, and `updateValuesDisplay` pushes them back into whichever control the
 * `StackLayout` shows. Pressing Enter, picking a date, choosing an operator or confirming the
 * dialog notifies the registered filter-changed listeners. Those listeners can then read
 * `getCurrentFilterNode` and `isValid`.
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
import com.sap.ui.controls.swt.basic.buttons.ImageButton;
import com.sap.ui.controls.swt.basic.popups.DatePopup;
import com.sap.ui.controls.swt.basic.qp.AbstractFilter;
import com.sap.ui.controls.swt.basic.qp.AbstractItem;
import com.sap.ui.controls.swt.basic.texts.DateText;
import com.sap.ui.controls.swt.basic.texts.FloatText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyAdapter;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A filter item whose widget set depends on the query object's data type. Only the editor for that
 * type is ever created, so the typed editor fields for other types stay null.
 */
public class CompareFilter extends AbstractFilter {

	// main data
	private QueryObject queryObject = null;
	/**
	 * Passed to the list-of-values dialog to fetch candidate values. It stays null until
	 * `setQueryExecutor` is called, and `copyTo` hands it on to the copy.
	 */
	private QueryExecutor queryExecutor = null;
	/**
	 * Passed to the list-of-values dialog to format candidate values. It stays null until
	 * `setFormatter` is called.
	 */
	private QueryObjectFormatter formatter = null;

	// UI elements
	private ToolBar toolBarOperator = null;
	/**
	 * `setComparisonOperator` updates its image and tooltip, so the constructor may call that
	 * method only after `initializeControls` has created this item.
	 */
	private ToolItem itemComparisonOperator = null;
	private Composite operandComposite = null;
	/**
	 * Shown in place of `operandComposite` for `IS_NULL` and `NOT_IS_NULL`, which take no operand.
	 * The two controls overlap and only one of them is visible at a time.
	 */
	private Label labelNoOperand = null;
	private Composite stackComposite = null;
	/**
	 * Its `topControl` chooses the visible operand control: the typed editor for single-value
	 * operators, or `inListText` for `IN_LIST` and `NOT_IN_LIST`.
	 */
	private StackLayout stackLayout = null;
	private Button buttonListOfValues = null;
	private ImageButton buttonDelete = null;
	private Text inListText = null;
	private Text stringText = null;
	/**
	 * Created only for `NUMERIC` objects, and `dateText` and `dateTimeText` likewise only for
	 * `DATE` and `DATETIME`. Any code that touches them first switches on the data type.
	 */
	private FloatText numericText;
	private DateText dateText;
	private DateText dateTimeText;

	// other data
	private ComparisonOperator comparisonOperator = ComparisonOperator.EQUAL;
	/**
	 * The single operand. Under the in-list operators it holds the first entry of `inListValues`,
	 * so switching to a single-value operator keeps that first pick.
	 */
	private Object value = null;
	/**
	 * Operands for `IN_LIST` and `NOT_IN_LIST`. A single-value dialog pick replaces this list with
	 * a one-element list holding that pick.
	 */
	private List<Object> inListValues = new ArrayList<Object>();

	// event listeners
	private List<SelectionListener> filterChangedListeners = new ArrayList<SelectionListener>();

	/**
	 * Constructor.
	 */
	public CompareFilter(Composite parent, QueryObject queryObject,
			ComparisonOperator comparisonOperator) {
		super(parent, SWT.NONE);

		// Must be assigned before `initializeControls`, whose data-type switch and operator menu
		// read this field rather than the constructor parameter.
		this.queryObject = queryObject;

		// initialization
		setImage(DataExplorerHelper.getDataTypeImage(queryObject.getDataType()));
		setFont(Fonts.getDefaultBoldFont());
		initializeControls(this);
		// Runs after `initializeControls` so that the tool item, the stack layout and the editors
		// already exist; `setQueryObject` then sets the caption and the widget data.
		setComparisonOperator(comparisonOperator);
		setQueryObject(queryObject);
	}

	protected void initializeControls(Composite parent) {
		// forwards key-down events of the operator toolbar to the item
		Listener keyListener = new Listener() {
			public void handleEvent(Event event) {
				// Re-raises the key event as an item key-down so the containing panel handles keys
				// pressed while the toolbar has focus.
				fireItemKeyDown(CompareFilter.this, event);
			}
		};

		// operator toolbar and its menu
		final ToolBar toolBarOperator = this.toolBarOperator = new ToolBar(
				parent, SWT.FLAT | SWT.RIGHT);
		this.toolBarOperator.addListener(SWT.KeyDown, keyListener);

		final Menu menuComparisonOperators = new Menu(this.toolBarOperator
				.getShell(), SWT.POP_UP);
		menuComparisonOperators.addMenuListener(new MenuAdapter() {
			public void menuShown(MenuEvent e) {
				// menu items are recreated every time the menu is shown
				for (MenuItem item : menuComparisonOperators.getItems()) {
					item.dispose();
				}
				for (final ComparisonOperator co : CompareFilter.this.queryObject
						.getSupportedComparisonOperators()) {
					MenuItem menuItem = new MenuItem(menuComparisonOperators,
							SWT.RADIO);
					menuItem.setText(DataExplorerHelper
							.getComparisonOperatorText(co));
					menuItem.setImage(DataExplorerHelper
							.getComparisonOperatorImage(co));
					menuItem.setSelection(co == CompareFilter.this.comparisonOperator);
					menuItem.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							// SWT radio items fire a selection event for the item being deselected
							// as well, so only the newly selected item applies its operator.
							if (menuItem.getSelection()) {
								setComparisonOperator(co);
								fireFilterChangedListeners();
							}
						}
					});
				}
			}
		});

		// tool item that fires menu
		this.itemComparisonOperator = new ToolItem(toolBarOperator,
				SWT.DROP_DOWN);
		this.itemComparisonOperator.setImage(DataExplorerIcons.Operators
				.getEqual(true));
		this.itemComparisonOperator.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
                // Opens the pop-up directly below the drop-down item by converting the item's
                // bottom-left corner from toolbar coordinates to display coordinates.
                Rectangle rect = CompareFilter.this.itemComparisonOperator.getBounds();
                Point pt = new Point(rect.x, rect.y + rect.height);
                pt = toolBarOperator.toDisplay(pt);
                menuComparisonOperators.setLocation(pt.x, pt.y);
                menuComparisonOperators.setVisible(true);
            	
            }
		});

		// label
		final Label labelNoOperand = this.labelNoOperand = new Label(parent,
				SWT.NONE);
		labelNoOperand.setText(Messages.FILTER_RESULT_OBJECT_LBL_IS_NULL);

		// value
		Composite operandComposite = this.operandComposite = new Composite(
				parent, SWT.BORDER);
		operandComposite.setLayout(new FormLayout());
		// The label and the operand composite occupy the same area; this only fixes their drawing
		// order, while visibility decides which one is seen.
		this.labelNoOperand.moveBelow(operandComposite);

		// stack composite
		this.stackLayout = new StackLayout();
		this.stackComposite = new Composite(operandComposite, SWT.NONE) {
			// A plain `StackLayout` reports the largest child's size. This override reports only
			// the visible control's preferred size and ignores the hints, so the composite fits
			// the current editor.
			public Point computeSize(int wHint, int hHint, boolean changed) {
				if (stackLayout.topControl != null) {
					return stackLayout.topControl.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				} else {
					return super.computeSize(wHint, hHint, changed);
				}
			}
		};
		this.stackComposite.setLayout(stackLayout);

		// list of values button
		this.buttonListOfValues = new Button(operandComposite, SWT.NONE);
		this.buttonListOfValues.setText("...");
		this.buttonListOfValues
				.setToolTipText(Messages.FILTER_RESULT_OBJECT_BTN_TTIP_SHOW_LIST_OF_VALUES);
		this.buttonListOfValues.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Multi-select mode of the dialog is used for the two list operators; every other
				// operator selects one value.
				boolean multiValues = CompareFilter.this.comparisonOperator
						.equals(ComparisonOperator.IN_LIST)
						|| CompareFilter.this.comparisonOperator
								.equals(ComparisonOperator.NOT_IN_LIST);

				if (multiValues) {
					// open dialog
					ListOfValuesDialog dlg = new ListOfValuesDialog(
							getShell(), queryExecutor, queryObject, true, true,
							true);
					dlg.setFormatter(getFormatter());
					dlg.setSelectedValues(inListValues);

					// handle result
					if (dlg.open() == Dialog.OK) {
						// The first selection is mirrored into `value`. For example, picking [A,
						// B] sets `value` to A, and an empty selection clears it to null.
						inListValues = dlg.getSelectedValues();

						if (inListValues.size() > 0) {
							value = inListValues.get(0);
						} else {
							value = null;
						}
						updateValuesDisplay();
						fireFilterChangedListeners();
					}
				} else {
					// open dialog
					ListOfValuesDialog dlg = new ListOfValuesDialog(
							getShell(), queryExecutor, queryObject, true,
							false, false);
					dlg.setFormatter(getFormatter());
					// Preselects the current operand in the dialog, or nothing when no operand has
					// been set.
					if (value != null) {
						dlg.setSelectedValues(Collections.singletonList(value));
					} else {
						dlg.setSelectedValues(new ArrayList<Object>());
					}

					// handle result
					if (dlg.open() == Dialog.OK) {
						// The pick is also stored as a one-element `inListValues`, so switching to
						// `IN_LIST` afterwards shows it.
						value = dlg.getSelectedValue();

						inListValues = new ArrayList<Object>();
						inListValues.add(value);
						updateValuesDisplay();
						fireFilterChangedListeners();
					}
				}
			}
		});

		// text controls in stack composite
		switch (queryObject.getDataType()) {
		case NUMERIC:
			// numeric text
			this.numericText = new FloatText(stackComposite, SWT.NONE);
			this.numericText.getTextControl().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Typing only updates `value`; listeners are notified only when Enter is
					// pressed.
					if (e.character == '\r') {
						fireFilterChangedListeners();
					}
				}
			});
			this.numericText.getTextControl().addModifyListener(
					new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							// Keeps `value` in step with each keystroke without notifying
							// listeners.
							value = numericText.getValue();
						}
					});
			stackLayout.topControl = numericText.getControl();
			break;
		case STRING:
			// string text
			this.stringText = new Text(stackComposite, SWT.NONE);
			this.stringText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					value = stringText.getText();
				}
			});
			this.stringText.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.character == '\r') {
						fireFilterChangedListeners();
					}
				}
			});
			stackLayout.topControl = this.stringText;
			break;
		case DATE:
			// date text
			this.dateText = new DateText(stackComposite, SWT.NONE,
					DatePopup.DateDisplayMode.DATE);
			this.dateText.setDateFormat("yyyy-MM-dd");
			this.dateText.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Unlike the text editors, choosing a date both stores it and notifies
					// listeners at once.
					value = dateText.getCalendar().getTime();
					fireFilterChangedListeners();
				}
			});
			stackLayout.topControl = this.dateText;
			break;
		case DATETIME:
			// date time text
			this.dateTimeText = new DateText(stackComposite, SWT.NONE,
					DatePopup.DateDisplayMode.DATE_TIME);
			this.dateTimeText.setDateFormat("yyyy-MM-dd HH:mm:ss");
			this.dateTimeText.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					value = dateTimeText.getCalendar().getTime();
					fireFilterChangedListeners();
				}
			});
			stackLayout.topControl = this.dateTimeText;
			break;
		default:
			// do nothing
			break;
		}
		// list of values text
		this.inListText = new Text(stackComposite, SWT.READ_ONLY);

		// delete button
		this.buttonDelete = new ImageButton(parent, SWT.NONE);
		this.buttonDelete.setFlatButton(true);
		this.buttonDelete.setImages(DataExplorerIcons.Small.getDeleteRow(true), DataExplorerIcons.Small.getDeleteRowOver(true), null);

		
		
		// layouts...
		
		
		FormLayout layout = new FormLayout();
		layout.marginBottom = 3;
		parent.setLayout(layout);

		FormData data = new FormData();
		data.left = new FormAttachment(0, 2);
		data.top = new FormAttachment(0, 2);
		toolBarOperator.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(toolBarOperator, 1);
		// The operand area stretches between the operator toolbar and the delete button.
		data.right = new FormAttachment(buttonDelete, -2);
		data.top = new FormAttachment(0,3);
		operandComposite.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(toolBarOperator, 4);
		data.right = new FormAttachment(100, -3);
		// Vertically centred on the operator toolbar, so the null-check text lines up with the
		// operator icon.
		data.top = new FormAttachment(toolBarOperator, 0,SWT.CENTER);
		labelNoOperand.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The stack fills the operand area, leaving room at the right edge for the "..." button.
		data.right = new FormAttachment(buttonListOfValues, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100,0);		
		stackComposite.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(100, -3);
		data.top = new FormAttachment(operandComposite, 0,SWT.CENTER);
		buttonDelete.setLayoutData(data);

		data = new FormData();
		// A width of -1 keeps the button's default width.
		data.width = -1;
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(0,0);
		// Measured now, when the top control is still the typed editor chosen by the switch above,
		// so the button matches that editor's height.
		data.height = stackComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		buttonListOfValues.setLayoutData(data);
	}

	/**
	 * Pushes the shared operand fields into the controls. Under in-list operators it joins the
	 * formatted values with ", ", so values 1, 2 and 3 give "1, 2, 3"; otherwise it writes `value`
	 * into the typed editor, clearing that editor when `value` has the wrong type or is null.
	 */
	protected void updateValuesDisplay() {
		if (ComparisonOperator.IN_LIST.equals(this.comparisonOperator)
				|| ComparisonOperator.NOT_IN_LIST
						.equals(this.comparisonOperator)) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < inListValues.size(); i++) {
				sb.append(DataTableHelper.formatValue(inListValues.get(i)));

				if (i < inListValues.size() - 1) {
					sb.append(", ");
				}
			}
			inListText.setText(sb.toString());
		} else {
			switch (this.queryObject.getDataType()) {
			case NUMERIC:
				if (value instanceof Number) {
					// The editor takes a float, so any `Number` is narrowed to `float` before
					// display.
					numericText.setValue(((Number) value).floatValue());
				} else {
					numericText.setText("");
				}
				break;
			case STRING:
				if (value instanceof String) {
					stringText.setText((String) value);
				} else if (value != null) {
					// Non-string operands, such as values picked from the dialog, are shown
					// through `String.valueOf`.
					stringText.setText(String.valueOf(value));
				} else {
					stringText.setText("");
				}
				break;
			case DATE:
				if (value instanceof Date) {
					// `DateText` works with calendars, so the `Date` is wrapped in a
					// `GregorianCalendar` in the default time zone.
					Calendar calendar = new GregorianCalendar();
					calendar.setTime((Date) value);
					dateText.setCalendar(calendar);
				} else {
					dateText.setCalendar(null);
				}
				break;
			case DATETIME:
				if (value instanceof Date) {
					Calendar calendar = new GregorianCalendar();
					calendar.setTime((Date) value);
					dateTimeText.setCalendar(calendar);
				} else {
					dateTimeText.setCalendar(null);
				}
				break;
			default:
				// do nothing
				break;
			}
		}
	}

	protected void fireFilterChangedListeners() {
		// Builds a synthetic SWT event whose widget is this filter, so each listener can tell
		// which filter changed.
		Event event = new Event();
		event.widget = this;
		SelectionEvent selectionEvent = new SelectionEvent(event);
		for (SelectionListener listener : filterChangedListeners) {
			listener.widgetSelected(selectionEvent);
		}
	}

	@Override
	public AbstractItem copyTo(AbstractItem parent) {
		// The new filter is built under another parent with the same query object and operator.
		// `inListValues` is copied so that the two filters do not share one list, while `value`
		// itself is shared by reference.
		CompareFilter compareFilter = new CompareFilter(parent, this.queryObject, this.comparisonOperator);
		compareFilter.setValue(value);
		compareFilter.setInListValues(new ArrayList<Object>(inListValues));
		compareFilter.setQueryExecutor(queryExecutor);
		compareFilter.setFormatter(formatter);
		
		return compareFilter;
	}
	
	/**
	 * @return the buttonDelete
	 */
	public ImageButton getButtonDelete() {
		return buttonDelete;
	}

	/**
	 * @return the queryObject
	 */
	public QueryObject getQueryObject() {
		return queryObject;
	}

	/**
	 * @param queryObject
	 *            the queryObject to set
	 */
	public void setQueryObject(QueryObject queryObject) {
		this.queryObject = queryObject;
		// Stores the query object as this item's widget data, where code holding only the item can
		// retrieve it.
		this.setData(queryObject);
		this.setText(queryObject.getCaption());
	}

	/**
	 * @return the comparisonOperator
	 */
	public ComparisonOperator getComparisonOperator() {
		return comparisonOperator;
	}

	/**
	 * @param comparisonOperator
	 *            the comparisonOperator to set
	 */
	public void setComparisonOperator(ComparisonOperator comparisonOperator) {
		// Swaps the visible operand control and refreshes the display to match. It does not notify
		// listeners; the menu handler does that itself after calling this method.
		this.comparisonOperator = comparisonOperator;

		// toolitem
		this.itemComparisonOperator.setImage(DataExplorerHelper
				.getComparisonOperatorImage(comparisonOperator));
		this.itemComparisonOperator.setToolTipText(DataExplorerHelper
				.getComparisonOperatorText(comparisonOperator));

		// operand or dedicated text
		if (ComparisonOperator.IS_NULL.equals(comparisonOperator)
				|| ComparisonOperator.NOT_IS_NULL.equals(comparisonOperator)) {
			// show label and hide operand
			this.operandComposite.setVisible(false);
			// The null-check operators show their own text in place of an operand editor.
			this.labelNoOperand.setText(DataExplorerHelper
					.getComparisonOperatorText(comparisonOperator));
			this.labelNoOperand.setVisible(true);
		} else {
			// show operand and hide label
			this.operandComposite.setVisible(true);
			this.labelNoOperand.setVisible(false);

			// select the suitable operand type (stackLayout.topControl)
			if (ComparisonOperator.IN_LIST.equals(comparisonOperator)
					|| ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)) {
				// In-list operators show the read-only summary line, which is filled by the dialog
				// only.
				this.stackLayout.topControl = this.inListText;
			} else {
				switch (queryObject.getDataType()) {
				case NUMERIC:
					this.stackLayout.topControl = numericText.getControl();
					break;
				case STRING:
					this.stackLayout.topControl = this.stringText;
					break;
				case DATE:
					this.stackLayout.topControl = dateText;
					break;
				case DATETIME:
					stackLayout.topControl = this.dateTimeText;
					break;
				default:
					// do nothing
					break;
				}
			}

			// update
			this.stackComposite.layout();
		}

		// update display
		this.updateValuesDisplay();
	}

	/**
	 * Builds the filter node from the query object's name, the operator and the operand: the whole
	 * list for the in-list operators, a wrapped pattern for the like operators, and `value` as-is
	 * for the rest, including the null checks.
	 */
	public ComparisonFilterNode getCurrentFilterNode() {

		if (comparisonOperator
				.equals(ComparisonOperator.IN_LIST)
				|| comparisonOperator
						.equals(ComparisonOperator.NOT_IN_LIST)) {
			return QueryFactory.INSTANCE.createComparisonNode(
					queryObject.getName(), comparisonOperator,
					inListValues.toArray());
		} else if (comparisonOperator.equals(ComparisonOperator.LIKE)
				|| comparisonOperator.equals(ComparisonOperator.NOT_LIKE)) {
			// if no star specified in the like expression
			// star will be added at start and end
			String like = String.valueOf(value);
			if (!like.contains("*")) {
				like = new StringBuilder("*").append(like).append("*")
						.toString();
			}
			return QueryFactory.INSTANCE.createComparisonNode(
					queryObject.getName(), comparisonOperator, like);
		} else {
			return QueryFactory.INSTANCE.createComparisonNode(
					queryObject.getName(), comparisonOperator, value);
		}
	}

	/**
	 * Indicates whether or not the currently defined filter is valid, i.e.
	 * whether an operand value has been provided.
	 * 
	 * @return <code>true</code> if valid
	 */
	public boolean isValid() {
		 // For single-value operators the check reads the visible editor: numeric text must be
		 // non-empty, a date must be chosen, and strings always pass, even when empty.
		 if (!ComparisonOperator.IN_LIST.equals(comparisonOperator) && !ComparisonOperator.NOT_IN_LIST.equals(comparisonOperator)) {
			 switch (this.queryObject.getDataType()) {
			 case NUMERIC:
				 // Checks the raw text length only, not whether the text parses as a number.
				 if (numericText.getTextControl().getText().length() > 0) {
					 return true;
				 }
				 return false;
			 case STRING:
				 return true;
			 case DATE:
				 if (this.dateText.getCalendar() != null) {
					 return true;
				 } else {
					 return false;
				 }
			 case DATETIME:
				 if (this.dateTimeText.getCalendar() != null) {
					 return true;
				 } else {
					 return false;
				 }
			 default:
				 return true;
			 }
		 } else {
		        // The in-list operators need at least one selected value.
		        return inListValues.size() > 0 ? true : false;
		 	}
		
	}

	/**
	 * @return the queryExecutor
	 */
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * @param queryExecutor
	 *            the queryExecutor to set
	 */
	public void setQueryExecutor(QueryExecutor queryExecutor) {
		this.queryExecutor = queryExecutor;
	}

	/**
	 * @return the formatter
	 */
	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	/**
	 * @param formatter
	 *            the formatter to set
	 */
	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * @param value
	 */
	public void setValue(Object value) {
		// Updates the display without notifying filter-changed listeners.
		this.value = value;
		updateValuesDisplay();
	}

	/**
	 * @param values
	 */
	public void setInListValues(List<Object> values) {
		// Keeps the caller's list itself; later changes made by the caller show up here, which is
		// why `copyTo` passes in a fresh copy.
		this.inListValues = values;
		updateValuesDisplay();
	}

	public void addFilterChangedListener(SelectionListener listener) {
		// The same listener, compared with `equals`, is registered at most once, so it is notified
		// once per change.
		if (!filterChangedListeners.contains(listener)) {
			filterChangedListeners.add(listener);
		}
	}

	public void removeFilterChangedListener(SelectionListener listener) {
		if (filterChangedListeners.contains(listener)) {
			filterChangedListeners.remove(listener);
		}
	}

}
