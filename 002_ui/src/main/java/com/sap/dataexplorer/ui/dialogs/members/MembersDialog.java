/*
 * Builds a resizable JFace dialog around a MembersComposite and passes it the provider, options,
 * depth limit, initial selection and select behaviour held here. initializeControls copies these
 * fields into the composite once, while createDialogArea runs, so setters must be called before
 * open() to have any effect. createDialogArea sets the shell title from the options, adds a
 * container that fills the area, then creates the composite and lays it out with a FormLayout. On
 * OK in selection mode the composite's selection replaces memberValues. Cancelling, or closing a
 * preview, leaves the list that was passed in unchanged.
 */
package com.sap.dataexplorer.ui.dialogs.members;

import com.sap.dataexplorer.core.olap.MembersProvider;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This modal dialog shows the members of a {@link MembersProvider} and, depending on the
 * {@link MembersCompositeOptions}, allows the user to select one or multiple members.<br>
 * Optional you can set an {@link IMemberSelectBehaviour} to assure that only certain members are
 * available for selection, and use {@link #setSelectedMemberValues(List)} to define the initial
 * selection which will be selected when the dialog is opened.<br>
 * To retrieve the selected members after the user has pressed Ok use
 * {@link #getSelectedMemberValues()} / {@link #getSelectedMemberValue()}.
 */
public class MembersDialog extends Dialog
{
	protected static final int						DEFAULT_MAX_MEMBERS = 200;
	
	/**
	 * Created in initializeControls and stays null until the dialog area has been built; okPressed
	 * depends on that having happened.
	 */
	private MembersComposite						membersComposite = null;
	private MembersProvider							memberProvider = null;
	private MembersCompositeOptions					options = null;
	private IMemberSelectBehaviour					selectBehaviour = null;
	/**
	 * -1 by default; passed to MembersComposite.setMaxMembersDepth when the controls are built.
	 */
	private int 									maxMembersDepth = -1;
	/**
	 * Holds the initial selection before the dialog opens and the user's choice after OK. It
	 * starts empty, so getSelectedMemberValue returns null when nothing was set.
	 */
	private List<MemberValue>				memberValues = new ArrayList<MemberValue>();
	
	/*================================================================================
	 * Constructors
	 *===============================================================================*/

	public MembersDialog(Shell parentShell, MembersProvider memberProvider, MembersCompositeOptions options)
	{
		super(parentShell);
		// Both arguments are required because the dialog area and the button bar use them without
		// checking for null.
		if (memberProvider == null)
		{
			throw new IllegalArgumentException();
		}
		if (options == null)
		{
			throw new IllegalArgumentException();
		}
		this.memberProvider = memberProvider;
		this.options = options;
		
		// Adds SWT.RESIZE to the inherited style so the dialog can be resized.
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/*================================================================================
	 * Create dialog
	 *===============================================================================*/

	protected Control createDialogArea(Composite parent)
	{
		// Selection mode with multiple selection gives the multi-select title, selection mode
		// alone gives the single-select title, and anything else gives the preview title.
		if (this.options.isForMemberSelection())
		{
			if (this.options.isAllowMultipleSelection())
			{
				getShell().setText(Messages.MEMBERS_DIALOG_TITLE_SELECT_MULTIPLE_MEMBERS);
			}
			else
			{
				getShell().setText(Messages.MEMBERS_DIALOG_TITLE_SELECT_MEMBER);
			}
		}
		else
		{
			getShell().setText(Messages.MEMBERS_DIALOG_TITLE_PREVIEW_MEMBERS);
		}
		// The superclass creates the standard dialog area; the members container goes inside it
		// with grid data that fills both directions.
		parent = (Composite)super.createDialogArea(parent);
		Composite groupMoPropertiesEditor = new Composite(parent, SWT.NONE);
		groupMoPropertiesEditor.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		// Controls must exist before initializeLayout, which attaches form data to
		// membersComposite.
		initializeControls(groupMoPropertiesEditor);
		initializeLayout(groupMoPropertiesEditor);
		return groupMoPropertiesEditor;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK is always created; Cancel is added only in selection mode. Passing false means
		// neither button is the default button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		if (this.options.isForMemberSelection())
		{
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		}
	}
	
	@Override
	protected void okPressed()
	{
		if (this.options.isForMemberSelection())
		{
			// Reads the selection before super.okPressed closes the dialog and disposes the
			// composite.
			this.memberValues = this.membersComposite.getSelectedMemberValues();
		}
		super.okPressed();
	}
	
	/*================================================================================
	 * Initialize controls
	 *===============================================================================*/
	
	protected void initializeControls(Composite parent)
	{
		this.membersComposite = new MembersComposite(parent, SWT.NONE, this.options);
		// Passes the field values as they are at this moment; the select behaviour is null if
		// setSelectBehaviour was never called.
		this.membersComposite.setMemberProvider(this.memberProvider);
		this.membersComposite.setMaxMembersDepth(this.maxMembersDepth);
		this.membersComposite.setSelectedMemberValues(this.memberValues);
		this.membersComposite.setSelectBehaviour(this.selectBehaviour);
	}
	
	protected void initializeLayout(Composite parent)
	{
		FormLayout layoutRoot = new FormLayout();
		parent.setLayout(layoutRoot);

		FormData formData;
		
		formData = new FormData();
		// Attachments at 0% and 100% on all four sides make the composite fill its container as
		// the dialog resizes.
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		formData.top = new FormAttachment(0, 0);
		formData.bottom = new FormAttachment(100, 0);
		this.membersComposite.setLayoutData(formData);
	}

	/*================================================================================
	 * MembersCompositeOptions
	 *===============================================================================*/

	public MembersCompositeOptions getOptions()
	{
		return this.options;
	}
	
	/**
	 * Works only if called before open, because the options are read while the title, buttons and
	 * composite are built.
	 */
	public void setOptions(MembersCompositeOptions options)
	{
		this.options = options;
	}
	
	/*================================================================================
	 * MembersProvider
	 *===============================================================================*/

	public MembersProvider getMembersProvider()
	{
		return this.memberProvider;
	}
	
	/**
	 * Like setOptions, this has an effect only before the controls are created.
	 */
	public void setMembersProvider(MembersProvider membersProvider)
	{
		this.memberProvider = membersProvider;
	}
	
	/*================================================================================
	 * SelectBehaviour
	 *===============================================================================*/

	public IMemberSelectBehaviour getSelectBehaviour()
	{
		return this.selectBehaviour;
	}
	
	public void setSelectBehaviour(IMemberSelectBehaviour selectBehaviour)
	{
		this.selectBehaviour = selectBehaviour;
	}
	
	/*================================================================================
	 * MaxMembersDepth
	 *===============================================================================*/

	public int getMaxMembersDepth()
	{
		return this.maxMembersDepth;
	}
	
	/**
	 * Passed to the composite when the controls are built, so it must be set before open.
	 */
	public void setMaxMembersDepth(int maxMembersDepth)
	{
		this.maxMembersDepth = maxMembersDepth;
	}
	
	/*================================================================================
	 * Selection
	 *===============================================================================*/
	
	public List<MemberValue> getSelectedMemberValues()
	{
		// After OK in selection mode this is the composite's list. Otherwise it is the list given
		// to setSelectedMemberValues, or the initial empty list.
		return this.memberValues;
	}
	
	public MemberValue getSelectedMemberValue()
	{
		// The first entry serves as the single selection; an empty list returns null.
		if (this.memberValues.size() > 0)
		{
			return this.memberValues.get(0);
		}
		else
		{
			return null;
		}
	}
	
	public void setSelectedMemberValues(List<MemberValue> memberValues)
	{
		// Stores the reference as given; the composite receives it as the initial selection when
		// the controls are built.
		this.memberValues = memberValues;
	}
}
