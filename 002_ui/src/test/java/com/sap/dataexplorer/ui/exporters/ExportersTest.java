/*
 * Checks the files the export code writes for a small result table and for a two-level hierarchy,
 * comparing each with an exact expected text. The delimited test drives the save wizard from
 * inside its own modal event loop through an asyncExec runnable; the other tests call the export
 * runnables directly with a null progress monitor. Every file goes to a fresh temporary directory
 * and is read back as UTF-8.
 */
package com.sap.dataexplorer.ui.exporters;

import static com.sap.dataexplorer.ui.uitest.UiEvents.button;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.hierarchies.HierarchyFactory;
import com.sap.dataexplorer.core.hierarchies.LevelBasedHierarchy;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.basic.texts.ButtonText;

/**
 * The delimited text wizard and the exporters' runnables write a result table as delimited text, HTML or XML, and a
 * hierarchy as nested XML nodes.
 */
class ExportersTest {
	/**
	 * JUnit creates this directory for each test and removes it afterwards.
	 */
	@TempDir
	File dir;

	private static DataTable resultTable() {
		DataTable table = DataTableFactory.INSTANCE.createDataTable("Result");
		DataTableFactory.INSTANCE.createDataColumn(table, "Region", String.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Year", Integer.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Sales", Double.class);
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "Europe", 2020, 10.5 });
		// The second row's null Region shows how each format writes a missing value.
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { null, 2021, 7.25 });
		return table;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	void delimitedTextWizardWritesTheHeaderQualifiedRowsAndTheNullString() throws Exception {
		File file = new File(dir, "out.csv");
		// exportDataTable opens the wizard and blocks in its event loop, so the wizard is driven
		// by a runnable queued here, which runs inside that loop.
		Display display = Display.getCurrent();
		// runs in the wizard's event loop: semicolon, qualifier on (a double quote), header on, null string NULL
		display.asyncExec(() -> {
			// The wizard shell is found among all open shells by its title.
			Shell wizard = Arrays.stream(display.getShells())
					.filter(shell -> Messages.SAVE_DELIMITED_FILE_DLG_TITLE.equals(shell.getText())).findFirst().get();
			try {
				find(wizard, ButtonText.class).get(0).setText(file.getPath());
				// SWT does not clear the other radio buttons of a group when one is selected by
				// code, so comma is cleared by hand.
				button(wizard, Messages.SAVE_CSV_WIZ_RADIO_COMMA_DELIMITER).setSelection(false);
				button(wizard, Messages.SAVE_CSV_WIZ_RADIO_SEMICOL_DELIMITER).setSelection(true);
				button(wizard, Messages.SAVE_CSV_WIZ_CHK_ENABLE_QUALIFIER).setSelection(true);
				// The null-string field is found by its default text "<Null>".
				find(wizard, Text.class).stream().filter(text -> text.getText().equals("<Null>")).findFirst().get().setText("NULL");
				button(wizard, IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, new Event());
			} finally {
				// Closing the wizard here if Finish left it open ends the modal loop, so a failure
				// inside this runnable cannot leave exportDataTable blocked.
				if (!wizard.isDisposed()) {
					wizard.close();
				}
			}
		});
		DataTable table = resultTable();
		// Blocks until the queued runnable has finished the wizard.
		new DelimitedTextDataTableExporter().exportDataTable(page().getWorkbenchWindow().getShell(), null, null, table);
		// Semicolons between fields, every field wrapped in double quotes including numbers, CRLF
		// line ends, and the null Region written as NULL.
		assertEquals("\"Region\";\"Year\";\"Sales\"\r\n\"Europe\";\"2020\";\"10.5\"\r\n\"NULL\";\"2021\";\"7.25\"\r\n", read(file));
	}

	@Test
	void htmlAndXmlFilesHoldTheRowsInTheFormatOfTheirExtension() throws Exception {
		DataTable table = resultTable();
		File html = new File(dir, "out.html");
		File xml = new File(dir, "out.xml");
		for (File file : new File[] { html, xml }) {
			// The format comes from each file name's extension, here .html then .xml.
			new ExportDataTableRunnable(table, file.getPath(), ExportDataTableRunnable.getFormatFromFilename(file.getName()), table.getRows()).run(null);
		}
		// Line breaks are dropped and only the text from "<table" on is compared; HTML writes the
		// null Region as "null".
		String htmlText = read(html).replace("\r\n", "");
		assertEquals("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><th>Region</th><th>Year</th><th>Sales</th></tr>"
				+ "<tr><td>Europe</td><td>2020</td><td>10.5</td></tr><tr><td>null</td><td>2021</td><td>7.25</td></tr></table></html>",
				htmlText.substring(htmlText.indexOf("<table")));
		// Carriage returns, line feeds and tabs are stripped; XML writes the null Region as an
		// escaped "<Null>".
		String xmlText = read(xml).replaceAll("[\r\n\t]", "");
		assertEquals("<Root><Columns><Column Name=\"Region\"></Column><Column Name=\"Year\"></Column><Column Name=\"Sales\"></Column></Columns>"
				+ "<Rows><Row><Value>Europe</Value><Value>2020</Value><Value>10.5</Value></Row>"
				+ "<Row><Value>&lt;Null&gt;</Value><Value>2021</Value><Value>7.25</Value></Row></Rows></Root>",
				xmlText.substring(xmlText.indexOf("<Root>")));
	}

	@Test
	void aQuoteInsideAQuotedCsvFieldIsDoubled() throws Exception {
		DataTable table = DataTableFactory.INSTANCE.createDataTable("Quotes");
		// The header itself holds quotes, so the header line is checked for doubling as well.
		DataTableFactory.INSTANCE.createDataColumn(table, "Say \"hi\"", String.class);
		DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "a \"b\"" });
		File csv = new File(dir, "out.csv");
		new ExportDataTableRunnable(table, csv.getPath(), ExportDataTableRunnable.getFormatFromFilename(csv.getName()), table.getRows()).run(null);
		// Each embedded quote is doubled and the whole field wrapped: a "b" becomes "a ""b"""
		// inside quotes.
		assertEquals("\"Say \"\"hi\"\"\"\r\n\"a \"\"b\"\"\"\r\n", read(csv));
		ByteArrayOutputStream delimited = new ByteArrayOutputStream();
		// With a single column no delimiter is written, so this stream can match the .csv file
		// byte for byte.
		new SaveAsDelimitedTextFileRunnable(delimited, table, table.getRows(), ";", "\"", true, "").run(null);
		assertEquals(read(csv), delimited.toString(StandardCharsets.UTF_8));
	}

	@Test
	void hierarchyXmlNestsEveryLevelWithTheAttributesOfTheLeaves() throws Exception {
		DataProvider provider = sampleProvider(8);
		LevelBasedHierarchy hierarchy = HierarchyFactory.createLevelBasedHierarchy("Hierarchy");
		for (String level : new String[] { "Region", "Country" }) {
			// Region and Country from the sample provider become the levels, in that order.
			QueryObject object = provider.getOutline().getQueryObjectByName(level);
			hierarchy.getLevels().add(HierarchyFactory.createLevel(object, object));
		}
		// Region is also added as an attribute; in the expected text it appears only on the
		// Country nodes.
		hierarchy.getAttributes().add(provider.getOutline().getQueryObjectByName("Region"));
		File file = new File(dir, "h.xml");
		new XMLHierarchyExporterRunnable(hierarchy,
				HierarchyFactory.createHierarchyNodeProvider(hierarchy, provider.createQueryExecutor(), null), file.getPath()).run(null);
		String text = read(file).replace("\r\n", "");
		// Europe holds Germany and USA and World holds France and Japan; each leaf carries its
		// Region, which equals its parent's caption.
		assertEquals("<Root><Node Caption=\"Europe\" Key=\"Europe\">"
				+ "<Node Caption=\"Germany\" Key=\"Germany\"><Attribute Name=\"Region\">Europe</Attribute></Node>"
				+ "<Node Caption=\"USA\" Key=\"USA\"><Attribute Name=\"Region\">Europe</Attribute></Node></Node>"
				+ "<Node Caption=\"World\" Key=\"World\">"
				+ "<Node Caption=\"France\" Key=\"France\"><Attribute Name=\"Region\">World</Attribute></Node>"
				+ "<Node Caption=\"Japan\" Key=\"Japan\"><Attribute Name=\"Region\">World</Attribute></Node></Node></Root>",
				text.substring(text.indexOf("<Root>")));
	}
}
