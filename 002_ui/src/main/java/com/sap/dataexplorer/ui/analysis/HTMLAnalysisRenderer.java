/*
 * Shows a DataTable as an HTML table inside an SWT Browser that fills the renderer's root
 * composite. createControl builds the composite and the browser, and update regenerates the page
 * whenever new data arrives, so update draws nothing until createControl has run. generateHTML
 * streams an XML declaration, an html element with an embedded stylesheet, a header row of column
 * names and one row per data row into a string, which the browser shows through setText. The
 * renderer keeps no state to save or restore, and its preview image is a framed table icon.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.ColorScheme;
import com.sap.ui.controls.swt.common.GraphicsHelper;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class HTMLAnalysisRenderer extends AbstractAnalysisRenderer {

	/**
	 * Created by createControl and null until then, which update uses to skip rendering.
	 */
	private Composite rootComposite = null;
	/**
	 * Created right after rootComposite in createControl, so update's check on the control also
	 * covers this field.
	 */
	private Browser browser = null;

	private static final String CRLF = "\r\n";

	public HTMLAnalysisRenderer() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.dataexplorer.ui.analysis.AbstractAnalysisRenderer#getName()
	 */
	@Override
	public String getName() {
		return Messages.DATA_TABLE_RENDERER_NAME_HTML;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.dataexplorer.ui.analysis.AbstractAnalysisRenderer#getImage()
	 */
	@Override
	public Image getImage() {
		return DataExplorerIcons.Small.getHTMLTable(true);
	}

	@Override
	public void createControl(Composite parent) {
		this.rootComposite = new Composite(parent, SWT.NONE);
		initializeControls(rootComposite);
	}

	@Override
	public Control getControl() {
		return this.rootComposite;
	}

	@Override
	public void setFocus() {
		if (this.browser != null) {
			this.browser.setFocus();
		}
	}

	@Override
	public void update(Outline outline, Query query, DataTable dataTable) {
		super.update(outline, query, dataTable);

		// Without a created control there is no browser to write to; a null table blanks the page
		// rather than leaving stale content.
		if (getControl() != null) {
			if (dataTable != null) {
				browser.setText(generateHTML(dataTable));
			} else {
				browser.setText("");
			}
		}
	}

	@Override
	public String getState() {
		return "";
	}

	@Override
	public void setState(String state) {
		// not supported
	}

	@Override
	public Image createPreviewImage(int width, int height) {
		// The caller owns the returned image and must dispose it; the GC is disposed here because
		// it holds a native drawing resource.
		Image image = new Image(Display.getDefault(), width, height);
		GC gc = new GC(image);
		gc.setForeground(ColorScheme.getCurrent().primaryArea3Color);
		// drawRectangle covers width + 1 by height + 1 pixels, so subtracting one keeps the right
		// and bottom border edges inside the image.
		gc.drawRectangle(0, 0, width - 1, height - 1);

		Image icon = DataExplorerIcons.Small.getTable48(true);
		Rectangle targetRect = new Rectangle(0, 0, width, height);
		GraphicsHelper.drawImage(gc, icon, targetRect, HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

		gc.dispose();

		return image;
	}

	private void initializeControls(Composite parent) {
		this.browser = new Browser(parent, SWT.NONE);
		parent.setLayout(new FormLayout());

		// Attaching all four sides at 0 % and 100 % with zero offset stretches the browser over
		// the whole parent.
		FormData fd = new FormData();
		fd.top = new FormAttachment(0, 0);
		fd.bottom = new FormAttachment(100, 0);
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		this.browser.setLayoutData(fd);

		// Renders any table already held by the inherited field, so a table present before the
		// control existed still appears.
		if (this.dataTable != null)
			browser.setText(generateHTML(dataTable));
	}

	/**
	 * Builds the page with an XMLStreamWriter, whose writeCharacters escapes markup characters in
	 * column names and values. For a table with columns A and B and one row (1, null), it yields
	 * one header row with two th cells and one data row whose cells hold the formatted 1 and the
	 * literal text null. Any XMLStreamException is rethrown unchecked.
	 */
	private String generateHTML(DataTable dataTable) {
		try {
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			StringWriter stringWriter = new StringWriter();
			XMLStreamWriter writer = factory.createXMLStreamWriter(stringWriter);

			writer.writeStartDocument("1.0");
			writer.writeCharacters(CRLF);

			// <html>
			writer.writeStartElement("html");

			// ---- <style>
			writer.writeStartElement("style");
			writer.writeAttribute("type", "text/css");
			writer.writeCharacters(//
					"table {" + //
							"border: 1px solid #cccccc; border-collapse:collapse; padding:3px 7px 2px 7px; " + //
							"font-size: 12px; font-family:Trebuchet MS, Arial, Helvetica, sans-serif;" + //
							"}" + "\n" + //
							"td {" + //
							"border: 1px solid #cccccc; border-collapse:collapse; white-space: nowrap" + //
							"}" + "\n" + //
							"th {" + //
							"border: 1px solid #cccccc; border-collapse:collapse; background-color:#EEEEEE; font-size: 14px;" + //
							"}" + "\n" //
			);
			writer.writeEndElement();
			// ---- </style>

			// <table>
			writer.writeStartElement("table");
			writer.writeAttribute("border", "0");
			writer.writeAttribute("cellpadding", "0");
			writer.writeAttribute("cellspacing", "0");
			writer.writeCharacters(CRLF);

			// ---- header row
			writer.writeStartElement("tr");
			for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
				writer.writeStartElement("th");
				String headerName = DataExplorerHelper.cropOffSvgFunction(dataTable.getColumn(columnIndex).getName());
				writer.writeCharacters(headerName);
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
			}
			writer.writeEndElement();
			// ---- end of header row

			// ---- data rows
			for (int rowIndex = 0; rowIndex < dataTable.getRowCount(); rowIndex++) {
				DataRow row = dataTable.getRow(rowIndex);

				// <tr>
				writer.writeStartElement("tr");
				writer.writeCharacters(CRLF);

				for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
					writer.writeStartElement("td");

					Object value = row.getValue(columnIndex);
					writer.writeCharacters(value != null ? DataTableHelper.formatValue(value) : "null");

					writer.writeEndElement();
					// </td>
					writer.writeCharacters(CRLF);
				}

				// </tr>
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
			}
			// ---- end of data rows

			// </table>
			writer.writeEndElement();

			// </html>
			writer.writeEndElement();
			writer.writeEndDocument();

			return stringWriter.toString();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
