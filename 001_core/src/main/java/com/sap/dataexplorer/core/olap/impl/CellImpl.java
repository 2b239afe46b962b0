/*
 * Mutable cell of a cross table result, found by its ordinal in CrossTableImpl.getCellByOrdinal.
 * Value and formatted value stay null until set through the three-argument constructor or the
 * setters. The error flag and description are set separately, so a cell can report hasError true
 * with a null description.
 */
package com.sap.dataexplorer.core.olap.impl;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.olap.Cell;

import java.util.ArrayList;
import java.util.List;

public class CellImpl implements Cell {

	private int ordinal = 0;
	private String value = null;
	private String formattedValue = null;
	private boolean hasError = false;
	private String errorDescription = null;
	/**
	 * Starts empty and has no setter, and getProperties exposes it as List<? extends Property>,
	 * through which callers can add no element other than null.
	 */
	private List<Property> properties = new ArrayList<Property>();

	public CellImpl(int ordinal, String value, String formattedValue) {
		this.ordinal = ordinal;
		this.value = value;
		this.formattedValue = formattedValue;
	}

	public CellImpl() {
	}

	@Override
	public int getOrdinal() {
		return ordinal;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String getFormattedValue() {
		return formattedValue;
	}

	@Override
	public boolean hasError() {
		return hasError;
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	@Override
	public List<? extends Property> getProperties() {
		return properties;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFormattedValue(String formattedValue) {
		this.formattedValue = formattedValue;
	}

	public void setError(boolean hasError) {
		this.hasError = hasError;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
