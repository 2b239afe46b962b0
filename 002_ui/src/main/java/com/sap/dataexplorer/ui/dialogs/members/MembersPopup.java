package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.olap.MembersProvider;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.List;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup window that allows a user to select a member from a list of available members. 
 */
public class MembersPopup
{
	/** Instance that holds the popup dialog. */
	private Shell shell = null;

	/** Instance that lets the user select a member from a list of available members. */
	private MembersComposite membersComposite = null;
	/** Instance for a button. */
	private Button buttonOK = null;
	/** Instance for a button. */
	private Button buttonCancel = null;

	/** Flag that tells whether the user have pressed ok (true) or cancel (false) at the time the vent loop stopped. */
	private boolean isOK = false;

	/** Flag that determines if a drag&drop action is running. */
	private boolean isDraggingMember = false;
	/** Instances of selected members. */
	private List<Member> selectedMembers = null;

	/** Flag that tells if the popup window is modal (true) or not (false). */
	private boolean isModal = false;

	/**
	 * Constructor.
	 *  
	 * @param parentShell context for the popup shell
	 * @param membersProvider instance of members provider
	 * @param options tells the options for the MembersComposite
	 * @param isModal true for a modal popup window and false for a non modal
	 */
	public MembersPopup(Shell parentShell, MembersProvider membersProvider, 
						MembersCompositeOptions options, boolean isModal)
	{
		// create shell
		shell = new Shell(parentShell, 
						0x80054 | (isModal ? SWT.PRIMARY_MODAL : 0));
		// The shell is titled and laid out before any child is created, so the FormData set at the
		// end of the constructor applies to these children.
		shell.setText(Messages.MEMBERS_POPUP_TITLE_SELECT_A_VALUE);
		shell.setLayout(new FormLayout());

		// add listener to close the popup it it's not a modal window
		if( !isModal )
		{
			// A non-modal popup closes as cancelled as soon as it loses activation. The drag flag
			// is checked because a drag across other windows deactivates the shell, and closing it
			// then would end the drag.
			shell.addListener(SWT.Deactivate, new Listener() {
				public void handleEvent(Event event)
				{
					// disable close dialog while DnD is running
					if( !isDraggingMember() )
					{
						close(false);
					}
				}
			});
		}

		// create members composite
		membersComposite = new MembersComposite(shell, SWT.NONE, options);
		// set input to tree viewer
		membersComposite.setMemberProvider(membersProvider);

		// handle double click
		membersComposite.getTreeViewerMembers().addDoubleClickListener(new IDoubleClickListener()
		{
			// A double-click confirms only when at least one member is selected, so
			// double-clicking a row that yields no Member does nothing.
			public void doubleClick(DoubleClickEvent event)
			{
				if( selectedMembers != null && selectedMembers.size() > 0 )
				{
					close(true);
				}
			}
		});

		// handle selection
		membersComposite.getTreeViewerMembers().addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// This mirrors the composite's selection into this popup so that
				// getSelectedMembers and the OK button agree. OK is enabled only for a non-null,
				// non-empty list.
				selectedMembers = membersComposite.getSelectedAvailableMembers();
				buttonOK.setEnabled(selectedMembers != null && selectedMembers.size() > 0);
			}
		});

		// handle drag source
		membersComposite.getTreeViewerMembers().addDragSupport(
				DND.DROP_COPY | DND.DROP_MOVE, 
				new Transfer[] { LocalSelectionTransfer.getTransfer() }, 
				new DragSourceAdapter()
					{
						// Dragging is refused first and allowed only for exactly one selected
						// Member, so any other selection cancels the drag.
						public void dragStart(DragSourceEvent event) 
						{
							// nothing to be done yet, disable drag at first
							event.doit = false; 

							// get current selection
							IStructuredSelection selection = (IStructuredSelection)membersComposite.getTreeViewerMembers().getSelection();
							if( isSelectionSizeValid(selection) && 
								selection.getFirstElement() instanceof Member )
							{
								// enable it
								event.doit = true;

								// store selection
								LocalSelectionTransfer.getTransfer().setSelection(selection);

								// the current operation is also a drag&drop action
								isDraggingMember = true;
							}
						}

						// The shared transfer is cleared so no stale selection is left behind for
						// the next drag. The shell is reactivated because the drop target may have
						// taken activation, and a later Deactivate would then close the popup.
						public void dragFinished(DragSourceEvent event)
						{
							// reset drag selection
							LocalSelectionTransfer.getTransfer().setSelection(StructuredSelection.EMPTY);
							
							// you are not longer dragging a member
							isDraggingMember = false;
							
							// set shell as active shell in order to avoid it to be closed
							shell.forceActive();
						}
					});

		// add drag support to properties table
		membersComposite.getPropertiesComposite().getTableViewerProperties().addDragSupport(
				DND.DROP_COPY | DND.DROP_MOVE, 
				new Transfer[] { LocalSelectionTransfer.getTransfer() }, 
				new DragSourceAdapter()
					{
						// This mirrors the member tree's drag source, but accepts a single
						// Property. The same drag flag is set, so a property drag also keeps the
						// popup open.
						public void dragStart(DragSourceEvent event) 
						{
							// nothing to be done yet, disable drag at first
							event.doit = false; 

							// get current selection
							IStructuredSelection selection = (IStructuredSelection)membersComposite.getPropertiesComposite().getTableViewerProperties().getSelection();
							if( isSelectionSizeValid(selection) && 
								selection.getFirstElement() instanceof Property )
							{
								// enable it
								event.doit = true;

								// store selection
								LocalSelectionTransfer.getTransfer().setSelection(selection);

								// the current operation is also a drag&drop action
								isDraggingMember = true;
							}
						}

						// This has the same cleanup as for the member tree: clear the transfer,
						// reset the flag and take activation back.
						public void dragFinished(DragSourceEvent event)
						{
							// reset drag selection
							LocalSelectionTransfer.getTransfer().setSelection(StructuredSelection.EMPTY);
							
							// you are not longer dragging a member
							isDraggingMember = false;
							
							// set shell as active shell in order to avoid it to be closed
							shell.forceActive();
						}
					});

		// create OK button
		buttonOK = new Button(shell, SWT.NONE);
		buttonOK.setText(Messages.MEMBERS_POPUP_BTN_OK);
		// OK stays disabled until the selection listener sees a non-empty member list.
		buttonOK.setEnabled(false);		// no member is selected initially
		buttonOK.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// OK is reachable only when enabled, which is only with a non-empty selection.
				close(true);
			}
		});

		// create Cancel button
		buttonCancel = new Button(shell, SWT.NONE);
		buttonCancel.setText(Messages.MEMBERS_POPUP_BTN_CANCEL);
		buttonCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Cancel records false, so open() returns false.
				close(false);
			}
		});

		// layout widgets
		shell.setLayout(new FormLayout());

		// The composite fills the shell above the buttons and ends 5 pixels above the Cancel
		// button.
		FormData data = new FormData();
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(0,0);
		data.bottom = new FormAttachment(buttonCancel, -5);
		membersComposite.setLayoutData(data);

		// Cancel is 80 pixels wide and sits 5 pixels from the right and bottom edges.
		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.width = 80;
		data.bottom = new FormAttachment(100, -5);
		buttonCancel.setLayoutData(data);

		// OK is also 80 pixels wide and sits 5 pixels to the left of Cancel on the same baseline.
		data = new FormData();
		data.right = new FormAttachment(buttonCancel,-5);
		data.width = 80;
		data.bottom = new FormAttachment(100, -5);
		buttonOK.setLayoutData(data);
	}

	/**
	 * Tells whether the popup is a modal window (true) or not (false).
	 * 
	 * @return true for a modal window and false otherwise
	 */
	protected boolean isModal()
	{
		return isModal;
	}

	/**
	 * Tells whether a drag and drop operation is running (true) or not (false).
	 * 
	 * @return true if a DnD operation is running and false otherwise
	 */
	protected boolean isDraggingMember()
	{
		return isDraggingMember;
	}

	/**
	 * Internal validation for drag & drop events. 
	 * 
	 * @param selection the member that should be dragged
	 * @return true if the member instance is the only selected member and false otherwise
	 */
	protected boolean isSelectionSizeValid(IStructuredSelection selection)
	{
		// Only a single-element selection can be dragged. An empty selection or a selection of two
		// or more is rejected.
		if( selection.size() == 1 )
			return true;

		return false;
	}

	/**
	 * Closes the shell (popup dialog).
	 *  
	 * @param isOK true if user have pressed ok or false for cancel
	 */
	protected void close(boolean isOK)
	{
		// The result is stored before closing so open() can return it after the loop ends. On a
		// disposed shell only the result is recorded.
		this.isOK = isOK;
		if( !shell.isDisposed() )
		{
			shell.close();
		}
	}

	/**
	 * Runs the event loop until the shell of the widget is
	 * disposed. Exceptions and errors thrown while dispatching
	 * events are ignored.
	 * 
	 * @param loopShell the eventLoop should run for
	 */
	protected void runEventLoop(Shell loopShell)
	{
		Display display;

		if( shell == null )
			display = Display.getCurrent();
		else
			display = loopShell.getDisplay();

		// The loop runs until the shell is disposed. readAndDispatch returns false when no event
		// is pending, and the thread then sleeps until the next one.
		while( loopShell != null && !loopShell.isDisposed() )
		{
			try
			{
				if( !display.readAndDispatch() )
					display.sleep();
			} 
			catch( Throwable e )
			{}

		}
		// This flushes pending paints once the popup is gone.
		display.update();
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
	 * Get the member selected by the user. Note that in case of multiple selection availability the first
	 * member of the collection is returned. 
	 * 
	 * @return member instance
	 */
	public Member getSelectedMember()
	{
		// This returns null when nothing is selected. With several members selected it returns the
		// first in the list.
		if( selectedMembers != null &&
			selectedMembers.size() > 0 )
		{
			return selectedMembers.get(0);
		}

		return null;
	}

	/**
	 * Opens the dialog.
	 * 
	 * @param x location of the dialog
	 * @param y location of the dialog
	 * @param width size of the dialog
	 * @param height size of the dialog
	 * @return true if user have pressed OK button or false otherwise
	 */
	public boolean open(int x, int y, int width, int height)
	{
		// move the lister to the given location and resize it
		shell.setLocation(x, y);
		// Location and size are set before opening so the shell appears at its final geometry.
		shell.setSize(width, height);

		// open shell
		shell.open();

		// make the dialog run in a local event loop.
		runEventLoop(shell);

		// This is reached only after the shell is disposed. It is false unless OK or a
		// double-click closed the popup.
		return isOK;
	}

	/**
	 * Returns the shell for the MembersPopup.
	 * 
	 * @return the shell for this class
	 */
	public Shell getShell()
	{
		return shell;
	}
}
