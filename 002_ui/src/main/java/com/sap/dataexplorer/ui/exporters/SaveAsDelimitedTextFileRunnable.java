package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.internal.Messages;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;

/**
 * Implementation of a {@link IRunnableWithProgress} that can be used to write
 * a data table into a delimited text file.
 */
public class SaveAsDelimitedTextFileRunnable implements IRunnableWithProgress {

	private OutputStream outputStream = null;
	private DataTable dataTable = null;
	private List<? extends DataRow> rows = null;
	private String delimiter = null;
	private String qualifier = null;
	private String nullString = null;
	private boolean generateHeader;

	private static final String CRLF = "\r\n"; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param outputStream the output stream to write to.
	 * @param datatable the {@link DataTable}.
	 * @param rows the {@link DataRow DataRows} to be written.
	 * @param delimiter the delimiter text or <code>null</code> if no delimiter shall be used.
	 * @param qualifier the qualifier text or <code>null</code> if no qualifier shall be used.
	 * @param generateHeader whether a header line should be generated or not.
	 * @param nullString the string that should be written in case of null values.
	 */
	public SaveAsDelimitedTextFileRunnable(OutputStream outputStream, DataTable datatable,
			List<? extends DataRow> rows, String delimiter, String qualifier, boolean generateHeader, String nullString) {
		if (outputStream == null) {
			throw new IllegalArgumentException();
		}
		if (datatable == null) {
			throw new IllegalArgumentException();
		}
		if (rows == null) {
			throw new IllegalArgumentException();
		}
		this.outputStream = outputStream;
		this.dataTable = datatable;
		this.rows = rows;
		this.delimiter = delimiter;
		this.qualifier = qualifier;
		this.generateHeader = generateHeader;
		// A missing null string becomes the empty string, so null cells always write something and
		// never fail on append.
		this.nullString = (nullString != null) ? nullString : ""; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		IProgressMonitor progressMonitor = monitor;
		if (progressMonitor == null) {
			progressMonitor = new NullProgressMonitor();
		}
		// The task total is the table's row count, while the loop below walks the given row list,
		// which may be a different size.
		progressMonitor.beginTask(Messages.EXPORT_DATATABLE_PROGRESS_SAVE_INTO_FILE, this.dataTable.getRowCount());
		Writer writer = null;
		try {
			// UTF-8 is always used, whatever the platform default encoding is.
			writer = new OutputStreamWriter(this.outputStream, "UTF-8"); //$NON-NLS-1$
			int columnCount = this.dataTable.getColumnsCount();
			// Header if requested
			if (this.generateHeader) {
				for (int i = 0; i < columnCount; i++) {
					DataColumn column  = this.dataTable.getColumn(i); 
					if (this.qualifier != null) {
						writer.append(this.qualifier).append(column.getName().replace(this.qualifier, this.qualifier + this.qualifier)).append(this.qualifier);
					} else {
						writer.append(column.getName());
					}
					// The delimiter goes only between columns, so a row with three columns and a
					// comma delimiter gives a,b,c with no trailing comma.
					if ((this.delimiter != null) && (i != columnCount - 1)) {
						writer.append(this.delimiter);
					}
				}
				writer.append(CRLF);
			}
			// Datatable
			int rowCount = this.rows.size();
			for (int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
				// Cancelling stops after the last complete row; the rows written so far stay in
				// the stream and no error is raised.
				if (progressMonitor.isCanceled()) {
					break;
				}
				// Row values are read by column index, so each row must hold at least as many
				// values as the table has columns.
				for (int i = 0; i < columnCount; i++) {
					String stringValue;
					Object value = this.rows.get(rowNumber).getValue(i);
					if (value != null) {
						stringValue = DataTableHelper.serializeValue(value);
					} else {
						stringValue = this.nullString;
					}
					if (this.qualifier != null) {
						// The qualifier is wrapped around each value, and a qualifier inside the
						// value is doubled.
						writer.append(this.qualifier).append(stringValue.replace(this.qualifier, this.qualifier + this.qualifier)).append(this.qualifier);
					} else {
						writer.append(stringValue);
					}
					if ((this.delimiter != null) && (i != columnCount - 1)) {
						writer.append(this.delimiter);
					}
				}
				writer.append(CRLF);
				// Notify progress monitor
				if (rowNumber % 100 == 0) {
					progressMonitor.setTaskName(NLS.bind(Messages.EXPORT_DATATABLE_PROGRESS_SAVING_ROW, Integer.valueOf(rowNumber), Integer.valueOf(rowCount)));
					progressMonitor.worked(100);
				}
			}
		} catch (Exception e) {
			// Any failure, I/O included, reaches the caller wrapped, as the runnable contract
			// requires.
			throw new InvocationTargetException(e);
		} finally {
			if (writer != null) {
				try {
					// Closing the writer also closes the output stream it wraps and flushes text
					// still buffered.
					writer.close();
				} catch (IOException e) {
					// Ignore
				}
			}
			progressMonitor.done();
		}
	}
}
