/*
 * Builds an SWT composite that shows members from a MembersProvider in a filterable tree, with an
 * optional properties panel and, when the options ask for member selection, a table of chosen
 * member values beside it. The options passed to the constructor decide once which panels, toolbar
 * items and transfer buttons exist, so later code checks the same option flags or null fields
 * before touching optional widgets. Double-clicks, transfer buttons and typed custom values all
 * change one shared list, memberValues, which is also the table's input. Each change is followed
 * by a table refresh, a recomputation of button enablement and a notification to registered
 * listeners, in that order. An optional IMemberSelectBehaviour, together with a duplicate check,
 * decides which members may be chosen and how they are coloured.
 */
package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.olap.MembersProvider;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.dialogs.PropertiesComposite;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.splitters.SplitterForm;
import com.sap.ui.controls.swt.basic.texts.MessageText;
import com.sap.ui.controls.swt.common.ColorScheme;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.common.TreeHelper;
import com.sap.ui.controls.swt.composites.misc.TransferButtonsComposite;
import com.sap.ui.controls.swt.composites.misc.TransferButtonsListener;
import com.sap.ui.controls.swt.composites.misc.TransferType;
import com.sap.ui.controls.swt.composites.panels.EditorPanel;
import com.sap.ui.controls.swt.composites.viewers.SearchMode;
import com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx;
import com.sap.ui.controls.swt.composites.viewers.TreeViewerCompositeEx;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.SortType;
import com.sap.ui.controls.swt.enums.VerticalAlignment;
import com.sap.ui.controls.swt.interfaces.IToolbarItemsProvider;
import com.sap.ui.controls.swt.jface.ListContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * MembersComposite.java
 * Represents the members UI composite widget
 */
public class MembersComposite extends Composite {
	// Composite layouts
	private SplitterForm horizontalSplitterForm = null;
	/**
	 * Exists only in member-selection mode, where it stacks the members panel above the properties
	 * panel; it stays null otherwise.
	 */
	private SplitterForm verticalSplitterForm = null;
	
	// Members controls
	private EditorPanel panelMembers = null;
	/**
	 * Wrapper that supplies the tree's search, expand, collapse and refresh toolbar;
	 * treeViewerMembers and treeMembers are taken from it once and cached.
	 */
	private TreeViewerCompositeEx treeViewerCompositeMembers = null;
	private TreeViewer treeViewerMembers = null;
	private Tree treeMembers = null;
	private MembersContentProvider membersContentProvider = null;
	private MembersLabelProvider membersLabelProvider = null;
	private MembersViewerSorter membersViewerSorter = null;
	/**
	 * Created only if the toolbar contributor runs and the options allow it, so every use is
	 * guarded by a null check; a null item counts as "properties hidden".
	 */
	private ToolItem itemShowMemberProperties = null;
	private ToolItem itemSort = null;
	private ToolItem itemDisplayMode = null;
	private ToolItem itemShowMemberCount = null;

	// Max members panel
	private Composite compositeMaxMembers = null;
	private Label labelSeparatorMaxMembers = null;
	private Label labelMaxMembers = null;
	private Spinner spinnerMaxMembers = null;
	private ProgressBar progressBar = null;
	private ToolBar toolBarRefresh = null;
	
	// Member values table controls
	private Composite compositeMemberValues = null;
	private EditorPanel panelMemberValues = null;
	private TableViewerCompositeEx tableViewerMemberValues = null;
	/**
	 * Created only in member-selection mode; display-mode changes reach it only when the table
	 * exists.
	 */
	private MemberValuesLabelProvider memberValuesLabelProvider = null;
	/**
	 * Null unless the selected-members panel was built, which is how the display-mode handlers
	 * tell the two modes apart.
	 */
	private Table tableMemberValues = null;
	private Label labelSeparatorCustomValues = null;
	private MessageText textCustomValue = null;
	private ToolBar toolBarAddCustomValue = null;
	private ToolItem itemAddCustomValue = null;	
	/**
	 * Only built in member-selection mode; updateButtonsEnablement relies on that mode check
	 * before using it.
	 */
	private TransferButtonsComposite transferButtonsComposite = null;
	
	// Member properties panel
	private EditorPanel panelMemberProperties = null;
	private PropertiesComposite propertiesComposite = null;
	
	// Member data members
	private MembersProvider memberProvider = null;
	/**
	 * Never null after construction, because the constructor rejects null before building any
	 * child widget.
	 */
	private MembersCompositeOptions options = null;
	/**
	 * When null, every member not already chosen may be selected and the tree uses the label
	 * provider's normal foreground.
	 */
	private IMemberSelectBehaviour selectBehaviour = null;
	/**
	 * Live list of chosen values, also used as the table viewer's input, so each change to it must
	 * be followed by a table refresh to be seen.
	 */
	private List<MemberValue> memberValues = new ArrayList<MemberValue>();
	/**
	 * Notified in registration order by fireMemberValuesChanged each time the chosen values change
	 * through this composite.
	 */
	private List<ISelectionChangedListener> memberValuesChangedListeners = new ArrayList<ISelectionChangedListener>();

	// Constant members 
	protected static final int DEFAULT_MAX_MEMBERS = 200;
	
	/**
	 * public MembersComposite(...) - Constructor
	 * @param parent - Parent composite
	 * @param style - Composite style
	 * @param options - Control options
	 */
	public MembersComposite(Composite parent, int style, MembersCompositeOptions options) {
		// The SWT parent and style are applied before the options check, so the composite exists
		// even if the constructor then throws.
		super(parent, style);
		
		// Every init method reads options, so a null value is refused here before any child widget
		// is created.
		if (options == null) {
			throw new IllegalArgumentException();
		}
		else {
			this.options = options;
		}

		// Controls must exist first because initializeLayout attaches layout data to
		// horizontalSplitterForm, which is created here.
		initializeControls(this);
		initializeLayout(this);
	}
	
	/**
	 * protected void initializeControls(...) - Initialize the widgets
	 * @param parent - Parent composite
	 */
	protected void initializeControls(Composite parent) {
		horizontalSplitterForm = new SplitterForm(parent, SWT.HORIZONTAL);
		horizontalSplitterForm.setGradientVisible(true);
		
		// The vertical splitter is created before the selected-members panel, so it is the first
		// child of the horizontal splitter and holds the members tree above the properties panel.
		if (this.options.isForMemberSelection()) {
			verticalSplitterForm = new SplitterForm(horizontalSplitterForm, SWT.VERTICAL);
			
			//Widgets initializations 
			initializeSelectedMembersPanel(horizontalSplitterForm);
			initializeMembersPanel(verticalSplitterForm);
			initializeMemberPropertiesPanel(verticalSplitterForm);			
			
			// One weight per child in creation order; 100 and 120 give the left splitter about 45
			// percent of the width and the selected-members panel about 55 percent.
			horizontalSplitterForm.setWeights(new int[] {100, 120});
			// Members tree gets 60 percent of the height and properties 40 percent.
			verticalSplitterForm.setWeights(new int[] {60, 40});
		}
		else {		
			//Widgets initializations 
			initializeMembersPanel(horizontalSplitterForm);
			initializeMemberPropertiesPanel(horizontalSplitterForm);
			
			// Without selection, members and properties panels split the width equally.
			horizontalSplitterForm.setWeights(new int[] {100, 100});
		}
		
		// The properties toggle may not exist yet, and updatePanelsLayout treats a missing toggle
		// as unchecked, so the properties panel starts hidden.
		updatePanelsLayout();
	}
	
	/**
	 * protected void initializeMembersPanel(...) - Initialize members panel and controls
	 * @param parent - Parent composite
	 */
	protected void initializeMembersPanel(Composite parent) {
		panelMembers = new EditorPanel(parent, SWT.NONE);
		panelMembers.setText(Messages.MEMBERS_COMPOSITE_PANEL_TITLE_MEMBERS);
		panelMembers.setLeftImage(DataExplorerIcons.Small.getMember(true));
		panelMembers.setFont(Fonts.getDefaultBoldFont());
		panelMembers.setBordersWidth(1, 0, 1, 1);
		
		treeViewerCompositeMembers = new TreeViewerCompositeEx(panelMembers, SWT.NONE);
		treeViewerMembers = treeViewerCompositeMembers.getTreeViewer();
		treeMembers = treeViewerMembers.getTree();
		// Search filters the tree rather than jumping between matches, and with filter-on-commit
		// the filter is applied when the search is committed.
		treeViewerCompositeMembers.setVisibleSearch(true);
		// The built-in sort button is hidden because the contributed drop-down below replaces it
		// with a three-way choice.
		treeViewerCompositeMembers.setVisibleSort(false);
		treeViewerCompositeMembers.setVisibleCollapseAll(this.options.isAllowCollapseAll());
		treeViewerCompositeMembers.setVisibleExpandAll(this.options.isAllowExpandAll());
		treeViewerCompositeMembers.setVisibleRefresh(true);
		treeViewerCompositeMembers.setSearchMode(SearchMode.FILTER);
		treeViewerCompositeMembers.setFilterOnCommit(true);
		
		membersContentProvider = new MembersContentProvider();
		treeViewerCompositeMembers.setContentProvider(membersContentProvider);
		// Greys out members that the select behaviour rejects; chosen duplicates keep the normal
		// colour, since only selectBehaviour is consulted here.
		membersLabelProvider = new MembersLabelProvider() {
			public Color getForeground(Object element) {
				if (selectBehaviour != null && element instanceof Member) {
					Member member = (Member)element;
					return selectBehaviour.canSelect(member) ? Colors.Black : Colors.DarkGray;
				}
				else {
					return super.getForeground(element);
				}
			}
		};
		treeViewerCompositeMembers.setLabelProvider(membersLabelProvider);
		
		membersViewerSorter = new MembersViewerSorter();
		treeViewerCompositeMembers.setSorter(membersViewerSorter);
		
		// Items are added to the wrapper's toolbar in this order: sort drop-down, optional display
		// mode, optional properties toggle, a separator, optional child count toggle.
		treeViewerCompositeMembers.setToolbarContributor(new IToolbarItemsProvider() {
			public void contributeToToolbar(final ToolBar toolBar) {
				final Menu menuSort = new Menu(toolBar.getShell(), SWT.POP_UP);
				itemSort = new ToolItem(toolBar, SWT.DROP_DOWN);
				itemSort.setImage(DataExplorerIcons.Small.getNoSort(true));
				itemSort.setToolTipText(Messages.MEMBERS_COMPOSITE_TTIP_SORT_ORDER);
				// A drop-down item does not open a menu on its own, so the popup is placed at the
				// item's bottom-left corner, converted from toolbar coordinates to display
				// coordinates.
				itemSort.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						Rectangle rect = itemSort.getBounds();
						Point pt = new Point(rect.x, rect.y + rect.height);
						pt = toolBar.toDisplay(pt);
						menuSort.setLocation(pt.x, pt.y);
						menuSort.setVisible(true);
					}
				});
				
				MenuItem menuNoSort = new MenuItem(menuSort, SWT.PUSH);
				menuNoSort.setText(Messages.MEMBERS_COMPOSITE_MNU_NO_SORT);
				menuNoSort.setImage(DataExplorerIcons.Small.getNoSort(true));
				menuNoSort.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Each sort entry also swaps the toolbar icon so the button shows the
						// current sort order; the tree refresh makes the sorter's new type take
						// effect.
						itemSort.setImage(DataExplorerIcons.Small.getNoSort(true));
						membersViewerSorter.setSortType(SortType.NONE);
						treeViewerCompositeMembers.refresh();
					}
				});
				
				MenuItem menuSortAsc = new MenuItem(menuSort, SWT.PUSH);
				menuSortAsc.setText(Messages.MEMBERS_COMPOSITE_MNU_SORT_ASC);
				menuSortAsc.setImage(DataExplorerIcons.Small.getSortAsc(true));
				menuSortAsc.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						itemSort.setImage(DataExplorerIcons.Small.getSortAsc(true));
						membersViewerSorter.setSortType(SortType.ASCENDING);
						treeViewerCompositeMembers.refresh();
					}
				});
				
				MenuItem menuSortDesc = new MenuItem(menuSort, SWT.PUSH);
				menuSortDesc.setText(Messages.MEMBERS_COMPOSITE_MNU_SORT_DESC);
				menuSortDesc.setImage(DataExplorerIcons.Small.getSortDesc(true));
				menuSortDesc.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						itemSort.setImage(DataExplorerIcons.Small.getSortDesc(true));
						membersViewerSorter.setSortType(SortType.DESCENDING);
						treeViewerCompositeMembers.refresh();
					}
				});
								
				if (options.isAllowDisplayMode()) {
					final Menu menuDisplayMode = new Menu(toolBar.getShell(), SWT.POP_UP);
					itemDisplayMode = new ToolItem(toolBar, SWT.DROP_DOWN);
					itemDisplayMode.setImage(DataExplorerIcons.Small.getDisplayMode(true));
					itemDisplayMode.setToolTipText(Messages.MEMBERS_COMPOSITE_TTIP_DISPLAY_MODE);
					itemDisplayMode.addListener(SWT.Selection, new Listener() {
						public void handleEvent(Event event) {
							Rectangle rect = itemDisplayMode.getBounds();
							Point pt = new Point(rect.x, rect.y + rect.height);
							pt = toolBar.toDisplay(pt);
							menuDisplayMode.setLocation(pt.x, pt.y);
							menuDisplayMode.setVisible(true);
						}
					});
					
					// The menu is rebuilt every time it opens so that exactly one radio entry is
					// checked, matching the label provider's current display mode.
					menuDisplayMode.addMenuListener(new MenuAdapter() {
						public void menuShown(MenuEvent e) {
							// Old items are disposed first; without this each opening would append
							// another three entries.
							for (MenuItem item : menuDisplayMode.getItems()) {
								item.dispose();
							}
							
							MenuItem itemShowCaption = new MenuItem(menuDisplayMode, SWT.RADIO);
							itemShowCaption.setText(Messages.MEMBERS_COMPOSITE_MNU_DISPLAY_CAPTION);
							itemShowCaption.setSelection(membersLabelProvider.getDisplayMode() == DisplayMode.CAPTION);
							itemShowCaption.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									membersLabelProvider.setDisplayMode(DisplayMode.CAPTION);
									// Only the unique-name mode tells the sorter to use unique
									// names; caption-only and both-names modes reset it to false.
									membersViewerSorter.setUniqueNameVisible(false);
									treeViewerCompositeMembers.getTreeViewer().refresh(true);
									
									// The chosen-values table exists only in selection mode; when
									// present it is switched to the same display mode so both
									// views match.
									if (tableMemberValues != null) {
										memberValuesLabelProvider.setDisplayMode(DisplayMode.CAPTION);
										tableViewerMemberValues.getTableViewer().refresh(true);
									}
								}
							});

							MenuItem itemShowUniqueName = new MenuItem(menuDisplayMode, SWT.RADIO);
							itemShowUniqueName.setText(Messages.MEMBERS_COMPOSITE_MNU_DISPLAY_UNIQUE_NAME);
							itemShowUniqueName.setSelection(membersLabelProvider.getDisplayMode() == DisplayMode.UNIQUE_NAME);
							itemShowUniqueName.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									membersLabelProvider.setDisplayMode(DisplayMode.UNIQUE_NAME);
									membersViewerSorter.setUniqueNameVisible(true);
									treeViewerCompositeMembers.getTreeViewer().refresh(true);
									
									if (tableMemberValues != null) {
										memberValuesLabelProvider.setDisplayMode(DisplayMode.UNIQUE_NAME);
										tableViewerMemberValues.getTableViewer().refresh(true);
									}
								}
							});
							
							MenuItem itemShowBothCaptionAndUniqueName = new MenuItem(menuDisplayMode, SWT.RADIO);
							itemShowBothCaptionAndUniqueName.setText(Messages.MEMBERS_COMPOSITE_MNU_DISPLAY_CAPTION_AND_UNIQUE_NAME);
							itemShowBothCaptionAndUniqueName.setSelection(membersLabelProvider.getDisplayMode() == DisplayMode.BOTH);
							itemShowBothCaptionAndUniqueName.addSelectionListener(new SelectionAdapter() {
								public void widgetSelected(SelectionEvent e) {
									membersLabelProvider.setDisplayMode(DisplayMode.BOTH);
									membersViewerSorter.setUniqueNameVisible(false);
									treeViewerCompositeMembers.getTreeViewer().refresh(true);
									
									if (tableMemberValues != null) {
										memberValuesLabelProvider.setDisplayMode(DisplayMode.BOTH);
										tableViewerMemberValues.getTableViewer().refresh(true);
									}
								}
							});
						}
					});
				}
				
				if (options.isAllowViewProperties()) {
					itemShowMemberProperties = new ToolItem(toolBar, SWT.CHECK);
					itemShowMemberProperties.setImage(DataExplorerIcons.Small.getProperties(true));
					itemShowMemberProperties.setToolTipText(Messages.MEMBERS_COMPOSITE_ITEM_SHOW_HIDE_PROPERTIES);
					itemShowMemberProperties.addSelectionListener(new SelectionAdapter() {
				      public void widgetSelected(SelectionEvent e) {
				      	// Properties are loaded only when the toggle is switched on with exactly
				      	// one tree member selected; for zero or several members the panel keeps
				      	// its current content.
				      	if (itemShowMemberProperties.getSelection()) {
				      		List<Member> selectedMembers = getSelectedAvailableMembers();
				      		
				      		if (selectedMembers.size() == 1) {
				      			propertiesComposite.setProperties(selectedMembers.get(0).getProperties());
				      		}
				      	}
				      	// Runs in both directions so that switching the toggle off hides the panel
				      	// again.
				      	updatePanelsLayout();
				      }
				    });
				}
				
				new ToolItem(toolBar, SWT.SEPARATOR);
				
				if (options.isAllowViewChildrenCount()) {
					itemShowMemberCount = new ToolItem(toolBar, SWT.CHECK);
					itemShowMemberCount.setImage(DataExplorerIcons.Aggregations.getAggSum(true));
					itemShowMemberCount.setToolTipText(Messages.MEMBERS_COMPOSITE_ITEM_SHOW_HIDE_CHILD_COUNT);
					itemShowMemberCount.addListener(SWT.Selection, new Listener() {
						public void handleEvent(Event event) {
							// The tree is refreshed with label updates so every visible row
							// redraws with or without its child count.
							membersLabelProvider.setChildrenCountVisible(itemShowMemberCount.getSelection());
							treeViewerCompositeMembers.getTreeViewer().refresh(true);
						}
					});
				}
			}
		});
		
		treeMembers.setHeaderVisible(false);
		treeMembers.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The item of the event is read directly, so this works on the item just clicked
				// rather than on the viewer's whole selection.
				TreeItem item = (TreeItem)e.item;
				
				if (item.getData() instanceof Member) {
					Member member = (Member)item.getData();
					// The properties title names the clicked member, and the properties table is
					// made visible on the first member click, replacing the painted hint.
					panelMemberProperties.setText(NLS.bind(Messages.MEMBERS_COMPOSITE_PANEL_TITLE_OBJECT_NAME_PROPERTIES, member.getCaption()));
					propertiesComposite.setVisible(true);
					
					// Property values are loaded only while the properties toggle is on; otherwise
					// only the title changes.
					if (itemShowMemberProperties != null && itemShowMemberProperties.getSelection()) {
						propertiesComposite.setProperties(member.getProperties());
					}
				}

				// Runs for non-member items too, so ADD enablement follows every tree selection
				// change.
				updateButtonsEnablement();
			}
		});
		
		treeViewerCompositeMembers.getTreeViewer().addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Double-click adds a member only in selection mode; in other modes the listener
				// does nothing.
				if (options.isForMemberSelection()) {
					Member member = (Member)SelectionHelper.getSelectedObject(event.getSelection(), Member.class);
					
					// A null member means the double-clicked item was not a Member; a member
					// already chosen or refused by the behaviour is skipped but the refresh and
					// notification below still run.
					if (member != null && canSelectMember(member)) {
						// In single-selection mode the new member replaces the previous choice, so
						// the list holds at most one value.
						if (!options.isAllowMultipleSelection()) {
							memberValues.clear();
						}
						
						memberValues.add(createMemberValue(member));
					}
	
					tableViewerMemberValues.refresh();
					updateButtonsEnablement();
					fireMemberValuesChanged();
				}
			}
		});

		compositeMaxMembers = new Composite(panelMembers, SWT.NONE);
	    // The separator belongs to panelMembers, not to the bottom strip, so it can sit between
	    // the tree and that strip in the panel's form layout.
	    labelSeparatorMaxMembers = new Label(panelMembers, SWT.HORIZONTAL | SWT.SEPARATOR);
		labelMaxMembers = new Label(compositeMaxMembers, SWT.NONE);
		labelMaxMembers.setText(Messages.MEMBERS_COMPOSITE_LBL_MAX_MEMBERS);
		spinnerMaxMembers = new Spinner(compositeMaxMembers, SWT.BORDER);		
		// Starting value 200, minimum 0, maximum Integer.MAX_VALUE, no decimal digits, arrow step
		// 10 and page step 100.
		spinnerMaxMembers.setValues(DEFAULT_MAX_MEMBERS, 0, Integer.MAX_VALUE, 0, 10, 100);
		toolBarRefresh = new ToolBar(compositeMaxMembers, SWT.FLAT);
		ToolItem itemRefresh = new ToolItem(toolBarRefresh, SWT.NONE);
		itemRefresh.setToolTipText(Messages.MEMBERS_COMPOSITE_TTIP_REFRESH_MEMBERS);
		itemRefresh.setImage(DataExplorerIcons.Small.getRefresh(true));
		itemRefresh.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {	    	  
          // A spinner value of zero is never passed on; the content provider receives -1 instead,
          // and the tree reloads with the new limit only when this button is pressed.
          membersContentProvider.setMaxMembers(spinnerMaxMembers.getSelection() > 0 ? spinnerMaxMembers.getSelection() : -1);
          treeViewerMembers.refresh();
	      }
	    });
		// Keeps the content provider in step with the spinner's initial value of 200 before any
		// provider is set.
		membersContentProvider.setMaxMembers(DEFAULT_MAX_MEMBERS);
		// Created hidden; nothing in this class shows it.
		progressBar = new ProgressBar(compositeMaxMembers, SWT.HORIZONTAL | SWT.INDETERMINATE);
		progressBar.setVisible(false);
		
		panelMembers.setLayout(new FormLayout());
		FormLayout formLayout = new FormLayout();
		formLayout.marginBottom = 3;
		compositeMaxMembers.setLayout(formLayout);
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		// The tree fills the panel from its top down to the separator, which sits on the bottom
		// strip, which in turn is pinned to the panel's bottom edge.
		data.bottom = new FormAttachment(labelSeparatorMaxMembers, 0);
		treeViewerCompositeMembers.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(compositeMaxMembers, 0);
		labelSeparatorMaxMembers.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		compositeMaxMembers.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0, 5);
		// The label is centred vertically on the spinner, and the spinner is placed 2 pixels from
		// the strip's top, so their row height comes from the spinner.
		data.top = new FormAttachment(spinnerMaxMembers, 0 , SWT.CENTER);
		labelMaxMembers.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(labelMaxMembers, 4);
		data.top = new FormAttachment(0, 2);
		spinnerMaxMembers.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(spinnerMaxMembers, 10);
		// The progress bar stretches between the spinner and the refresh toolbar, which is
		// right-aligned 5 pixels from the edge.
		data.right = new FormAttachment(toolBarRefresh, -5);
		data.top = new FormAttachment(spinnerMaxMembers, 0, SWT.CENTER);
		data.height = 15;
		progressBar.setLayoutData(data);
		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.top = new FormAttachment(spinnerMaxMembers, 0, SWT.CENTER);
		toolBarRefresh.setLayoutData(data);
	}
	
	/**
	 * protected void initializeMemberPropertiesPanel(...) - Initialize member properties panel and controls
	 * @param parent - Parent composite
	 */
	protected void initializeMemberPropertiesPanel(Composite parent) {
		// The paint override draws an italic "select member" hint centred in the client area;
		// propertiesComposite starts hidden, so the hint is what shows until a tree member is
		// clicked.
		panelMemberProperties = new EditorPanel(parent, SWT.NONE) {
			protected void paintClientArea(GC gc, Rectangle rect) {
				super.paintClientArea(gc, rect);
				gc.setFont(Fonts.getDefaultItalicFont());
				gc.setForeground(ColorScheme.getCurrent().primaryArea5Color);
				GraphicsHelper.drawText(gc, Messages.MEMBERS_COMPOSITE_PANEL_MSG_SELECT_MEMBER, rect, HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
			}
		};
		panelMemberProperties.setText(Messages.MEMBERS_COMPOSITE_PANEL_TITLE_PROPERTIES);
		panelMemberProperties.setLeftImage(DataExplorerIcons.Small.getProperties(true));
		panelMemberProperties.setFont(Fonts.getDefaultBoldFont());
		// Border widths in the same argument order as panelMembers, whose matching value differs
		// so the two panels do not draw a doubled border where they meet.
		panelMemberProperties.setBordersWidth(0, 1, 1, 1);
		propertiesComposite = new PropertiesComposite(panelMemberProperties, SWT.NONE, SWT.FULL_SELECTION);
		propertiesComposite.setVisible(false);
	}
	
	/**
	 * protected void initializeSelectedMembersPanel(...) - Initialize selected members panel (and transfer buttons) and controls
	 * @param parent - Parent composite
	 */
	protected void initializeSelectedMembersPanel(Composite parent) {
		compositeMemberValues = new Composite(parent, SWT.NONE);
		transferButtonsComposite = new TransferButtonsComposite(compositeMemberValues, SWT.NONE);
		transferButtonsComposite.addTransferButtonListener(new TransferButtonsListener() {
			public void buttonPressed(Object source, TransferType transferType) {
				// Every case changes memberValues only; the refresh, button update and listener
				// notification after the switch are shared by all four.
				switch (transferType) {
					case ADD:
						List<Member> availableMembers = getSelectedAvailableMembers();
						
						// In multi-selection mode each selected tree member is added unless
						// canSelectMember refuses it, which also stops a member being added twice.
						if (options.isAllowMultipleSelection()) {
							for (Member member : availableMembers) {
								if (canSelectMember(member)) {
									memberValues.add(createMemberValue(member));
								}
							}
						}
						else if (availableMembers.size() == 1) {
							memberValues.clear();
							memberValues.add(createMemberValue(availableMembers.get(0)));
						}
						
						break;
					case ADDALL:
						// Considers each element that TreeHelper returns for the tree, keeping
						// only Members that may be selected and are not yet chosen.
						for (Object object : TreeHelper.getAllElements(treeMembers)) {
							if (object instanceof Member) {
								Member member = (Member)object;
								
								if (canSelectMember(member)) {
									memberValues.add(createMemberValue(member));
								}
							}
						}
						
						break;
					case REMOVE:
						// removeAll matches list entries against the table's selected values using
						// MemberValue.equals.
						memberValues.removeAll(getSelectedChosenMemberValues());
						break;
					case REMOVEALL:
						memberValues.clear();
						break;
				}
				
				tableViewerMemberValues.refresh();
				updateButtonsEnablement();
				fireMemberValuesChanged();
			}
		});
		
		// With single selection only ADD and REMOVEALL remain visible, since adding all or
		// removing a subset has no use when at most one value is held.
		if (!options.isAllowMultipleSelection()) {
			transferButtonsComposite.setTransferVisible(TransferType.ADDALL, false);
			transferButtonsComposite.setTransferVisible(TransferType.REMOVE, false);
		}
		
		panelMemberValues = new EditorPanel(compositeMemberValues, SWT.NONE);
		panelMemberValues.setText(Messages.MEMBERS_COMPOSITE_PANEL_SELECTED_MEMBERS);
		panelMemberValues.setLeftImage(DataExplorerIcons.Small.getMember(true));
		panelMemberValues.setFont(Fonts.getDefaultBoldFont());
		panelMemberValues.setBordersWidth(1, 1, 1, 1);
		
		// MULTI lets several chosen values be selected at once for REMOVE and for removal by
		// double-click.
		tableViewerMemberValues = new TableViewerCompositeEx(panelMemberValues, SWT.NONE, SWT.MULTI | SWT.FULL_SELECTION);
		tableViewerMemberValues.setContentProvider(new ListContentProvider());
		memberValuesLabelProvider = new MemberValuesLabelProvider();
		tableViewerMemberValues.setLabelProvider(memberValuesLabelProvider);
		tableViewerMemberValues.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtonsEnablement();
			}
		});
		// Double-clicking chosen values removes every selected one, following the same refresh,
		// enablement and notify sequence as the transfer buttons.
		tableViewerMemberValues.getTableViewer().addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				memberValues.removeAll(getSelectedChosenMemberValues());
				tableViewerMemberValues.refresh();
				updateButtonsEnablement();
				fireMemberValuesChanged();
			}
		});
		
		tableMemberValues = tableViewerMemberValues.getTable();
		tableMemberValues.setLinesVisible(false);
		
		if (options.isAllowCustomValues()) {
			labelSeparatorCustomValues = new Label(panelMemberValues, SWT.HORIZONTAL | SWT.SEPARATOR);
		    textCustomValue = new MessageText(panelMemberValues, SWT.BORDER);
		    textCustomValue.setMessage(Messages.MEMBERS_COMPOSITE_TEXT_MSG_ENTER_VALUE);
		    textCustomValue.getTextControl().addKeyListener(new KeyAdapter() {
	    	  public void keyReleased(KeyEvent e) {
	    		  // Enter adds a value only when text is present; the typed text is used as both
	    		  // caption and unique name, then the field is cleared and the key is marked as
	    		  // handled.
	    		  if (e.character == SWT.CR && textCustomValue.getText().length() > 0) {
	    			  memberValues.add(new MemberValue(textCustomValue.getText(), textCustomValue.getText()));
						tableViewerMemberValues.refresh();
						updateButtonsEnablement();
						fireMemberValuesChanged();
						textCustomValue.setText("");
						e.doit = false;
	    		  }
	    	  }
	      });
			toolBarAddCustomValue = new ToolBar(panelMemberValues, SWT.FLAT);
			itemAddCustomValue = new ToolItem(toolBarAddCustomValue, SWT.NONE);
			itemAddCustomValue.setImage(DataExplorerIcons.Small.getPlus(true));
			itemAddCustomValue.setToolTipText(Messages.MEMBERS_COMPOSITE_TTIP_ADD_VALUE);
			// Starts disabled because the text field starts empty; the modify listener below keeps
			// it enabled only while there is text.
			itemAddCustomValue.setEnabled(false);
			itemAddCustomValue.addSelectionListener(new SelectionAdapter() {
		      public void widgetSelected(SelectionEvent e) {
					memberValues.add(new MemberValue(textCustomValue.getText(), textCustomValue.getText()));
					tableViewerMemberValues.refresh();
					updateButtonsEnablement();
					fireMemberValuesChanged();
					textCustomValue.setText("");
		      }
		    });
			textCustomValue.getTextControl().addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					itemAddCustomValue.setEnabled(textCustomValue.getText().length() > 0);
				}
			});
		}
				
		compositeMemberValues.setLayout(new FormLayout());
		panelMemberValues.setLayout(new FormLayout());
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		// The transfer buttons take a fixed 60-pixel column on the left, and the chosen-values
		// panel fills the rest 5 pixels to its right.
		data.width = 60;
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		transferButtonsComposite.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(transferButtonsComposite, 5);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		panelMemberValues.setLayoutData(data);		
		
		if (options.isAllowCustomValues()) {
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
			// With custom values, the table stops at a separator 4 pixels above the entry field,
			// and the field sits 4 pixels from the panel's bottom with the add button to its
			// right.
			data.bottom = new FormAttachment(labelSeparatorCustomValues, 0);
			tableViewerMemberValues.setLayoutData(data);
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.bottom = new FormAttachment(textCustomValue.getControl(), -4);
			labelSeparatorCustomValues.setLayoutData(data);
			data = new FormData();
			data.left = new FormAttachment(0, 4);
			data.right = new FormAttachment(toolBarAddCustomValue, -3);
			data.bottom = new FormAttachment(100, -4);
			textCustomValue.getControl().setLayoutData(data);
			data = new FormData();
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(textCustomValue.getControl(), 0, SWT.CENTER);
			toolBarAddCustomValue.setLayoutData(data);
		}
		else {
			data = new FormData();
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			data.top = new FormAttachment(0, 0);
			data.bottom = new FormAttachment(100, 0);
			tableViewerMemberValues.setLayoutData(data);
		}
		
		// The viewer is given the list itself, so later code changes only need refresh calls to
		// show up.
		tableViewerMemberValues.setInput(this.memberValues);
		fireMemberValuesChanged();
	}
	
	/**
	 * protected void initializeLayout(...) - Initialize the layout
	 * @param parent - Parent composite
	 */
	protected void initializeLayout(Composite parent) {
		// Only the horizontal splitter is laid out here; it fills this composite, and everything
		// else is nested inside it.
		parent.setLayout(new FormLayout());
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		horizontalSplitterForm.setLayoutData(data);
	}
	
	/**
	 * protected void updateButtonsEnablement(...) - Update buttons enablement
	 */
	protected void updateButtonsEnablement() {
		// The transfer buttons exist only in selection mode, so nothing is done otherwise; ADDALL
		// is never enabled or disabled here.
		if (this.options.isForMemberSelection()) {
			List<Member> selectedAvailableMembers = getSelectedAvailableMembers();
			
			// With one tree member selected, ADD follows canSelectMember; with several, ADD is
			// enabled even if all of them are already chosen, and with none it is disabled.
			if (selectedAvailableMembers.size() == 1) {
				transferButtonsComposite.setTransferEnabled(TransferType.ADD, canSelectMember(selectedAvailableMembers.get(0)));
			}
			else {
				transferButtonsComposite.setTransferEnabled(TransferType.ADD, selectedAvailableMembers.size() > 0);
			}
			
			// REMOVE needs a selection in the chosen-values table; REMOVEALL needs at least one
			// chosen value.
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVE, getSelectedChosenMemberValues().size() > 0);
			transferButtonsComposite.setTransferEnabled(TransferType.REMOVEALL, memberValues.size() > 0);
		}
	}
	
	/**
	 * protected MemberValue createMemberValue(...) - Create a member value object
	 * @param member - Member object
	 * @return MemberValue
	 */
	protected MemberValue createMemberValue(Member member) {
		// The caption and unique name are copied, so a chosen value does not keep a reference to
		// the Member.
		return new MemberValue(member.getCaption(), member.getUniqueName());
	}
	
	/**
	 * protected boolean isSelectedMember(...) - Returns if the member is selected
	 * @param member - Metadata member
	 */
	protected boolean isSelectedMember(Member member) {
		// Linear scan; a value counts as the member only when both caption and unique name are
		// equal, so a custom value whose text equals only one of them does not match.
		for (MemberValue memberValue : this.memberValues) {
			if (memberValue.getCaption().equals(member.getCaption()) && 
				memberValue.getUniqueName().equals(member.getUniqueName())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * protected boolean canSelectMember(...) - Returns if the member can be selected
	 * @param member - Metadata member
	 */
	protected boolean canSelectMember(Member member) {
		// The duplicate check comes first, so an already-chosen member is refused even when the
		// behaviour would allow it.
		if (isSelectedMember(member)) {
			return false;
		}
		else if (selectBehaviour == null) {
			return true;
		}
		else {
			return selectBehaviour.canSelect(member);
		}
	}

	/**
	 * protected List<MemberValue> getSelectedChosenMemberValues() - Returns the selected chosen member values
	 */
	protected List<MemberValue> getSelectedChosenMemberValues() {
		// Works only when the chosen-values table exists, which is why its callers run only in
		// selection mode.
		return SelectionHelper.getSelectedObjects(tableViewerMemberValues.getSelection(), MemberValue.class);
	}
	
	/**
	 * protected void updatePanelsLayout(...) - Update panels layout
	 */
	protected void updatePanelsLayout() {
		// The properties panel is shown only while the toggle exists and is checked.
		panelMemberProperties.setVisible(itemShowMemberProperties != null && itemShowMemberProperties.getSelection());
		
		if (this.options.isForMemberSelection()) {
			// In selection mode the borders are adjusted so that the members panel and the
			// properties panel below it share a single border line.
			horizontalSplitterForm.setGradientVisible(false);
			panelMemberProperties.setRightBorderWidth(1);
			panelMembers.setRightBorderWidth(1);
			
			if (itemShowMemberProperties != null && itemShowMemberProperties.getSelection()) {
				panelMembers.setBottomBorderWidth(0);
				panelMemberProperties.setLeftBorderWidth(1);
				panelMemberProperties.setTopBorderWidth(0);
			}
			else {		
				panelMembers.setBottomBorderWidth(1);
			}
			
			verticalSplitterForm.layout();
		}
		else {
			// Outside selection mode the members panel drops its right border while properties are
			// shown beside it, leaving the properties panel's left border as the only divider.
			if (itemShowMemberProperties != null) {
				panelMembers.setRightBorderWidth(itemShowMemberProperties.getSelection() ? 0 : 1);
			}
			else {
				panelMembers.setRightBorderWidth(1);
			}
			
			// The splitter that holds the two panels is laid out again so visibility and border
			// changes take effect.
			horizontalSplitterForm.layout();
		}
	}

	/**
	 * protected void fireMemberValuesChanged(...) - Fire selected member values changed
	 */
	protected void fireMemberValuesChanged() {
		// Listeners get a snapshot array of the values, with the selected-values table viewer as
		// the event source, or the members tree viewer when there is no table.
		StructuredSelection selection = new StructuredSelection(this.memberValues.toArray());
		
		for (ISelectionChangedListener listener : this.memberValuesChangedListeners) {
			listener.selectionChanged(new SelectionChangedEvent(this.tableViewerMemberValues != null ? this.tableViewerMemberValues : this.treeViewerMembers, selection));
		}
	}
	
	/**
	 * public void addMemberValuesChangedListener(...) - Add an member values changed listener
	 * @param listener - Member values changed listener
	 */
	public void addMemberValuesChangedListener(ISelectionChangedListener listener) {
		// A listener added twice is stored twice and will be called twice per change.
		this.memberValuesChangedListeners.add(listener);
	}
	
	/**
	 * public void removedMemberValuesChangedListener(...) - Remove an member values changed listener
	 * @param listener - Member values changed listener
	 */
	public void removedMemberValuesChangedListener(ISelectionChangedListener listener) {
		// Removes one registration of the listener; a listener that was never added is ignored.
		this.memberValuesChangedListeners.remove(listener);
	}
	
	/**
	 * public MembersCompositeOptions getOptions() - Returns members configuration options
	 * @return MembersCompositeOptions
	 */
	public MembersCompositeOptions getOptions() {
		// The same object passed to the constructor.
		return options;
	}
	
	/**
	 * public TreeViewer getTreeViewerMembers(...) - Returns the member viewer
	 * @return TreeViewer
	 */
	public TreeViewer getTreeViewerMembers() {
		return this.treeViewerMembers;
	}
	
	/**
	 * public PropertiesComposite getPropertiesComposite(...) - Returns the properties composite
	 * @return PropertiesComposite
	 */
	public PropertiesComposite getPropertiesComposite() {
		return this.propertiesComposite;
	}
	
	/**
	 * public MembersProvider getMemberProvider(...) - Returns the member provider
	 * @return MembersProvider
	 */
	public MembersProvider getMemberProvider() {
		return this.memberProvider;
	}
	
	/**
	 * public void setMemberProvider(...) - Set a new members provider
	 * @param memberProvider
	 */
	public void setMemberProvider(MembersProvider memberProvider) {
		this.memberProvider = memberProvider;
		// The current spinner value is applied here as well, so a changed limit takes effect with
		// a new provider even if refresh was not pressed; zero again becomes -1.
		this.membersContentProvider.setMaxMembers(spinnerMaxMembers.getSelection() > 0 ? spinnerMaxMembers.getSelection() : -1);
		// The provider becomes the tree input, and the properties panel is emptied because it may
		// still show a member of the previous provider.
		this.treeViewerCompositeMembers.setInput(memberProvider);
		this.propertiesComposite.setProperties(new ArrayList<>());
	}

	/**
	 * public String getTitle() - Get the control title
	 * @return Title
	 */
	public String getTitle() {
		// The title is the members panel's header text, which starts as the standard members
		// title.
		return panelMembers.getText();
	}
	
	/**
	 * public void setTitle(...) - Set the control title
	 * @param text - Title
	 */
	public void setTitle(String text) {
		panelMembers.setText(text);
	}

	/**
	 * public IMemberSelectBehaviour getSelectBehaviour(...) - Returns select behaviour for members
	 * @return IMemberSelectBehaviour
	 */
	public IMemberSelectBehaviour getSelectBehaviour() {
		return selectBehaviour;
	}

	/**
	 * public void setSelectBehaviour(...) - Set select behaviour for members
	 * @param selectBehaviour
	 */
	public void setSelectBehaviour(IMemberSelectBehaviour selectBehaviour) {
		this.selectBehaviour = selectBehaviour;
		// ADD enablement depends on the behaviour, so it is recomputed at once for the current
		// tree selection.
		this.updateButtonsEnablement();
	}
	
	/**
	 * public int getMaxMembersDepth(...) - Returns max members depth to be retrieved
	 * @return int
	 */
	public int getMaxMembersDepth() {
		// Delegated to the content provider, which keeps the depth limit.
		return this.membersContentProvider.getMaxMembersDepth();
	}
	
	/**
	 * public void setMaxMembersDepth(...) - Set max members depth to be retrieved
	 * @param maxMembersDepth
	 */
	public void setMaxMembersDepth(int maxMembersDepth) {
		// Only stored in the content provider; the tree is not refreshed here.
		this.membersContentProvider.setMaxMembersDepth(maxMembersDepth);
	}
	
	/**
	 * public List<Member> getSelectedAvailableMembers(...) - Returns the selected members instances
	 * @return List<Member>
	 */
	public List<Member> getSelectedAvailableMembers() {
		// Only Member objects in the tree selection are returned; other element types are dropped.
		return SelectionHelper.getSelectedObjects(treeViewerMembers.getSelection(), Member.class);
	}

	/**
	 * public List<MemberValue> getSelectedMemberValues(...) - Returns the selected members values
	 * @return List<MemberValue>
	 */
	public List<MemberValue> getSelectedMemberValues() {
		// Returns the internal list itself, so changes made through it are not shown in the table
		// or reported to listeners until something else refreshes.
		return memberValues;
	}
	
	/**
	 * public void setSelectedMemberValues(...) - Set the selected members values
	 * @param List<MemberValue> memberValues
	 */
	public void setSelectedMemberValues(List<MemberValue> memberValues) {
		// The argument must be a different list from this.memberValues and not null, since it is
		// read after this clear.
		this.memberValues.clear();
		
		// In single-selection mode only the first entry is kept; a list of three values leaves
		// just index 0.
		if (!this.options.isAllowMultipleSelection() && memberValues.size() > 1) {
			this.memberValues.add(memberValues.get(0));
		}
		else {
			this.memberValues.addAll(memberValues);
		}
		
		// The table is absent outside selection mode, but the list and the listeners are still
		// updated.
		if (this.tableViewerMemberValues != null) {
			this.tableViewerMemberValues.refresh();
		}
		
		this.fireMemberValuesChanged();
	}
	
	/**
	 * public MemberValue getSelectedAnswerValue(...) - Returns the selected answer value or null
	 * @return MemberValue / null
	 */
	public MemberValue getSelectedAnswerValue() {
		// Returns the first chosen value, or null when none has been chosen.
		return this.memberValues.isEmpty() ? null : this.memberValues.get(0);
	}
	
	/**
	 * public Member getMember(...) - Get a member by name
	 * @param String name - Member name
	 * @return Member
	 */
	public Member getMember(String name) {
		// Only the top-level items of the tree are searched, and only those the tree has already
		// created.
		int n = treeMembers.getItemCount();

		for (int i = 0; i < n; i++) {
			Object data = treeMembers.getItem(i).getData();
			
			// Matches on caption, not unique name, and returns the first match, so with two
			// members of the same caption the earlier one wins.
			if (data instanceof Member && ((Member)data).getCaption().equals(name)) {
				return (Member)data;
			}
		}
		
		return null;
	}
}
