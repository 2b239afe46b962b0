/*
 * An SWT composite with two panes, for picking values of one query object. The left pane lists the
 * distinct values that a QueryExecutor returns. The right pane holds the values the user has
 * chosen, plus an optional free-text entry. Call setQueryObject before refresh(): refresh builds
 * its query from queryObject.getName() and throws NullPointerException while it is unset. Every
 * interactive edit of selectedValues (double-click, transfer button, Enter key, add button)
 * follows one sequence: change the list, refresh the right viewer, update button enablement, then
 * notify listeners. The right viewer's input is the selectedValues list object itself, so the code
 * changes that list in place and never replaces it.
 */
package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DefaultProgressMonitor;
import com.sap.dataexplorer.ui.NumericSorter;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.basic.texts.MessageText;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.misc.TransferButtonsComposite;
import com.sap.ui.controls.swt.composites.misc.TransferButtonsListener;
import com.sap.ui.controls.swt.composites.misc.TransferType;
import com.sap.ui.controls.swt.composites.panels.EditorPanel;
import com.sap.ui.controls.swt.composites.viewers.AlphabeticalSorter;
import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx;
import com.sap.ui.controls.swt.jface.ListContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Composite that allows to select values from a list of available values and optionally to enter
 * custom values.
 * 
 */
public class ListOfValuesComposite extends Composite {
	/* Child controls */
	private SplitterForm horizontalSplitterForm = null;

	private EditorPanel panelValues = null;
	private TableViewerCompositeEx tableViewerCompositeValues = null;
	/**
	 * Cached from tableViewerCompositeValues so selection and double-click handling can reach the
	 * JFace viewer and SWT table directly.
	 */
	private TableViewer tableViewerValues = null;
	private Table tableValues = null;
	private Composite compositeMaxValues = null;
	private Label labelSeparatorMaxValues = null;
	private Label labelMaxValues = null;
	/**
	 * Its current selection is the row limit passed to executeQuery on each refresh().
	 */
	private Spinner spinnerMaxValues = null;
	private ProgressBar progressBar = null;
	private ToolBar toolBarRefresh = null;

	private Composite compositeSelectedValues = null;
	private EditorPanel panelSelectedValues = null;
	private TableViewerCompositeEx tableViewerCompositeSelectedValues = null;
	private Table tableSelectedValues = null;
	private Label labelSeparatorCustomValues = null;
	/**
	 * The custom-value controls exist only when allowCustomValues was true at construction;
	 * otherwise these fields stay null.
	 */
	private MessageText textCustomValue = null;
	private ToolBar toolBarAddCustomValue = null;
	private ToolItem itemAddCustomValue = null;
	private TransferButtonsComposite transferButtonsComposite = null;

	/* Members */
	private QueryExecutor queryExecutor = null;
	/**
	 * Read at paint time by both label providers (through the formatter) and by refresh() and
	 * changeTableSorter(); null until setQueryObject is called.
	 */
	private QueryObject queryObject = null;
	private boolean allowMultipleValues = true;
	private boolean allowCustomValues = true;
	/**
	 * Holds the non-null first-column values of the latest refresh(); each refresh replaces it
	 * with a fresh list, and ADDALL copies from whichever list is current.
	 */
	private List<Object> values = new ArrayList<Object>();
	/**
	 * Bound as the right viewer's input, so it must keep its identity; transfers and double-clicks
	 * skip duplicates, but typed custom values are appended without that check.
	 */
	private List<Object> selectedValues = new ArrayList<Object>();
	private List<ISelectionChangedListener> selectedValuesChangeListeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * When null, cells are rendered with DataTableHelper.formatValue instead, independent of the
	 * query object.
	 */
	private QueryObjectFormatter formatter;

	/**
	 * Initial value of the max-values spinner, and so the default row limit of a refresh.
	 */
	protected static final int DEFAULT_MAX_VALUES = 200;

	/**
	 * Creates a new list of values composite.
	 * 
	 * @param parent
	 *          the parent composite
	 * @param style
	 *          the controls style
	 * @param queryExecutor
	 *          the query executor
	 * @param allowMultipleValues
	 *          whether to allow multiple values selection or not
	 * @param allowCustomValues
	 *          whether to allow custom values or not
	 */
	public ListOfValuesComposite(Composite parent, int style, QueryExecutor queryExecutor, boolean allowMultipleValues,
			boolean allowCustomValues) {
		// SWT requires the parent and style at construction; the executor check comes after
		// because super() must be the first statement.
		super(parent, style);

		if (queryExecutor == null) {
			throw new IllegalArgumentException();
		}

		// The flags must be stored before initializeControls runs, because the panel builders
		// decide from them which controls to create and which transfers to show.
		this.queryExecutor = queryExecutor;
		this.allowMultipleValues = allowMultipleValues;
		this.allowCustomValues = allowCustomValues;

		initializeControls(this);
		initializeLayout(this);
	}

	protected void initializeControls(Composite parent) {
		horizontalSplitterForm = new SplitterForm(parent, SWT.HORIZONTAL);
		horizontalSplitterForm.setGradientVisible(false);

		// The values panel is built first even though its listeners reference selected-panel
		// fields; those fields are only read when events fire, after both panels exist.
		initializeValuesPanel(horizontalSplitterForm);
		initializeSelectedValuesPanel(horizontalSplitterForm);

		horizontalSplitterForm.setWeights(new int[] { 100, 120 });
	}

	protected void initializeValuesPanel(Composite parent) {
		// Panel
		panelValues = new EditorPanel(parent, SWT.NONE);
		panelValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_VALUES);
		panelValues.setLeftImage(DataExplorerIcons.Small.getMember(true));
		panelValues.setFont(Fonts.getDefaultBoldFont());
		panelValues.setBordersWidth(1, 1, 1, 1);

		// Values table viewer
		tableViewerCompositeValues = new TableViewerCompositeEx(panelValues, SWT.NONE, SWT.VIRTUAL | SWT.FULL_SELECTION
				| SWT.MULTI);
		tableViewerValues = tableViewerCompositeValues.getTableViewer();
		tableValues = tableViewerValues.getTable();
		tableViewerCompositeValues.setVisibleSearch(true);
		tableViewerCompositeValues.setVisibleSort(true);
		tableViewerCompositeValues.setVisibleRefresh(false);
		tableViewerCompositeValues.setSearchMode(SearchMode.FILTER);
		tableViewerCompositeValues.setContentProvider(new ListContentProvider());
		// The formatter is looked up on every call, so a formatter set later changes labels on the
		// next redraw without rebuilding the provider.
		tableViewerCompositeValues.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (formatter != null) {
					return formatter.format(getQueryObject(), element);
				} else {
					return DataTableHelper.formatValue(element);
				}
			}
		});

		tableValues.setHeaderVisible(false); // No header
		// Selecting rows on the left can change whether ADD is allowed, so enablement is
		// recomputed on every selection.
		tableValues.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateButtonsEnablement();
			}
		});

		// Double-click is a shortcut for ADD. In multi mode a value already chosen is ignored, so
		// a second double-click on the same row does nothing. In single mode the chosen list is
		// replaced by the clicked value.
		tableViewerValues.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				Object value = SelectionHelper.getSelectedObject(event.getSelection());
				if (allowMultipleValues) {
					if (value != null && selectedValues.contains(value) == false) {
						selectedValues.add(value);
					}
				} else {
					selectedValues.clear();
					selectedValues.add(value);
				}

				tableViewerCompositeSelectedValues.refresh();
				updateButtonsEnablement();
				fireSelectedValuesChanged();
			}
		});

		// Composite for refresh and max values spinner
		compositeMaxValues = new Composite(panelValues, SWT.NONE);

		// Separator
		labelSeparatorMaxValues = new Label(panelValues, SWT.HORIZONTAL | SWT.SEPARATOR);

		// Max values text
		labelMaxValues = new Label(compositeMaxValues, SWT.NONE);
		labelMaxValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_LBL_MAX_VALUES);

		// Spinner for max values number
		spinnerMaxValues = new Spinner(compositeMaxValues, SWT.BORDER);
		// SWT Spinner.setValues order is selection, minimum, maximum, digits, increment, page
		// increment: start at 200, range 0 to Integer.MAX_VALUE, whole numbers, arrows step by 10,
		// page keys by 100.
		spinnerMaxValues.setValues(DEFAULT_MAX_VALUES, 0, Integer.MAX_VALUE, 0, 10, 100);

		// Toolbar for refresh
		toolBarRefresh = new ToolBar(compositeMaxValues, SWT.FLAT);
		ToolItem itemRefresh = new ToolItem(toolBarRefresh, SWT.NONE);
		itemRefresh.setToolTipText(Messages.LIST_OF_VALUES_COMPOSITE_TTIP_REFRESH);
		itemRefresh.setImage(DataExplorerIcons.Small.getRefresh(true));
		// The query runs directly inside this event handler, so the UI waits until executeQuery
		// returns.
		itemRefresh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				refresh();
			}
		});

		// Progress bar
		progressBar = new ProgressBar(compositeMaxValues, SWT.HORIZONTAL | SWT.INDETERMINATE);
		progressBar.setVisible(false);

		// The table fills the panel from the top down to the separator, the separator sits on the
		// bottom strip, and the strip is pinned to the panel's bottom edge.
		panelValues.setLayout(new FormLayout());
		FormLayout formLayout = new FormLayout();
		formLayout.marginBottom = 3;
		compositeMaxValues.setLayout(formLayout);

		FormData data;

		// Table viewer
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(labelSeparatorMaxValues, 0);
		tableViewerCompositeValues.setLayoutData(data);

		// Separator line
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(compositeMaxValues, 0);
		labelSeparatorMaxValues.setLayoutData(data);

		// Panel for refresh
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		compositeMaxValues.setLayoutData(data);

		// Max values text
		data = new FormData();
		data.left = new FormAttachment(0, 5);
		// Aligning the label's centre with the spinner's centre keeps the text level with the
		// spinner regardless of font height.
		data.top = new FormAttachment(spinnerMaxValues, 0, SWT.CENTER);
		labelMaxValues.setLayoutData(data);

		// Max values spinner
		data = new FormData();
		data.left = new FormAttachment(labelMaxValues, 4);
		data.top = new FormAttachment(0, 2);
		spinnerMaxValues.setLayoutData(data);

		// Progress bar
		data = new FormData();
		data.left = new FormAttachment(spinnerMaxValues, 10);
		// The progress bar stretches between the spinner and the refresh toolbar, so its width
		// follows the panel width.
		data.right = new FormAttachment(toolBarRefresh, -5);
		data.top = new FormAttachment(spinnerMaxValues, 0, SWT.CENTER);
		data.height = 15;
		progressBar.setLayoutData(data);

		// Toolbar for refresh button
		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(spinnerMaxValues, 0, SWT.CENTER);
		toolBarRefresh.setLayoutData(data);
	}

	protected void initializeSelectedValuesPanel(Composite parent) {
		// Panel
		compositeSelectedValues = new Composite(parent, SWT.NONE);

		// Transfer buttons
		transferButtonsComposite = new TransferButtonsComposite(compositeSelectedValues, SWT.NONE);
		// One listener handles all four transfer kinds; after the switch, the same refresh,
		// enablement and notify sequence runs for each of them.
		transferButtonsComposite.addTransferButtonListener(new TransferButtonsListener() {
			@SuppressWarnings("unchecked")
			public void buttonPressed(Object source, TransferType transferType) {

				switch (transferType) {
					case ADD:
						// Example in multi mode: values [A, B, C], chosen [B], left selection A
						// and B gives chosen [B, A], keeping the existing order and appending only
						// new values.
						List<Object> currentValues = SelectionHelper.getSelectedObjects(tableViewerValues.getSelection(),
								Object.class);
						if (allowMultipleValues) {
							for (Object value : currentValues) {
								if (selectedValues.contains(value) == false) {
									selectedValues.add(value);
								}
							}
						} else if (currentValues.size() == 1) {
							selectedValues.clear();
							selectedValues.add(currentValues.get(0));
						}

						break;
					case ADDALL:
						// Each contains check scans the chosen list, so this costs values times
						// chosen comparisons; values from an earlier refresh stay chosen.
						for (Object value : values) {
							if (selectedValues.contains(value) == false) {
								selectedValues.add(value);
							}
						}

						break;
					case REMOVE:
						// In single mode at most one value is chosen via transfers, so REMOVE
						// clears it without looking at the right table's selection.
						if (allowMultipleValues) {
							selectedValues.removeAll(SelectionHelper.getSelectedObjects(tableViewerCompositeSelectedValues
									.getSelection(), Object.class));
						} else {
							selectedValues.clear();
						}

						break;
					case REMOVEALL:
						selectedValues.clear();

						break;
					default:
						break;
				}

				tableViewerCompositeSelectedValues.refresh();
				updateButtonsEnablement();
				fireSelectedValuesChanged();
			}
		});

		// Bulk transfers make no sense when only one value may be chosen, so both are hidden in
		// single mode.
		transferButtonsComposite.setTransferVisible(TransferType.ADDALL, allowMultipleValues);
		transferButtonsComposite.setTransferVisible(TransferType.REMOVEALL, allowMultipleValues);

		// Selected values table viewer
		panelSelectedValues = new EditorPanel(compositeSelectedValues, SWT.NONE);
		panelSelectedValues.setLeftImage(DataExplorerIcons.Small.getMember(true));
		panelSelectedValues.setFont(Fonts.getDefaultBoldFont());
		panelSelectedValues.setBordersWidth(1, 1, 1, 1);
		tableViewerCompositeSelectedValues = new TableViewerCompositeEx(panelSelectedValues, SWT.NONE,
				SWT.FULL_SELECTION | SWT.MULTI);
		tableViewerCompositeSelectedValues.setContentProvider(new ListContentProvider());

		if (allowMultipleValues) {
			panelSelectedValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUES);
			tableViewerCompositeSelectedValues.setVisibleSearch(true);
			tableViewerCompositeSelectedValues.setVisibleSort(true);
		} else {
			panelSelectedValues.setText(Messages.LIST_OF_VALUES_COMPOSITE_PANEL_TITLE_SELECTED_VALUE);
			tableViewerCompositeSelectedValues.setVisibleSearch(false);
			tableViewerCompositeSelectedValues.setVisibleSort(false);
		}

		tableViewerCompositeSelectedValues.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (formatter != null) {
					return formatter.format(getQueryObject(), element);
				} else {
					return DataTableHelper.formatValue(element);
				}
			}
		});
		// The viewer shows this list object directly; every later change to selectedValues needs
		// tableViewerCompositeSelectedValues.refresh() to appear on screen.
		tableViewerCompositeSelectedValues.setInput(selectedValues);
		tableViewerCompositeSelectedValues.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtonsEnablement();
			}
		});
		// Double-clicking on the right removes every currently selected row, not only the clicked
		// one, in either mode.
		tableViewerCompositeSelectedValues.getTableViewer().addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				selectedValues.removeAll(SelectionHelper.getSelectedObjects(
						tableViewerCompositeSelectedValues.getSelection(), Object.class));
				tableViewerCompositeSelectedValues.refresh();
				updateButtonsEnablement();
				fireSelectedValuesChanged();
			}
		});
		tableSelectedValues = tableViewerCompositeSelectedValues.getTable();
		tableSelectedValues.setLinesVisible(false); // No lines for the selected list

		if (allowCustomValues) {
			// Separator
			labelSeparatorCustomValues = new Label(panelSelectedValues, SWT.HORIZONTAL | SWT.SEPARATOR);

			// Custom value text
			textCustomValue = new MessageText(panelSelectedValues, SWT.BORDER);
			textCustomValue.setMessage(Messages.LIST_OF_VALUES_COMPOSITE_TXT_MESSAGE_ENTER_VALUE); // Message
			textCustomValue.getTextControl().addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					// Enter appends the typed text as a String, even when it is empty or already
					// chosen, then clears the field; setting doit to false stops the key from
					// being processed further.
					if (e.character == SWT.CR) {
						selectedValues.add(textCustomValue.getText());
						tableViewerCompositeSelectedValues.refresh();
						updateButtonsEnablement();
						fireSelectedValuesChanged();
						textCustomValue.setText("");
						e.doit = false;
					}
				}
			});

			// Toolbar for add button
			toolBarAddCustomValue = new ToolBar(panelSelectedValues, SWT.FLAT);
			itemAddCustomValue = new ToolItem(toolBarAddCustomValue, SWT.NONE);
			itemAddCustomValue.setImage(DataExplorerIcons.Small.getPlus(true));
			itemAddCustomValue.setToolTipText(Messages.LIST_OF_VALUES_COMPOSITE_TTIP_ADD_VALUE);
			// Starts disabled because the field is empty; the modify listener below enables it
			// once the text has at least one character.
			itemAddCustomValue.setEnabled(false);
			itemAddCustomValue.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Same effect as pressing Enter in the field, but the button can only be
					// clicked while the text is non-empty.
					selectedValues.add(textCustomValue.getText());
					tableViewerCompositeSelectedValues.refresh();
					updateButtonsEnablement();
					fireSelectedValuesChanged();
					textCustomValue.setText("");
				}
			});

			textCustomValue.getTextControl().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					itemAddCustomValue.setEnabled(textCustomValue.getText().length() > 0);
				}
			});
		}

		compositeSelectedValues.setLayout(new FormLayout());
		panelSelectedValues.setLayout(new FormLayout());

		FormData data;

		// Transfer buttons
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The transfer buttons get a fixed 60-pixel strip on the left, and the selected-values
		// panel takes the rest, 5 pixels to its right.
		data.width = 60;
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		transferButtonsComposite.setLayoutData(data);

		// Panel
		data = new FormData();
		data.left = new FormAttachment(transferButtonsComposite, 5);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		panelSelectedValues.setLayoutData(data);

		if (allowCustomValues) {
			// Table viewer
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
			data.bottom = new FormAttachment(labelSeparatorCustomValues, 0);
			tableViewerCompositeSelectedValues.setLayoutData(data);

			// Separator line
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			// The separator sits 4 pixels above the text control, and the text sits 4 pixels above
			// the panel bottom.
			data.bottom = new FormAttachment(textCustomValue.getControl(), -4); // little spaces
			labelSeparatorCustomValues.setLayoutData(data);

			// Text control
			data = new FormData();
			data.left = new FormAttachment(0, 4); // little spaces
			data.right = new FormAttachment(toolBarAddCustomValue, -3);
			data.bottom = new FormAttachment(100, -4);
			textCustomValue.getControl().setLayoutData(data);

			// Toolbar for add button
			data = new FormData();
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(textCustomValue.getControl(), 0, SWT.CENTER);
			toolBarAddCustomValue.setLayoutData(data);
		} else {
			// Table viewer
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
			// Without custom values the table occupies the whole panel.
			data.bottom = new FormAttachment(100, 0);
			tableViewerCompositeSelectedValues.setLayoutData(data);
		}

		fireSelectedValuesChanged();
	}

	protected void initializeLayout(Composite parent) {
		// The splitter is the composite's only direct child and fills it on all four sides.
		parent.setLayout(new FormLayout());

		FormData data;

		// Horizontal splitter form
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		horizontalSplitterForm.setLayoutData(data);
	}

	/**
	 * Recomputes ADD, REMOVE and REMOVEALL from both tables' selections and the chosen list;
	 * ADDALL is never disabled here. In multi mode, a single selected value enables ADD only if it
	 * is not already chosen, while two or more selected enable ADD even if all are chosen.
	 * Example: chosen [B]; selecting only B disables ADD, selecting A and B enables it.
	 */
	protected void updateButtonsEnablement() {
		List<Object> selectedAvailableValues = SelectionHelper.getSelectedObjects(tableViewerValues.getSelection(),
				Object.class);
		if (allowMultipleValues) {
			if (selectedAvailableValues.size() == 1) {
				transferButtonsComposite.setTransferEnabled(TransferType.ADD, selectedValues
						.contains(selectedAvailableValues.get(0)) == false);
			} else {
				transferButtonsComposite.setTransferEnabled(TransferType.ADD, selectedAvailableValues.size() > 0);
			}

			// In multi mode REMOVE acts on the right table's selection, so it needs at least one
			// selected row there.
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE, SelectionHelper.getSelectedObjects(
					tableViewerCompositeSelectedValues.getSelection(), Object.class).size() > 0);
		} else {
			// Single mode mirrors the transfer logic: ADD needs exactly one left row, and REMOVE
			// only needs something chosen because it clears the list.
			transferButtonsComposite.setTransferEnabled(TransferType.ADD, selectedAvailableValues.size() == 1);
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE, selectedValues.size() > 0);
		}

		transferButtonsComposite.setTransferEnabled(TransferType.REMOVEALL, selectedValues.size() > 0);
	}

	protected void fireSelectedValuesChanged() {
		// One array snapshot is taken, so all listeners see the same contents even if one of them
		// changes selectedValues; each listener gets its own event object.
		StructuredSelection selection = new StructuredSelection(selectedValues.toArray());
		for (ISelectionChangedListener listener : selectedValuesChangeListeners) {
			listener.selectionChanged(new SelectionChangedEvent(tableViewerCompositeSelectedValues, selection));
		}
	}

	/**
	 * Adds a listener that get notified when the selected values change.
	 * 
	 * @param listener
	 *          the listener
	 */
	public void addSelectedValuesChangedListener(ISelectionChangedListener listener) {
		// Duplicates are not filtered, so a listener added twice is notified twice per change.
		selectedValuesChangeListeners.add(listener);
	}

	/**
	 * Removes a listener that get notified when the selected values change.
	 * 
	 * @param listener
	 *          the listener
	 */
	public void removedSelectedValuesChangedListener(ISelectionChangedListener listener) {
		// Removes the first matching registration only.
		selectedValuesChangeListeners.remove(listener);
	}

	/**
	 * Returns the composite holding the selected values.
	 * 
	 * @return Controls composite of selected values.
	 */
	public Composite getCompositeSelectedValues() {
		return compositeSelectedValues;
	}

	/**
	 * Returns the QueryObject that the list of values belongs to.
	 * 
	 * @return the query object
	 */
	public QueryObject getQueryObject() {
		return queryObject;
	}

	/**
	 * Set the query object for the list of values.
	 * 
	 * @param queryObject
	 *          the query object
	 */
	public void setQueryObject(QueryObject queryObject) {
		this.queryObject = queryObject;
	}

	/**
	 * Returns the query executor.
	 * 
	 * @return the query executor
	 */
	public QueryExecutor getQueryExecutor() {
		return queryExecutor;
	}

	/**
	 * Returns the composite's title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		// The title is the left panel's text; setTitle overwrites the default title set while
		// building the panel.
		return panelValues.getText();
	}

	/**
	 * Set the composite's title.
	 * 
	 * @param text
	 *          the title
	 */
	public void setTitle(String text) {
		panelValues.setText(text);
	}

	/**
	 * Returns the list of selected values.
	 * 
	 * @return the list of selected values
	 */
	public List<Object> getSelectedValues() {
		// Returns the live list bound to the right viewer, not a copy; changes through it are not
		// shown until the viewer refreshes, and listeners are not notified.
		return selectedValues;
	}

	/**
	 * Set the current list of selected values.
	 * 
	 * @param selectedValues
	 *          list of selected values
	 */
	public void setSelectedValues(List<Object> selectedValues) {
		// Fills the existing list instead of replacing it, so the viewer binding survives. Button
		// enablement is not recomputed and listeners are not notified. A null argument makes
		// addAll throw NullPointerException after the list has already been cleared.
		this.selectedValues.clear();
		this.selectedValues.addAll(selectedValues);
		tableViewerCompositeSelectedValues.refresh();
	}

	/**
	 * Refreshes the values shown on the list.
	 */
	public void refresh() {
		// Builds a distinct query with a single dimension result column named after the query
		// object, so each row carries one value in column 0.
		Query dataTableQuery = QueryFactory.INSTANCE.createQuery();
		dataTableQuery.getResultObjects().add(QueryFactory.INSTANCE.createDimensionResultObject(queryObject.getName()));
		dataTableQuery.setSelectDistinct(true);

		// A fresh list is assigned before the query, so on failure the left table shows only the
		// rows read before the exception, never stale values.
		this.values = new ArrayList<Object>();
		try {
			QueryResult queryResult = queryExecutor.executeQuery(dataTableQuery, new DefaultProgressMonitor(),
					spinnerMaxValues.getSelection());
			for (DataRow dataRow : queryResult.getDataTable().getRows()) {
				Object value = dataRow.getValue(0);
				// Null values are dropped, so an empty or all-null result leaves an empty list.
				if (value != null) {
					this.values.add(value);
				}
			}
		} catch (DataProviderException ex) {
			// Open error
			Activator.openError(getShell(), Messages.LIST_OF_VALUES_COMPOSITE_ERR_TITLE_CANNOT_GET_VALUES,
					ex.getMessage(), null, ex);
		}

		// The sorter is switched before the input is set, so the first display of numeric values
		// is already ordered numerically.
		changeTableSorter();
		tableViewerValues.setInput(this.values);

		// Only formatter output depends on the query object, so the chosen values are relabelled
		// just when a formatter is set; the null check covers a call made before the right panel
		// exists.
		if (tableViewerCompositeSelectedValues != null && formatter != null) {
			tableViewerCompositeSelectedValues.refresh();
		}
	}

	/**
	 * Set the custom formatter for the list of values.
	 * 
	 * @param formatter
	 *          the custom formatter
	 */
	public void setFormatter(QueryObjectFormatter formatter) {
		// No redraw is triggered here; the new formatter shows on the next refresh() or repaint.
		this.formatter = formatter;
	}

	/**
	 * Returns the current formatter.
	 * 
	 * @return the formatter
	 */
	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	/**
	 * Switches the values table to a numeric sorter when the query object is numeric.
	 */
	private void changeTableSorter() {
		// The numeric sorter is built from the current alphabetical one and replaces it; a numeric
		// sorter is an alphabetical one too, so it is wrapped only while none is installed.
		if (queryObject != null && DataType.NUMERIC.equals(queryObject.getDataType())
				&& tableViewerCompositeValues.getSorter() instanceof AlphabeticalSorter
				&& !(tableViewerCompositeValues.getSorter() instanceof NumericSorter)) {
			// The switch only goes towards numeric: if a later query object is not numeric, a
			// NumericSorter installed earlier stays in place.
			tableViewerCompositeValues.setSorter(new NumericSorter((AlphabeticalSorter) tableViewerCompositeValues
					.getSorter()));
		}
	}
}
