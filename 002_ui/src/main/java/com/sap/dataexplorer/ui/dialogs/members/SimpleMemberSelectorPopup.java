package com.sap.dataexplorer.ui.dialogs.members;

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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Modal popup to display members selection.
 */
public class SimpleMemberSelectorPopup {

	private Shell shell = null;
	private Point shellSize = new Point(250, 350);
	// Child controls
	private SimpleMemberSelectorComposite memberSelectorComposite = null;
	private Label labelSeparator = null;
	private Button buttonOK = null;
	private Button buttonCancel = null;	
	// Popup result
	private boolean isOK = false;
	private boolean isDraggingMember = false;
	private List<Member> selectedMembers = null;

	/**
	 *  Creates a new member selection popup.
	 *  
	 * @param parentShell
	 * @param membersProvider
	 * @param allowMultipleSelection
	 */
	public SimpleMemberSelectorPopup(Shell parentShell, MembersProvider membersProvider, boolean allowMultipleSelection) {
		// Create the shell
		shell = new Shell(parentShell, 524372);
		shell.setText(Messages.MEMBER_SELECTOR_POPUP_TITLE);
		shell.setLayout(new FormLayout());
		shell.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event event) {
				// Close automatically when the shell has lost focus
				// Except if we're dragging a member
				if (!isDraggingMember) {
					// Deactivate also fires while a drag of a member is in progress; closing then
					// would dispose the tree that is the drag source, so the flag set in dragStart
					// suppresses it.
					close(false);
				}
			}
		});

		// Create the SimpleMemberSelectorComposite
		memberSelectorComposite = new SimpleMemberSelectorComposite(shell, allowMultipleSelection ? SWT.MULTI : SWT.NONE);
		memberSelectorComposite.setMemberProvider(membersProvider);
		memberSelectorComposite.getTreeViewer().addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// A double-click on an empty area or with nothing selected leaves the popup open,
				// so double-click never confirms an empty result.
				if (memberSelectorComposite.getSelectedMembersCount() > 0) {
					close(true);
				}				
			}
		});
		memberSelectorComposite.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Enable OK button only when at least one member is selected
				buttonOK.setEnabled(memberSelectorComposite.getSelectedMembersCount() > 0);
			}
		});

		// Add Drag And Drop support to the SimpleMemberSelectorComposite
		// for Member objects only
		memberSelectorComposite.getTreeViewer().addDragSupport(DND.DROP_COPY | DND.DROP_MOVE,
				new Transfer[] { LocalSelectionTransfer.getTransfer() }, new DragSourceAdapter() {
					
					@Override
					public void dragStart(DragSourceEvent event) {
						// Drag is refused by default and only allowed for exactly one Member;
						// multiple selections or non-Member nodes cannot be dragged.
						event.doit = false;
						// Get the selected elements
						IStructuredSelection selection = (IStructuredSelection)memberSelectorComposite.getTreeViewer().getSelection();
						
						if ((selection.size() == 1) && (selection.getFirstElement() instanceof Member)) {
							event.doit = true;
							LocalSelectionTransfer.getTransfer().setSelection(selection);
							isDraggingMember = true;
						}
					}
					
					@Override
					public void dragFinished(DragSourceEvent event) {
						// The shared local transfer is a singleton, so it is cleared after every
						// drag to avoid leaking this selection into a later drop.
						LocalSelectionTransfer.getTransfer().setSelection(StructuredSelection.EMPTY);
						// Now, we can receive 'Deactivate' event
						isDraggingMember = false;
						// The shell usually lost activation during the drag; reactivating it
						// restores the state in which a real later deactivation closes the popup.
						shell.forceActive();
					}
				});		
				
				
		// Create the separator
		labelSeparator = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
		// Create the OK button
		buttonOK = new Button(shell, SWT.NONE);
		buttonOK.setText(Messages.MEMBER_SELECTOR_POPUP_BTN_OK);
		// Starts disabled because nothing is selected yet; the selection listener is the only
		// thing that enables it.
		buttonOK.setEnabled(false);
		buttonOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close(true);
			}
		});
		// Create the Cancel button
		buttonCancel = new Button(shell, SWT.NONE);
		buttonCancel.setText(Messages.MEMBER_SELECTOR_POPUP_BTN_CANCEL);
		buttonCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				close(false);
			}
		});
		
		// Organize the layout
		shell.setLayout(new FormLayout());

		// Member selector composite
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		// The tree fills everything above the separator, which hangs off the Cancel button, so all
		// vertical growth goes to the tree.
		data.bottom = new FormAttachment(labelSeparator, 0);
		memberSelectorComposite.setLayoutData(data);

		// Separator
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(buttonCancel, -5);
		labelSeparator.setLayoutData(data);

		// Cancel button
		data = new FormData();
		data.right = new FormAttachment(100, -5);
		data.width = 80;
		data.bottom = new FormAttachment(100, -5);
		buttonCancel.setLayoutData(data);

		// OK button
		data = new FormData();
		// OK sits 5 pixels left of Cancel; both are 80 wide and 5 pixels above the bottom edge.
		data.right = new FormAttachment(buttonCancel, -5);
		data.width = 80;
		data.bottom = new FormAttachment(100, -5);
		buttonOK.setLayoutData(data);
	}

	/**
	 * Blocks until the shell is disposed. Returns true only when closed through OK or a
	 * double-click on a selection.
	 */
	public boolean open(int x, int y) {
		// Move and resize the popup
		shell.setLocation(x, y);
		// Size is fixed at 250 by 350 on each open, overriding any size the layout computed.
		shell.setSize(shellSize.x, shellSize.y);

		// Display the popup
		shell.open();		
		runEventLoop(shell);
		
		// return true if selection of members with OK button, 
		// false if cancellation by Deactivation or Cancel button
		return isOK;
	}

	protected void close(boolean isOK) {
		// Members are captured before shell.close() because closing disposes the composite and its
		// tree. On cancel the previous list is kept unchanged.
		this.isOK = isOK;
		// Keep selection in case isOK is true
		if (isOK) {
			selectedMembers = memberSelectorComposite.getSelectedMembers();
		}
		// Release resources
		if (!shell.isDisposed()) {
			shell.close();
		}	
	}
	
	/**
	 * Runs the event loop for the given shell.
	 * 
	 * @param loopShell
	 *            the shell
	 * 
	 */
	protected void runEventLoop(Shell loopShell) {
		// Use the display provided by the shell if possible
		Display display;
		// The null test is on the field, not the parameter; loopShell is used whenever the field
		// is set.
		if (shell == null)
			display = Display.getCurrent();
		else
			display = loopShell.getDisplay();

		// Any Throwable from event dispatch is swallowed so one failing listener cannot end the
		// modal loop early.
		while (loopShell != null && !loopShell.isDisposed()) {
			try {
				// If there are no events pending, put
				// the thread to sleep.
				if (!display.readAndDispatch())
					display.sleep();
			} catch (Throwable e) {
			}
		}
		display.update();
	}
	
	public List<Member> getSelectedMembers() {
		return selectedMembers;
	}
	
	/**
	 * Returns the first selected member, or null when the popup was cancelled or nothing was kept.
	 */
	public Member getSelectedMember() {
		if (selectedMembers != null) {
			if (selectedMembers.size() > 0) {
				return selectedMembers.get(0);
			}
		}
		return null;
	}
}
