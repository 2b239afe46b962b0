/*
 * Exports a hierarchy to an XML file as nested Node elements under one Root element, as a job that
 * reports progress. run allows a null monitor, turns any failure from exportToXML into an
 * InvocationTargetException, and always ends the task. exportToXML opens the file and the UTF-8
 * stream writer, then hands off to fillHierarchyNodes. That method walks depth first: it asks the
 * provider for the children of each node's path and writes each child fully, including its
 * subtree, before moving to the next sibling.
 */
package com.sap.dataexplorer.ui.exporters;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.hierarchies.Hierarchy;
import com.sap.dataexplorer.core.hierarchies.HierarchyHelper;
import com.sap.dataexplorer.core.hierarchies.HierarchyNode;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeProvider;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeResult;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DefaultProgressMonitor;
import com.sap.dataexplorer.ui.internal.Messages;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class XMLHierarchyExporterRunnable implements IRunnableWithProgress {

	private Hierarchy hierarchy = null;
	private HierarchyNodeProvider hierarchyNodeProvider = null;
	private String fileName = null;
	
	private static final String CRLF  = "\r\n";
	private static final String XML_ENCODING = "UTF-8";
	
	public XMLHierarchyExporterRunnable(Hierarchy hierarchy, HierarchyNodeProvider hierarchyNodeProvider, String fileName) {
		super();
		this.hierarchy = hierarchy;
		this.hierarchyNodeProvider = hierarchyNodeProvider;
		this.fileName = fileName;
	}
	
	public void run(IProgressMonitor monitor)
		throws InvocationTargetException, InterruptedException {
		
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		// The total is given as UNKNOWN because the node count is not known until the provider has
		// been queried level by level.
		monitor.beginTask(Messages.DATA_EXPLORER_HIERARCHIES_XML_EXPORTER_PROGRESS, IProgressMonitor.UNKNOWN);
		try {
			exportToXML(monitor);
		}
		catch (Exception e) {
			// Wrapping is how IRunnableWithProgress reports failures, so the caller gets
			// DataProviderException, IOException and XMLStreamException through one type.
			throw new InvocationTargetException(e);
		}
		finally {
			monitor.done();
		}
	}
	
	protected void exportToXML(IProgressMonitor monitor) 
		throws DataProviderException, IOException, XMLStreamException{
		
		OutputStream os = null;
		XMLStreamWriter writer = null;
		try {
			os = new FileOutputStream(fileName);		
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			writer = factory.createXMLStreamWriter(os, XML_ENCODING);
			writer.writeStartDocument("1.0");
			writer.writeStartElement("Root");
			// Writing CRLF as character data puts each element on its own line, because the stream
			// writer adds no line breaks of its own.
			writer.writeCharacters(CRLF);
			// A null node starts the walk before any node exists, so the first provider call
			// returns the top level.
			fillHierarchyNodes(writer, null, monitor);
			writer.writeEndElement();
			writer.writeEndDocument();
		}
		finally {
			// the writer may still hold buffered output, so it is closed before the stream
			if (writer != null) {
				writer.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}
	
	private void fillHierarchyNodes(XMLStreamWriter writer, HierarchyNode currentNode, IProgressMonitor monitor) 
		throws DataProviderException, IOException, XMLStreamException {
		
		// Returning on cancellation still lets every caller close its open Node and the Root
		// element, so a cancelled export leaves a partial but well-formed file.
		if (monitor.isCanceled()) {
			return;
		}
		
		List<HierarchyNode> currentPath = HierarchyHelper.getPath(currentNode);
		// Child fetches report to their own monitor, not to the export monitor, so they never mark
		// the export as cancelled or done.
		HierarchyNodeResult result = hierarchyNodeProvider.getChildrenNodes(currentPath, new DefaultProgressMonitor(), -1);
		for (HierarchyNode hierarchyNode : result.getHierarchyNodes()) {
			
			writer.writeStartElement("Node");
			writer.writeAttribute("Caption",DataTableHelper.formatValue(hierarchyNode.getCaptionValue()));
			writer.writeAttribute("Key",DataTableHelper.formatValue(hierarchyNode.getKeyValue()));
			writer.writeCharacters(CRLF);
			if (hierarchyNode.getAttributeValues() != null) {
				// Attribute values are matched to the hierarchy's attributes by position, so the
				// node's value array needs at least as many entries as the attribute list.
				for (int i = 0; i < hierarchy.getAttributes().size(); i++) {
					writer.writeStartElement("Attribute");
					writer.writeAttribute("Name", ((QueryObject) hierarchy.getAttributes().get(i)).getCaption());
					writer.writeCharacters(DataTableHelper.formatValue(hierarchyNode.getAttributeValues()[i]));
					writer.writeEndElement();
					writer.writeCharacters(CRLF);
				}
			}
			// The recursion comes before the end tag, so each node's children are nested inside
			// its Node element.
			fillHierarchyNodes(writer, hierarchyNode, monitor);
			writer.writeEndElement();
			writer.writeCharacters(CRLF);
			
			if (monitor.isCanceled()) {
				return;
			}
		}
	}
}
