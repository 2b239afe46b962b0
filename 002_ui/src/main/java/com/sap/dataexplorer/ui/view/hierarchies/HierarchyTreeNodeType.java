/*
 * Display states of a hierarchy node; GREY and ERROR change the label colour.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

public enum HierarchyTreeNodeType {
	DEFAULT, GREY, ERROR;
}
