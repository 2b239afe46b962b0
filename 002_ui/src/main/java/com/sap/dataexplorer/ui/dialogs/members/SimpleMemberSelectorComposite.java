package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.olap.MembersProvider;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.enums.SortType;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Component that lets a user select members from a list of available members. 
 */
public class SimpleMemberSelectorComposite extends Composite
{
	/** Instance of members provider. */
	private MembersProvider memberProvider = null;
	/** Instances of selected members. */
	private List<Member> selectedMembers = null;

	/** Flag that determines whether the user can select multiple members in the list or not. */
	private boolean isAllowMultipleSelection = false;

	/** Instance of the toolbar that holds several actions to refine the list of available members. */
	private ToolBar toolBarMembers = null;
	/** Item in the toolbars that lets the user refine the sort order of the members in the tree. */
	private ToolItem itemSort = null;
	/** Item in the toolbars that lets the user change how member labels are displayed in the tree. */
	private ToolItem itemDisplayMode = null;
	/** Item in the toolbars that lets the user toggle the display of the children count. */
	private ToolItem itemShowMemberCount = null;

	/** Separator widget between toolbar and tree. */
	private Label labelSeparator = null;
	/** Tree viewer that let the user select a member from a list of available members. */
	private TreeViewer treeViewerMembers = null;
	/** Tree that lists the available members. */
	private Tree treeMembers = null;

	/** Instance for tree's label provider. */
	private MembersLabelProvider membersLabelProvider = null;

	/** Instance of ViewerSorter to support memebers array sorting. */
	private MembersViewerSorter membersViewerSorter = null;

	/**
	 * Constructor.
	 * 
	 * @param parent parent widget
	 * @param style widget style descriptor
	 */
	public SimpleMemberSelectorComposite(Composite parent, int style)
	{
		// The MULTI bit is removed from the composite's style and kept only to decide the tree's
		// selection mode. For example, SWT.MULTI | SWT.BORDER gives the composite only SWT.BORDER.
		super(parent, style & ~SWT.MULTI);	// the MULTI flag is meant for the tree, not the composite
		// take into account the MULTI flag for trees
		isAllowMultipleSelection = (style & SWT.MULTI) == SWT.MULTI;

		// create composite controls
		initializeControls(this);
		// define the layout of the composite
		initializeLayout(this);
	}

	/**
	 * Create the composite's controls.
	 *  
	 * @param parent widget (i.e. the composite itself)
	 */
	protected void initializeControls(Composite parent)
	{
		// create toolbar
		toolBarMembers = new ToolBar(parent, SWT.FLAT);

		// create sort menu and related actions
		final Menu menuSort = new Menu(toolBarMembers.getShell(), SWT.POP_UP);

		itemSort = new ToolItem(toolBarMembers, SWT.DROP_DOWN);
		itemSort.setImage(DataExplorerIcons.Small.getSortAsc(true));
		itemSort.setToolTipText(Messages.MEMBER_SELECTOR_TTIP_SORT_ORDER);
		itemSort.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The drop-down menu opens under the item's bottom-left corner. The item bounds
				// are relative to the toolbar, so they are converted to display coordinates before
				// placing the menu.
				Rectangle rect= itemSort.getBounds();
				Point pt= new Point(rect.x, rect.y + rect.height);
				pt= toolBarMembers.toDisplay(pt);
				menuSort.setLocation(pt.x, pt.y);
				menuSort.setVisible(true);
			}
		});

		// Each sort entry updates the toolbar icon, sets the sorter's type and refreshes the
		// viewer, so the icon always shows the active order.
		MenuItem menuNoSort = new MenuItem(menuSort, SWT.PUSH);
		menuNoSort.setText(Messages.MEMBER_SELECTOR_MNU_NO_SORT);
		menuNoSort.setImage(DataExplorerIcons.Small.getNoSort(true));
		menuNoSort.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// set action item image
				itemSort.setImage(DataExplorerIcons.Small.getNoSort(true));

				// set sort type accordingly
				membersViewerSorter.setSortType(SortType.NONE);

				// refresh viewer
				treeViewerMembers.refresh();
			}
		});

		MenuItem menuSortAsc = new MenuItem(menuSort, SWT.PUSH);
		menuSortAsc.setText(Messages.MEMBER_SELECTOR_MNU_SORT_ASCENDING);
		menuSortAsc.setImage(DataExplorerIcons.Small.getSortAsc(true));
		menuSortAsc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// set action item image
				itemSort.setImage(DataExplorerIcons.Small.getSortAsc(true));

				// set sort type accordingly
				membersViewerSorter.setSortType(SortType.ASCENDING);

				// refresh viewer
				treeViewerMembers.refresh();
			}
		});

		MenuItem menuSortDesc = new MenuItem(menuSort, SWT.PUSH);
		menuSortDesc.setText(Messages.MEMBER_SELECTOR_MNU_SORT_DESCENDING);
		menuSortDesc.setImage(DataExplorerIcons.Small.getSortDesc(true));
		menuSortDesc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// set action item image
				itemSort.setImage(DataExplorerIcons.Small.getSortDesc(true));

				// set sort type accordingly
				membersViewerSorter.setSortType(SortType.DESCENDING);

				// refresh viewer
				treeViewerMembers.refresh();
			}
		});

		// create display mode menu
		final Menu menuDisplayMode = new Menu(toolBarMembers.getShell(), SWT.POP_UP);

		itemDisplayMode = new ToolItem(toolBarMembers, SWT.DROP_DOWN);
		itemDisplayMode.setImage(DataExplorerIcons.Small.getDisplayMode(true));
		itemDisplayMode.setToolTipText(Messages.MEMBER_SELECTOR_ITEM_DISPLAY_MODE);
		itemDisplayMode.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Rectangle rect= itemDisplayMode.getBounds();
				Point pt= new Point(rect.x, rect.y + rect.height);
				pt= toolBarMembers.toDisplay(pt);
				menuDisplayMode.setLocation(pt.x, pt.y);
				menuDisplayMode.setVisible(true);
			}
		});

		// The menu items are rebuilt every time the menu is shown, so the check marks reflect the
		// label provider's current mode. Without the dispose loop, items would accumulate on each
		// opening.
		menuDisplayMode.addMenuListener(new MenuAdapter(){
			@Override
			public void menuShown(MenuEvent e)
			{
				// remove all items to avoid duplications
				for( MenuItem item : menuDisplayMode.getItems() )
				{
					item.dispose();
				}

				// add item to display caption
				MenuItem itemShowCaption = new MenuItem(menuDisplayMode, SWT.CHECK);
				itemShowCaption.setText(Messages.MEMBER_SELECTOR_MNU_DISPLAY_CAPTION);
				itemShowCaption.setSelection(membersLabelProvider.getDisplayMode() == DisplayMode.CAPTION);
				itemShowCaption.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						membersLabelProvider.setDisplayMode(DisplayMode.CAPTION);
						// The sorter follows the display mode. It sorts by unique name only in
						// UNIQUE_NAME mode, and by caption in CAPTION and BOTH.
						membersViewerSorter.setUniqueNameVisible(false);
						// refresh(true) also updates labels, which change with the display mode.
						treeViewerMembers.refresh(true);
					}
				});

				// add item to display unique names
				MenuItem itemShowUniqueName = new MenuItem(menuDisplayMode, SWT.CHECK);
				itemShowUniqueName.setText(Messages.MEMBER_SELECTOR_MNU_DISPLAY_UNIQUE_NAME);
				itemShowUniqueName.setSelection(membersLabelProvider.getDisplayMode() == DisplayMode.UNIQUE_NAME);
				itemShowUniqueName.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						membersLabelProvider.setDisplayMode(DisplayMode.UNIQUE_NAME);
						// In unique-name mode the sort key switches to unique names, so the order
						// matches the visible text.
						membersViewerSorter.setUniqueNameVisible(true);
						treeViewerMembers.refresh(true);
					}
				});

				// add item to display both unique names and caption
				MenuItem itemShowBothCaptionAndUniqueName = new MenuItem(menuDisplayMode, SWT.CHECK);
				itemShowBothCaptionAndUniqueName.setText(Messages.MEMBER_SELECTOR_MNU_DISPLAY_BOTH_UNIQUE_NAME_AND_CAPTION);
				itemShowBothCaptionAndUniqueName.setSelection(membersLabelProvider.getDisplayMode() == DisplayMode.BOTH);
				itemShowBothCaptionAndUniqueName.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						membersLabelProvider.setDisplayMode(DisplayMode.BOTH);
						// In BOTH mode the sort key stays on captions.
						membersViewerSorter.setUniqueNameVisible(false);
						treeViewerMembers.refresh(true);
					}
				});
			}
		});

		// create item to toggle children count visibility.
		itemShowMemberCount = new ToolItem(toolBarMembers, SWT.CHECK);
		itemShowMemberCount.setImage(DataExplorerIcons.Aggregations.getAggSum(true));
		itemShowMemberCount.setToolTipText(Messages.MEMBER_SELECTOR_ITEM_SHOW_CHILDREN_COUNT);
		itemShowMemberCount.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The toggle only repaints the tree. Its checked state is read while drawing, not
				// stored here.
				treeMembers.redraw();
			}
		});

		// create separator
		labelSeparator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);

		// create tree
		treeViewerMembers = new TreeViewer(parent, isAllowMultipleSelection ? SWT.MULTI : SWT.NONE);
		// get tree widget for direct access
		treeMembers = treeViewerMembers.getTree();
		// set content provider
		treeViewerMembers.setContentProvider(new MembersContentProvider());
		// set label provider
		membersLabelProvider = new MembersLabelProvider();
		// The label provider is kept in a field because the display-mode menu reads and changes
		// its mode.
		treeViewerMembers.setLabelProvider(membersLabelProvider);
		// create ViewerSorter instance and add it to the tree viewer
		membersViewerSorter = new MembersViewerSorter();
		// A single sorter instance is attached once. The menu actions change its state and then
		// refresh the viewer.
		treeViewerMembers.setSorter(membersViewerSorter);

		// handle selection of members
		treeViewerMembers.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(final SelectionChangedEvent event)
			{
				// Only Member objects from the selection are kept, so other element types never
				// reach the selected list.
				selectedMembers = SelectionHelper.getSelectedObjects(treeViewerMembers.getSelection(), Member.class);
			}
		});

		// set focus by default in the tree
		treeMembers.setFocus();
	}

	/**
	 * Define the widget layout.
	 * 
	 * @param parent widget (i.e. the composite itself)
	 */
	protected void initializeLayout(Composite parent)
	{
		// Layout stacks the toolbar at the top, the separator under it, and the tree filling the
		// rest.
		parent.setLayout(new FormLayout());

		// layout toolbar
		FormData data = new FormData();
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(0,0);
		toolBarMembers.setLayoutData(data);

		// layout separator
		data = new FormData();
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(toolBarMembers, 0);
		labelSeparator.setLayoutData(data);

		// layout tree
		data = new FormData();
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(labelSeparator,0);
		data.bottom = new FormAttachment(100,0);
		treeViewerMembers.getControl().setLayoutData(data);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#setFocus()
	 */
	@Override
	public boolean setFocus()
	{
		// set focus on the member tree; while the popup is
		// disposed SWT may move the focus here, after the tree is gone
		return !treeMembers.isDisposed() && treeMembers.setFocus();
	}

	/**
	 * Get the TreeViewer instance that lists the available members.
	 * 
	 * @return the tree viewer instance that lists the available members
	 */
	public TreeViewer getTreeViewer()
	{
		return treeViewerMembers;
	}

	/**
	 * Get the instance of the members provider.
	 * 
	 * @return the instance of the provider of members
	 */
	public MembersProvider getMemberProvider()
	{
		return memberProvider;
	}

	/**
	 * Set the member provider as input of the tree and reset the selection. 
	 * 
	 * @param membersProvider instance of the provider of members
	 */
	public void setMemberProvider(MembersProvider membersProvider)
	{
		// set list of members to viewer
		this.memberProvider = membersProvider;
		// A new input resets the selection to null, so the count reads 0 and getSelectedMember
		// returns null until the user selects again.
		treeViewerMembers.setInput(membersProvider);

		// reset selected members
		selectedMembers = null;
	}

	/**
	 * Get the list members selected by the user.
	 * 
	 * @return list members 
	 */
	public List<Member> getSelectedMembers()
	{
		return selectedMembers;
	}

	/**
	 * Get the number of members selected by the user.
	 * 
	 * @return number of selected members 
	 */
	public int getSelectedMembersCount()
	{
		// A null selection counts as zero members.
		if( selectedMembers == null )
			return 0;

		return selectedMembers.size();
	}

	/**
	 * Get the member selected by the user. Note that in case of multiple selection availability the first
	 * member of the collection is returned. 
	 * 
	 * @return member instance
	 */
	public Member getSelectedMember()
	{
		// This returns null for no selection. With a multiple selection it returns the first
		// member.
		if( selectedMembers != null &&
			selectedMembers.size() > 0 )
		{
			return selectedMembers.get(0);
		}

		return null;
	}
}
