/*
 * Turns a CSV file into a DataTable through DataTableFactory: the header line fixes one column and
 * one Java type per field, then each later non-blank line becomes one row converted with those
 * types. toClass runs once per column and toValue once per cell, so both must handle the same set
 * of classes.
 */
package com.sap.dataexplorer.example;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;

/**
 * Reads a comma-separated file into a data table. The first line gives each column as name:Type, with the
 * types String, Integer, Long, Double, BigDecimal, Date (yyyy-MM-dd) and Timestamp (yyyy-MM-dd HH:mm:ss);
 * an empty value is null.
 */
public final class CsvFile {
	private CsvFile() {
	}

	public static DataTable read(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		// The table is named after the file's bare name, without its directory.
		DataTable dataTable = DataTableFactory.INSTANCE.createDataTable(file.getName());
		String[] header = lines.get(0).split(",");
		Class<?>[] types = new Class<?>[header.length];
		for (int i = 0; i < header.length; i++) {
			String[] nameAndType = header[i].trim().split(":");
			// A field with no colon, such as "city", becomes a String column, and "age:Integer"
			// gives Integer.class; an unknown type name also falls back to String.
			types[i] = toClass(nameAndType.length > 1 ? nameAndType[1] : "String");
			DataTableFactory.INSTANCE.createDataColumn(dataTable, nameAndType[0], types[i]);
		}
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank()) {
				continue;
			}
			// Limit -1 keeps trailing empty fields, so "a,," yields three texts rather than one,
			// and the empty ones become null.
			String[] texts = line.split(",", -1);
			Object[] values = new Object[types.length];
			// A row shorter than the header leaves its remaining values null; fields beyond the
			// header are dropped.
			for (int i = 0; i < types.length && i < texts.length; i++) {
				// A malformed number or date makes valueOf throw an IllegalArgumentException,
				// which aborts the whole read.
				values[i] = texts[i].isBlank() ? null : toValue(types[i], texts[i].trim());
			}
			DataTableFactory.INSTANCE.createDataRow(dataTable, values);
		}
		return dataTable;
	}

	private static Class<?> toClass(String type) {
		// Trimming lets a header such as "age : Integer" match, since only the whole field was
		// trimmed before the split.
		switch (type.trim()) {
		case "Integer": return Integer.class;
		case "Long": return Long.class;
		case "Double": return Double.class;
		case "BigDecimal": return BigDecimal.class;
		case "Date": return Date.class;
		case "Timestamp": return Timestamp.class;
		default: return String.class;
		}
	}

	private static Object toValue(Class<?> type, String text) {
		if (type == Integer.class) return Integer.valueOf(text);
		if (type == Long.class) return Long.valueOf(text);
		if (type == Double.class) return Double.valueOf(text);
		if (type == BigDecimal.class) return new BigDecimal(text);
		if (type == Date.class) return Date.valueOf(text);
		if (type == Timestamp.class) return Timestamp.valueOf(text);
		return text;
	}
}
