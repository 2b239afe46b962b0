package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.internal.Messages;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/**
 * API that allows to export the contents of a {@link DataTable} into an 
 * external file.
 */
public class ExportDataTableRunnable implements IRunnableWithProgress {

	private DataTable dataTable = null;
	private List<? extends DataRow> rows = null;
	private String fileName = null;
	private OutputStream outputStream = null;
	private FileFormat format = null;

	/**
	 * Line separator for CSV and XML output is always CRLF, whatever the platform.
	 */
	private static final String CRLF = "\r\n";
	private static final String TAB = "\t";
	private static final String XML_ENCODING = "UTF-8";
	
	public static enum FileFormat {
		CSV,
		XML,
		HTML		
	}

	/**
	 * Creates a new export DataTable runnable to be run with the 
	 * {@link ProgressMonitorDialog#run(boolean, boolean, org.eclipse.jface.operation.IRunnableWithProgress)} method.
	 * 
	 * @param dataTable
	 * @param outputStream
	 * @param format
	 * @param rows
	 */
	public ExportDataTableRunnable(DataTable dataTable, OutputStream outputStream, FileFormat format, List<? extends DataRow> rows) {
		this.dataTable = dataTable;
		this.outputStream = outputStream;
		this.format = format;
		this.rows = rows;
	}

	/**
	 * Creates a new export DataTable runnable to be run with the 
	 * {@link ProgressMonitorDialog#run(boolean, boolean, org.eclipse.jface.operation.IRunnableWithProgress)} method.
	 * 
	 * @param dataTable
	 * @param fileName
	 * @param format
	 * @param rows
	 */
	public ExportDataTableRunnable(DataTable dataTable, String fileName, FileFormat format, List<? extends DataRow> rows)  {
		this.dataTable = dataTable;
		this.fileName = fileName;
		this.format = format;
		this.rows = rows;
	}
	
	/**
	 * Runs the action.
	 * 
	 * @throws InvocationTargetException if the run method must propagate an exception.  The 
	 * 	exception will be wrapped in an InvocationTargetException
	 * @throws InterruptedException if the action detects a request to cancel the operation
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		// Create default monitor in case of argument 'null'
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// Initialize the progress monitor
		monitor.beginTask(Messages.EXPORT_DATATABLE_PROGRESS_SAVE_INTO_FILE, dataTable.getRowCount());
		try {
			switch(format) {
			case CSV:
				exportToCSV(monitor);
				break;
			case XML:
				exportToXML(monitor);
				break;
			case HTML:
				exportToHtml(monitor);
				break;
			}
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Exports table to XML file.
	 * 
	 * @param monitor
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	protected void exportToXML2(IProgressMonitor monitor) throws IOException, XMLStreamException {
		// Use the stream, or create a new one
		OutputStream os = this.outputStream;
		XMLStreamWriter writer = null;
		try {
			if (os == null) {
				os = new FileOutputStream(fileName);
			}
			
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			writer = factory.createXMLStreamWriter(os, XML_ENCODING);
			writer.writeStartDocument("1.0");
			writer.writeCharacters(CRLF);
			writer.writeStartElement("Root");
			writer.writeCharacters(CRLF);
			writer.writeStartElement("dataset");
			writer.writeCharacters(CRLF);
			
			// TODO: Optimize by pre-allocating all Strings in arrays for better performance 
			for (int rowIndex = 0; (rowIndex < rows.size() && !monitor.isCanceled()); rowIndex++) {
				DataRow row = rows.get(rowIndex);
				// Write the start of the row
				writer.writeStartElement("row");
				writer.writeCharacters(CRLF);

				for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
					writer.writeCharacters(TAB);
					// Column names become element names with spaces changed to underscores; other
					// characters are not valid in XML names.
					String name = dataTable.getColumn(columnIndex).getName().replace(' ', '_');
					writer.writeStartElement(name);
					Object value = row.getValue(columnIndex);
					writer.writeCharacters(value != null ? DataTableHelper.serializeValue(value): DataExplorerHelper.getNullString());
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}
				
				
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
				
				// Update the progress monitor
				if (rowIndex % 100 == 0) {
					monitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW, rowIndex, rows.size()));
					monitor.worked(100);
				}				
			}
			
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			writer.writeEndDocument();	
		} finally {
			// The stream is closed before the XML writer, so data the writer still buffers may be
			// lost.
			if (os != null) {
				os.flush();
				os.close();
			}
			if (writer != null) {
				writer.close();
			}			
		}
	}
	
	/**
	 * Exports table to XML file.
	 * 
	 * @param monitor
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	protected void exportToXML(IProgressMonitor monitor) throws IOException, XMLStreamException {
		// Use the stream, or create a new one
		OutputStream os = this.outputStream;
		XMLStreamWriter writer = null;
		try {
			if (os == null) {
				os = new FileOutputStream(fileName);
			}
			
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			writer = factory.createXMLStreamWriter(os, XML_ENCODING);
			writer.writeStartDocument("1.0");
			writer.writeCharacters(CRLF);
			writer.writeStartElement("Root");
			writer.writeCharacters(CRLF);

			// Write columns metadata
			writer.writeStartElement("Columns");
			writer.writeCharacters(CRLF);
			// Column names go into an attribute, so any characters are allowed, unlike the element
			// names in exportToXML2.
			for (DataColumn dataColumn : dataTable.getColumns()) {
				writer.writeCharacters(TAB);
				writer.writeStartElement("Column");
				writer.writeAttribute("Name", dataColumn.getName());
				// TODO: Add more attributes ? dataType ?
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
			}
			writer.writeEndElement();
			writer.writeCharacters(CRLF);

			// Start writing data
			writer.writeStartElement("Rows");
			writer.writeCharacters(CRLF);
			
			// TODO: Optimize by pre-allocating all Strings in arrays for better performance 
			for (int rowIndex = 0; (rowIndex < rows.size() && !monitor.isCanceled()); rowIndex++) {
				DataRow row = rows.get(rowIndex);
				// Write the start of the row
				writer.writeCharacters(TAB);
				writer.writeStartElement("Row");
				writer.writeCharacters(CRLF);
				
				for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
					// TODO: Get the right formatter for the column
					writer.writeCharacters(TAB);
					writer.writeCharacters(TAB);
					writer.writeStartElement("Value");
					Object value = row.getValue(columnIndex);
					// Null cells are written as the application null string, so a null and a value
					// that serializes to the same text look alike.
					writer.writeCharacters(value != null ? DataTableHelper.serializeValue(value): DataExplorerHelper.getNullString());
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}				
				
				writer.writeCharacters(TAB);
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
				
				// Update the progress monitor
				if (rowIndex % 100 == 0) {
					monitor.setTaskName( NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW, rowIndex, rows.size()));
					monitor.worked(100);
				}				
			}
			
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			writer.writeEndDocument();	
			
		} finally {
			if (writer != null) {
				writer.close();
			}
			if (os != null) {
				os.flush();
				os.close();
			}			
		}
		
		
	}	
	
	/**
	 * Exports table to HTML file.
	 * 
	 * @param monitor
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	protected void exportToHtml(IProgressMonitor monitor) throws IOException, XMLStreamException {
		// Use the stream, or create a new one
		OutputStream os = this.outputStream;
		XMLStreamWriter writer = null;
		try {
			if (os == null) {
				os = new FileOutputStream(fileName);
			}
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			writer = factory.createXMLStreamWriter(os, XML_ENCODING);
			writer.writeStartDocument("1.0");
			writer.writeStartElement("html");
			
			writer.writeStartElement("style");
			writer.writeAttribute("type", "text/css");
			// Embedded CSS makes the file render without external resources.
			writer.writeCharacters("table {border: 1px solid #cccccc; border-collapse:collapse; padding:3px 7px 2px 7px; font-size: 12px; font-family:Trebuchet MS, Arial, Helvetica, sans-serif;}\n" +
					"td {border: 1px solid #cccccc; border-collapse:collapse; white-space: nowrap}\n" +
					"th {border: 1px solid #cccccc; border-collapse:collapse; background-color:#EEEEEE; font-size: 14px;}\n");
			writer.writeEndElement();
			
			// Write table metadata
			writer.writeStartElement("table");
			writer.writeAttribute("border", "0");
			writer.writeAttribute("cellpadding", "0");
			writer.writeAttribute("cellspacing", "0");
			writer.writeCharacters(CRLF);

			// Write columns
			writer.writeStartElement("tr");
			for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
				writer.writeStartElement("th");
				writer.writeCharacters(dataTable.getColumn(columnIndex).getName());
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
			}
			writer.writeEndElement();
			
			
			// TODO: Optimize by pre-allocating all Strings in arrays for better performance 
			for (int rowIndex = 0; (rowIndex < rows.size() && !monitor.isCanceled()); rowIndex++) {
				DataRow row = rows.get(rowIndex);
				// Write the start of the row
				writer.writeStartElement("tr");
				writer.writeCharacters(CRLF);
				
				for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
					// TODO: Get the right formatter for the column
					writer.writeStartElement("td");
					Object value = row.getValue(columnIndex);
					// HTML uses the display formatter and a literal "null", while XML and CSV use
					// serialization.
					writer.writeCharacters(value != null ? DataTableHelper.formatValue(value): "null");
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}				
				
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
				
				// Update the progress monitor
				if (rowIndex % 100 == 0) {
					monitor.setTaskName( NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW, rowIndex, rows.size()));
					monitor.worked(100);
				}				
			}
			
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();					
		} finally {
			if (writer != null) {
				writer.close();
			}
			if (os != null) {
				os.close();
			}			
		}		
	}
	
	
	/**
	 * Exports a DataTable to a CSV (delimited with ';') file.
	 * 
	 * @param monitor
	 * @throws IOException
	 */
	protected void exportToCSV(IProgressMonitor monitor) throws IOException {
		Writer writer = null;
		try {
			// TODO: Check that the monitor is not null !
			if(outputStream != null) {
				// The caller's stream is encoded as UTF-8, but the file path uses FileWriter and
				// thus the platform default encoding.
				writer = new OutputStreamWriter(outputStream, "UTF-8");
			} else {
				writer = new BufferedWriter(new FileWriter(fileName));
			}		
			// TODO: Optimize by pre-allocating all Strings in arrays for better performance 
			for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
				// Every field is wrapped in double quotes and separated by semicolons. Quotes
				// inside a value are doubled.
				writer.append(String.format("\"%s\"", String.valueOf(dataTable.getColumn(columnIndex).getName()).replace("\"", "\"\"")));
				if (columnIndex != dataTable.getColumnsCount() - 1) {
					writer.append(";");
				}
			}
			
			writer.append(CRLF);
			
			// Write the rows
			for (int rowIndex = 0; (rowIndex < rows.size() && !monitor.isCanceled()); rowIndex++) {
				for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
					Object object = rows.get(rowIndex).getValue(columnIndex);
					// No null check here, unlike the XML and HTML exports: a null cell is passed
					// to serializeValue as it is.
					writer.append(String.format("\"%s\"", String.valueOf(DataTableHelper.serializeValue(object)).replace("\"", "\"\"")));
					if (columnIndex != dataTable.getColumnsCount() - 1) {
						writer.append(";");
					}
				}
				writer.append(CRLF);
				
				// Update the progress monitor
				if (rowIndex % 100 == 0) {
					monitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW, rowIndex, rows.size()));
					monitor.worked(100);
				}
			}
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
	

	
	/**
	 * Find the right {@link FileFormat} value from the file name.
	 * 
	 * @param filename
	 * @return
	 */
	public static FileFormat getFormatFromFilename(String filename) {
		FileFormat fileFormat = null;
		filename = filename.toLowerCase();
		if (filename.endsWith(".csv")) {
			fileFormat = FileFormat.CSV;
		} else if (filename.endsWith(".xml")) {
			fileFormat = FileFormat.XML;
		} else if (filename.endsWith(".html")) {
			fileFormat = FileFormat.HTML;
		}
		return fileFormat;
	}
}
