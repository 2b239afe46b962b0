/*
 * Shows a data preview as a workbench editor. init stores the site and the input, which must be a
 * DataExplorerEditorInput. setInput caches that input and its DataExplorerInput and names the part
 * after its title. createPartControl runs after init and builds a DataExplorerComposite from those
 * cached values, then refreshes it. The editor never becomes dirty and saving does nothing. When
 * asked for an ISAPSystem adapter, it searches the data model tree for a system whose name matches
 * the input's system name.
 */
package com.sap.dataexplorer.ui.datapreview;

import com.sap.dataexplorer.ui.DataExplorerComposite;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.ndb.studio.datamodel.ISAPSystem;
import com.sap.ndb.studio.datamodel.controler.DataModel;
import com.sap.ndb.studio.datamodel.internal.SAPSystem;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class DataExplorerEditorPart extends EditorPart {
	private Composite rootComposite = null;
	private DataExplorerComposite dataExplorerComposite = null;
	private DataExplorerInput dataExplorerInput = null;
	private DataExplorerEditorInput dataExplorerEditorInput;

	/**
	 * Id under which this editor is opened.
	 */
	public static String EDITOR_ID = "com.sap.dataexplorer.ui.editor.datapreview";

  public DataExplorerEditorPart(){}

	/**
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void doSave(final IProgressMonitor monitor) {
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#doSaveAs()
	 */
	@Override
	public void doSaveAs() {
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
	 */
	@Override
  public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
    this.setSite(site);
    try {
      // Any failure from setInput, including a wrong input type, is rethrown as a
      // PartInitException, so the editor fails to open instead of throwing a raw runtime error.
      this.setInput(input);
    } catch(final Exception e){
      throw new PartInitException("Init exception", e);
    }
  }

	/**
	 * @see org.eclipse.ui.part.EditorPart#setInput(org.eclipse.ui.IEditorInput)
	 */
	@Override
	protected void setInput(final IEditorInput input) {
		if (!(input instanceof DataExplorerEditorInput)) {
			throw new RuntimeException("Editor input must be a DataExplorerEditorInput instance");
		}

		// Cached before super.setInput so that createPartControl and the system lookup can use the
		// typed input.
		this.dataExplorerEditorInput = (DataExplorerEditorInput) input;

		this.setPartName(this.dataExplorerEditorInput.getName());

		this.dataExplorerInput = ((DataExplorerEditorInput) input).getDataExplorerInput();

		super.setInput(input);
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#isDirty()
	 */
	@Override
	public boolean isDirty() {
    // Always false, so the workbench never asks to save this preview.
    return false;
	}

	/**
	 * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
	 */
	@Override
	public boolean isSaveAsAllowed() {
    return false;
	}

  public void createPartControl(final Composite parent) {
    this.rootComposite = new Composite(parent, SWT.NONE);
    FillLayout fillLayout = new FillLayout();
    // Sets 5 pixel margins around the single composite that the FillLayout stretches over the
    // area.
    fillLayout.marginWidth = 5;
    fillLayout.marginHeight = 5;
    this.rootComposite.setLayout(fillLayout);

    this.dataExplorerComposite = new DataExplorerComposite(this.rootComposite,
                                    SWT.NONE);
    // Unlike the dialog and the view, the editor also hands its editor input to the composite.
    this.dataExplorerComposite.setEditorInput(this.dataExplorerEditorInput);
    this.dataExplorerComposite.setDataProvider(this.dataExplorerInput
        .getDataProvider());
    this.dataExplorerComposite
        .setDataExplorerItems(this.dataExplorerInput.getDataExplorerItems());
    this.dataExplorerComposite.setMaxRowLimit(this.dataExplorerInput.getMaxRowLimit());
    this.dataExplorerComposite.setMaxRows(this.dataExplorerInput.getMaxRows());
    this.dataExplorerComposite.refresh();
    this.dataExplorerComposite.setRefreshMode(this.dataExplorerInput.getRefreshMode());

    // Gives the editor site a selection provider whose selection is always empty.
    this.getEditorSite().setSelectionProvider(new NullSelectionProvider());
  }

	/**
	 * @see org.eclipse.ui.part.EditorPart#setFocus()
	 */
	@Override
	public void setFocus() {
    this.dataExplorerComposite.setFocus();
	}

	@Override
	public Object getAdapter(final Class adapter) {
		if(ISAPSystem.class.equals(adapter)){
			// Requests for ISAPSystem are answered by the lookup below; every other adapter
			// request goes to the superclass.
			return this.getMyUsedSAPSystem();
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Finds the system of the data model tree whose name matches the editor input's system name.
	 */
	@SuppressWarnings("unchecked")
  private ISAPSystem getMyUsedSAPSystem()
	{
		// Collects all ISAPSystem elements under the tree root; the loop casts each one to
		// SAPSystem.
		Collection<ISAPSystem> tocTreeSystems = DataModel.getTree().getElements( DataModel.getTree().getRoot(), ISAPSystem.class );

		ISAPSystem ret = null;
		// A tree with no systems gives null at once.
		if ( tocTreeSystems.size() == 0 ) {
			return null;
		}

		for ( Object system : tocTreeSystems )
		{
			SAPSystem s = (SAPSystem) system;
			String systemName = this.dataExplorerEditorInput.getSystemName();
			// The first system whose name equals the input's system name wins. For example, with
			// systems A and B and input name B, B is returned. A null system name never matches,
			// so the result is then null.
			if(systemName != null && s.getName().equals(systemName))
			{
				ret = s;
				break;
			}
		}
		return ret;
	}


  public DataExplorerComposite getDataExplorerComposite() {
    return this.dataExplorerComposite;
  }

  public DataExplorerInput getDataExplorerInput() {
    return this.dataExplorerInput;
  }
}
