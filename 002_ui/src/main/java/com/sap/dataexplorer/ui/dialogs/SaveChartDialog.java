package com.sap.dataexplorer.ui.dialogs;

import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.graphic.IRegion;
import com.businessobjects.visualization.graphic.VisuBool;
import com.businessobjects.visualization.graphic.VisuColor;
import com.businessobjects.visualization.graphic.VisuInteger;
import com.businessobjects.visualization.graphic.VisuObject;
import com.businessobjects.visualization.graphic.VisuState;
import com.businessobjects.visualization.graphic.VisuString;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.ui.cvom.CVOMHelper;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.combos.ColorChooserCombo;
import com.sap.ui.controls.swt.basic.texts.ButtonText;
import com.sap.ui.controls.swt.common.CompositeHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * SaveChartDialog is used for giving the ability to the user to save charts to GIF, JPG, BMP, PNG, HTML, SVG 
 * formats.
 * 
 */
public class SaveChartDialog extends Dialog {
	private Label labelPath = null;
	private ButtonText textPath = null;
	
	private Label labelTitle = null;
	private Text textTitle = null;
	
	private Label labelSeparator = null;
	
	private Button radioTransparent = null;
	private Button radioFillColor = null;
	private Label labelBackgroundColor = null;
	private ColorChooserCombo colorChooserCombo = null;
	
	private Label labelWidth = null;
	private Label labelHeight = null;
	private Spinner spinnerWidth = null;
	private Spinner spinnerHeight = null;
	
	private DataTable dataTable = null;
	private List<DataColumn> dimensionColumns = null;
	private List<DataColumn> measureColumns = null;
	
	private String chartName = null;
	private String title = null;
	private String templateID = null;
	private String mainPaletteID = null;
	private String dualPaletteID = null;
	private int width = 0;
	private int height = 0;
	
	private GraphicInstance graphicInstance;
	private boolean existingGraphicInstance = false;

	/**
	 * Constructor.
	 * 
	 * @param parentShell the shell to be used as parent of this dialog
	 * @param dataTable the table holding the chart data
	 * @param dimensionColumns the dimension columns of the chart
	 * @param measureColumns the measure columns of the chart
	 * @param chartName the name of the chart to be saved
	 * @param title The title of the chart
	 * @param templateID the chart template id
	 * @param mainPaletteID the main palette id
	 * @param dualPaletteID the dual palette id
	 * @param width the requested width of the chart
	 * @param height the requested height of the chart
	 */
	public SaveChartDialog(
		Shell parentShell, DataTable dataTable,
		List<DataColumn> dimensionColumns, List<DataColumn> measureColumns, 
		String chartName, String title, String templateID, String mainPaletteID, String dualPaletteID,
		int width, int height) {
		super(parentShell);
		this.dataTable = dataTable;
		this.dimensionColumns = dimensionColumns;
		this.measureColumns = measureColumns;
		
		this.chartName = chartName;
		this.title = title;
		this.templateID = templateID;
		this.mainPaletteID = mainPaletteID;
		this.dualPaletteID = dualPaletteID;
		this.width = width;
		this.height = height;
		
		setShellStyle(getShellStyle());
	}

	/**
	 * Constructor used for an existing active chart. 
	 * 
	 * @param parentShell the shell to be used as parent of this dialog
	 * @param gc the graphic instance used for the chart rendering
	 * @param width the requested width of the chart
	 * @param height the requested height of the chart  
	 */
	public SaveChartDialog(Shell parentShell, GraphicInstance gc, int width, int height) {
		super(parentShell);
		this.existingGraphicInstance = true;
		this.graphicInstance = gc;
		
		this.width = width;
		this.height = height;
		
		setShellStyle(getShellStyle());
	}

	protected Control createDialogArea(Composite parent) {
		getShell().setText(Messages.SAVE_CHART_DIALOG_TITLE);
		parent = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(parent, SWT.NULL);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// initialize all controls and layout 
		initializeControls(composite);
		initializeLayout(composite);
		return composite;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		VisuObject oldTransparent = null;
		VisuObject oldBackgroundColor = null;
		VisuObject oldBackgroundColorTitle = null;
		VisuObject oldWidth = null;
		VisuObject oldHeight = null;
		VisuObject oldTitle = null;
		VisuState oldLayoutPolicy = null;

		if (this.existingGraphicInstance == true) {
			// save old properties of the graphic to be restored later
			oldTransparent = graphicInstance.getPropertyValue("root", "graphiceffects/transparent");
			oldBackgroundColor = graphicInstance.getPropertyValue("root", "General/background-color");
			oldBackgroundColorTitle = graphicInstance.getPropertyValue("root/title", "background-color");
			oldWidth = graphicInstance.getPropertyValue("root", "Dimensions/size/pxwidth");
			oldHeight = graphicInstance.getPropertyValue("root", "Dimensions/size/pxheight");
			// Every property changed below is read first, so the finally block can put the live
			// chart back exactly as it was, whether writing the file succeeds or fails.
			oldTitle = graphicInstance.getPropertyValue("root/title", "label");
			oldLayoutPolicy = (graphicInstance.getRegion("root/title")).getLayoutPolicy();
			
			RGB color = colorChooserCombo.getColor();
			
			// first set the properties needed
			graphicInstance.setPropertyValue("root", "graphiceffects/transparent", VisuBool.valueOf(radioTransparent.getSelection()));
			// The alpha is 0 when transparent is selected and 255 when a fill color is chosen, so
			// the two radio buttons map to opposite alpha values for the same RGB.
			graphicInstance.setPropertyValue("root", "General/background-color", new VisuColor(color.red, color.green, color.blue, radioTransparent.getSelection() ? 0 : 255));
			graphicInstance.setPropertyValue("root/title", "background-color", new VisuColor(color.red, color.green, color.blue, radioTransparent.getSelection() ? 0 : 255));
			graphicInstance.setPropertyValue("root", "Dimensions/size/pxwidth", new VisuInteger(spinnerWidth.getSelection()));
			graphicInstance.setPropertyValue("root", "Dimensions/size/pxheight", new VisuInteger(spinnerHeight.getSelection()));
			
			String newTitle = textTitle.getText();
			// An empty title hides the title region with LAYOUT_POLICY_NEVER instead of writing an
			// empty label; the label property is left untouched in that case.
			if (newTitle != null && newTitle.length() > 0) {
				graphicInstance.getGraphic().getRegion("root/title").setLayoutPolicy(IRegion.LAYOUT_POLICY_ALWAYS);
				graphicInstance.getGraphic().getRegion("root/title").setPropertyValue("label", new VisuString(newTitle));
			} else {
				graphicInstance.getGraphic().getRegion("root/title").setLayoutPolicy(IRegion.LAYOUT_POLICY_NEVER);
			}
		} else {
			// Without an existing chart, a fresh graphic instance is built from the stored table,
			// columns and palettes using the values entered in the dialog, so nothing needs
			// restoring afterwards.
			this.graphicInstance = CVOMHelper.createGraphicInstance(
					dataTable, dataTable.getRows(), dimensionColumns, measureColumns, chartName, spinnerWidth.getSelection(), spinnerHeight.getSelection(),
					templateID, mainPaletteID, dualPaletteID, textTitle.getText(), colorChooserCombo.getColor(),
					radioTransparent.getSelection(), true);
		}
		
		// save the graphic to file
		FileOutputStream outputStream = null;
		try {
			// The path is read-only in the dialog and OK stays disabled until it is non-empty, so
			// this only runs with a path picked through the file dialog.
			outputStream = new FileOutputStream(textPath.getText());
			
			// method to write data to the output stream, in the specified format 
			CVOMHelper.saveGraphicInstance(outputStream, graphicInstance, getCurrentOutputFormat());
		} catch (Exception e) {
			// Any failure, whether opening the stream or rendering, is reported here; the early
			// return skips super.okPressed(), so the dialog stays open and the user can pick
			// another path.
			Activator.openError(getShell(), Messages.SAVE_CHART_DIALOG_ERR_CANNOT_WRITE_FILE, e.getMessage(), null, e);
			
			// this will prevent closing of the dialog
			return;
		} finally {
			// restore graphic instance before closing
			if (this.existingGraphicInstance == true) {
				// put back the saved properties
				graphicInstance.setPropertyValue("root", "graphiceffects/transparent", oldTransparent);
				// These restores run on both success and failure, because the finally block
				// executes before the early return in the catch block.
				graphicInstance.setPropertyValue("root", "General/background-color", oldBackgroundColor);
				graphicInstance.setPropertyValue("root/title", "background-color", oldBackgroundColorTitle);
				graphicInstance.setPropertyValue("root", "Dimensions/size/pxwidth", oldWidth);
				graphicInstance.setPropertyValue("root", "Dimensions/size/pxheight", oldHeight);
				// The title layout policy and label are restored on every save, including when the
				// title was hidden rather than relabelled.
				graphicInstance.getGraphic().getRegion("root/title").setLayoutPolicy(oldLayoutPolicy);
				graphicInstance.getGraphic().getRegion("root/title").setPropertyValue("label", oldTitle);
			}
			
			// close output stream
			try {
				// The stream is null if the FileOutputStream constructor threw, so it is only
				// closed when it was actually opened.
				if (outputStream != null)
					outputStream.close();
			} catch (IOException exception) {
				// ignore errors when cannot close output stream
			}
		}
	
		// This is reached only after a successful write, which is what closes the dialog.
		super.okPressed();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// OK starts disabled because the path starts empty; updateEnablement() turns it on once a
		// file name is chosen.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	protected void initializeControls(Composite parent) {
		// path controls
		labelPath = new Label(parent, SWT.NULL);
		labelPath.setText(Messages.SAVE_CHART_DIALOG_LBL_FILENAME);
		
		textPath = new ButtonText(parent, SWT.BORDER | SWT.READ_ONLY);
		// Clicking the button part of the path field opens a save dialog; cancelling returns null
		// and leaves both the current path and the enablement unchanged.
		textPath.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog saveDialog = new FileDialog(getShell(), SWT.SAVE);
				// Only the four raster extensions are offered as filters, but
				// getCurrentOutputFormat() also recognises .svg and .html if such a name is typed
				// in the save dialog.
				saveDialog.setFilterExtensions(new String[] { "*.gif", "*.png", "*.jpg", "*.bmp" });
	
				String fileName = saveDialog.open();
				if (fileName != null) {
					textPath.setText(fileName);
					updateEnablement();
				}
			}
		});
		
		labelSeparator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		
		// title controls
		labelTitle = new Label(parent, SWT.NULL);
		labelTitle.setText(Messages.SAVE_CHART_DIALOG_LBL_TITLE);
		
		textTitle = new Text(parent, SWT.BORDER);
		textTitle.setText((title != null) ? title : "");
		
		// background color
		labelBackgroundColor = new Label(parent, SWT.NULL);
		labelBackgroundColor.setText(Messages.SAVE_CHART_DIALOG_LBL_BG_COLOR);
		
		radioTransparent = new Button(parent, SWT.RADIO);
		radioTransparent.setText(Messages.SAVE_CHART_DIALOG_RADIO_USE_TRANSPARENT_BG);
		// Transparent is selected by default; updateEnablement() below switches to fill color when
		// the format chosen later cannot keep transparency.
		radioTransparent.setSelection(true);
		radioTransparent.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
			}
		});
		
		radioFillColor = new Button(parent, SWT.RADIO);
		radioFillColor.setText(Messages.SAVE_CHART_DIALOG_RADIO_USE_FILLS_COLOR);
		radioFillColor.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateEnablement();
			}
		});
		colorChooserCombo = new ColorChooserCombo(parent, SWT.BORDER);
		// White is the default fill, used whenever the fill color option is active.
		colorChooserCombo.setColor(new RGB(255, 255, 255));
		
		// size setup
		labelWidth = new Label(parent, SWT.NULL);
		labelWidth.setText(Messages.SAVE_CHART_DIALOG_LBL_IMAGE_WIDTH);
		labelHeight = new Label(parent, SWT.NULL);
		labelHeight.setText(Messages.SAVE_CHART_DIALOG_LBL_IMAGE_HEIGHT);

		spinnerWidth = new Spinner(parent, SWT.BORDER);
		// Both sizes range from 1 to 3000 pixels with no decimal digits, step 1 and page step 100;
		// an initial value outside that range is clamped by the spinner.
		spinnerWidth.setValues(width, 1, 3000, 0, 100, 100);
		spinnerHeight = new Spinner(parent, SWT.BORDER);
		spinnerHeight.setValues(height, 1, 3000, 0, 100, 100);
		
		// This is called before the buttons exist, which is why updateEnablement() checks the OK
		// button for null.
		updateEnablement();
	}

	protected void initializeLayout(Composite parent) {
		FormData data;
		parent.setLayout(new FormLayout());

		// the offset used for indent
		int largestLabel = CompositeHelper.getLargestWidth(new Control[] { labelBackgroundColor, labelPath }) + 10;
		
		// path first row
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		// Each label is centered vertically on the control it describes, rather than attached to
		// the row above it.
		data.top = new FormAttachment(textPath, 0, SWT.CENTER);
		labelPath.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, largestLabel);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 0);
		textPath.setLayoutData(data);
		
		// separator
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(textPath, 10);
		labelSeparator.setLayoutData(data);
		
		// title
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(textTitle, 0, SWT.CENTER);
		labelTitle.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, largestLabel);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(labelSeparator, 10);
		textTitle.setLayoutData(data);
		
		// background color
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(radioTransparent, 0, SWT.CENTER);
		labelBackgroundColor.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, largestLabel);
		data.top = new FormAttachment(textTitle, 10);
		radioTransparent.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, largestLabel);
		data.top = new FormAttachment(colorChooserCombo, 0, SWT.CENTER);
		radioFillColor.setLayoutData(data);
		
		data = new FormData();
		// The color combo sits 10 pixels to the right of the fill color radio, and that radio is
		// centered on the combo, so the two form one row.
		data.left = new FormAttachment(radioFillColor, 10);
		data.top = new FormAttachment(radioTransparent, 10);
		colorChooserCombo.setLayoutData(data);
		
		// image size
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(spinnerWidth , 0, SWT.CENTER);
		labelWidth.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, largestLabel);
		data.top = new FormAttachment(colorChooserCombo, 10);
		spinnerWidth.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(spinnerHeight , 0, SWT.CENTER);
		labelHeight.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(0, largestLabel);
		data.top = new FormAttachment(spinnerWidth, 10);
		spinnerHeight.setLayoutData(data);
	}

	protected void updateEnablement() {
		// enablement of different controls that can change depending on the current selection
		switch (getCurrentOutputFormat()) {
		// BMP, JPG and HTML cannot keep a transparent background, so transparent is disabled and
		// fill color is forced on.
		case 1: // BMP
			this.radioTransparent.setEnabled(false);
			this.radioTransparent.setSelection(false);
			this.radioFillColor.setSelection(true);
			break;
		case 2: // JPG
			this.radioTransparent.setEnabled(false);
			this.radioTransparent.setSelection(false);
			this.radioFillColor.setSelection(true);
			break;
		case 4: // PNG
			this.radioTransparent.setEnabled(true);
			break;
		case 8: // GIF
			this.radioTransparent.setEnabled(true);
			break;
		case 64: // HTML
			this.radioTransparent.setEnabled(false);
			this.radioTransparent.setSelection(false);
			this.radioFillColor.setSelection(true);
			break;
		case 256: // SVG
			this.radioTransparent.setEnabled(true);
			break;
		default:
			// do nothing
			break;
		}
		
		// color chooser is enabled when the format has no transparency support or the fill color is chosen
		colorChooserCombo.setEnabled(!radioTransparent.isEnabled() || (radioTransparent.isEnabled() && !radioTransparent.getSelection()));

		// OK button can be enabled only if path is set
		if (getButton(IDialogConstants.OK_ID) != null)
			getButton(IDialogConstants.OK_ID).setEnabled(textPath.getText().length() > 0);
	}
	
	/**
	 * This method is going to determine the associated output format depending on the user selection.
	 * 
	 * @return the output format code for the file extension of the selected path, or -1 if it is unknown
	 */
	protected int getCurrentOutputFormat() {
		// The extension is compared case-insensitively, so .PNG and .png map to the same code.
		String path = textPath.getText().toLowerCase();
		if (path.endsWith(".gif")) {
			return 8;
		} else if (path.endsWith(".bmp")) {
			return 1;
		} else if (path.endsWith(".png")) {
			return 4;
		} else if (path.endsWith(".jpg")) {
			return 2;
		} else if (path.endsWith(".svg")) {
			return 256;
		} else if (path.endsWith(".html")) {
			// Only the four-letter .html suffix is matched; a .htm path returns -1.
			return 64;
		} else {
			// unknown format
			return -1;
		}		
	}
}
