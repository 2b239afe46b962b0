/*
 * Wizard page whose getters read delimited-export settings from its controls: target path, field
 * delimiter, optional text qualifier, header flag and the string written for null values.
 */
package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.texts.ButtonText;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class ExportWizardPage extends WizardPage {

    private ButtonText textPath = null;
	private Button radioDelimiterComma = null;
	private Button radioDelimiterSemiColumn = null;
	private Button radioDelimiterTab = null;
	private Button radioDelimiterCustom = null;
	private Text textDelimiter = null;
	private Button checkQualifier = null;
	private Text textQualifier = null;
	private Button checkGenerateHeader = null;
	private Text textNullString = null;
	
	public ExportWizardPage() {
		super("ExportWizardPage"); //$NON-NLS-1$
		setTitle(Messages.EXPORT_FROM_SAP_SYSTEM); 
		setMessage(Messages.EXPORT_FROM_SAP_SYSTEM_MSG); 
		// The page counts as complete at once, so it never holds back the wizard's Finish button.
		setPageComplete(true);
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
	}
	
	public String getPath() {
		return textPath.getText();
	}
	
	/**
	 * Checks the comma, semicolon, tab and custom radios in that order and returns the first one
	 * selected. The custom text is returned as typed, so it may be empty. Null means no radio is
	 * selected.
	 */
	public String getDelimiter() {
		if (radioDelimiterComma.getSelection()) {
			return ",";
		} else if (radioDelimiterSemiColumn.getSelection()) {
			return ";";
		} else if (radioDelimiterTab.getSelection()) {
			return "\t";
		} else if (radioDelimiterCustom.getSelection()) {
			return textDelimiter.getText();
		}
		return null;
	}
	
	/**
	 * Returns null when the qualifier box is unchecked, so callers can tell no qualifier apart
	 * from an empty one.
	 */
	public String getQualifier() {
		if (checkQualifier.getSelection()) {
			return textQualifier.getText();
		}
		return null;
	}
	
	public boolean isGenerateHeader() {
		return checkGenerateHeader.getSelection();
	}
	
	public String getNullString() {
		return textNullString.getText();
	}

}
