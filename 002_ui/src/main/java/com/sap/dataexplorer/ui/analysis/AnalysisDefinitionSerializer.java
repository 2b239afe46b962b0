/*
 * Converts analysis definitions to and from an XML string using StAX. Writing emits one
 * AnalysisDefinition element per definition under an AnalysisDefinitions root. Each has
 * Dimensions, Measures, Facets, an empty Filters and a Renderer child, with CRLF text between
 * tags. Reading scans for AnalysisDefinition start tags and hands the reader to
 * parseAnalysisDefinition, which consumes events up to the matching end tag. Facet values pass
 * through parseValues and deserializeValue, which rebuild typed objects from a Type attribute
 * holding the simple class name.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.ui.filter.FacetDefinition;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class AnalysisDefinitionSerializer {
	private static final String CRLF = "\r\n"; //$NON-NLS-1$
	/**
	 * Namespace URI given to every attribute lookup, matching the writer, which emits attributes
	 * without a namespace.
	 */
	private static final String NS = ""; //$NON-NLS-1$
	
	/**
	 * Serializes the given analysis definition to an XML string.
	 * 
	 * @param analysisDefinition the analysis definition to serialize
	 * 
	 * @return the XML string containing the specified analysis definition
	 * 
	 * @throws XMLStreamException if writing the XML fails
	 * @throws IOException declared for I/O errors during serialization
	 */
	public static String serializeAnalysisDefinition(AnalysisDefinition analysisDefinition) throws XMLStreamException, IOException {
		// Wraps the definition in a one-element list, so the output still has the
		// AnalysisDefinitions root and reading it back yields a list of one.
		return serializeAnalysisDefinitions(Collections.singletonList(analysisDefinition));
	}

	/**
	 * Serializes the given list of analysis definitions to an XML string.
	 * 
	 * @param analysisDefinitions the list of analysis definitions to serialize
	 * 
	 * @return the XML string containing the specified list of analysis definitions
	 * 
	 * @throws XMLStreamException if writing the XML fails
	 * @throws IOException declared for I/O errors during serialization
	 */
	public static String serializeAnalysisDefinitions(List<AnalysisDefinition> analysisDefinitions) throws XMLStreamException, IOException {
		XMLOutputFactory factory = XMLOutputFactory.newInstance();
		StringWriter stringWriter = new StringWriter();

		XMLStreamWriter writer = factory.createXMLStreamWriter(stringWriter);
		// The CRLF text nodes are only line breaks for readability. The parser passes over
		// character events outside the elements it reads.
		writer.writeStartDocument("1.0"); //$NON-NLS-1$
		writer.writeCharacters(CRLF);
		writer.writeStartElement("AnalysisDefinitions"); //$NON-NLS-1$
		writer.writeCharacters(CRLF);
		
		for (AnalysisDefinition analysisDefinition : analysisDefinitions) {
			writer.writeStartElement("AnalysisDefinition"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			
			writer.writeStartElement("Dimensions"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);

			for(String queryObjectName : analysisDefinition.getDimensionQueryObjectNames()) {
				writer.writeStartElement("Dimension"); //$NON-NLS-1$
				writer.writeAttribute("Name", queryObjectName); //$NON-NLS-1$
				writer.writeEndElement();		
				writer.writeCharacters(CRLF);
			}
			
			writer.writeEndElement();		
			writer.writeCharacters(CRLF);

			writer.writeStartElement("Measures"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			
			for(MeasureDefinition measureDefinition : analysisDefinition.getMeasureDefinitions()) {
				writer.writeStartElement("Measure"); //$NON-NLS-1$
				writer.writeAttribute("Name", measureDefinition.getQueryObjectName()); //$NON-NLS-1$
				// Requires a non-null aggregation function, since name() is called on it. The
				// parser maps the text back with AggregationFunction.valueOf.
				writer.writeAttribute("AggregationFunction", measureDefinition.getAggregationFunction().name()); //$NON-NLS-1$
				
				// Sort direction is optional. The attribute is left out when it is null, and the
				// parser turns a missing attribute back into null.
				if(measureDefinition.getSortDirection() != null)
					writer.writeAttribute("SortDirection", measureDefinition.getSortDirection().name()); //$NON-NLS-1$
				
				writer.writeEndElement();		
				writer.writeCharacters(CRLF);
			}
			
			writer.writeEndElement();		
			writer.writeCharacters(CRLF);

			writer.writeStartElement("Facets"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);
			
			for(FacetDefinition facetDefinition : analysisDefinition.getFacetDefinitions()){
				writer.writeStartElement("Facet"); //$NON-NLS-1$
				writer.writeAttribute("Name", facetDefinition.getQueryObjectName()); //$NON-NLS-1$
				// Written as the text true or false. The parser treats anything other than exactly
				// true as false.
				writer.writeAttribute("ExcludeValues", String.valueOf(facetDefinition.isExcludeSelectedValues())); //$NON-NLS-1$
				writer.writeCharacters(CRLF);
				writer.writeStartElement("Values"); //$NON-NLS-1$
				writer.writeCharacters(CRLF);
				
				for(Object value : facetDefinition.getSelectedValues()){
					serializeValue(writer, value);
					writer.writeCharacters(CRLF);
				}
				
				writer.writeEndElement();
				writer.writeCharacters(CRLF);
				writer.writeEndElement();		
				
				writer.writeCharacters(CRLF);
			}
			
			writer.writeEndElement();		
			writer.writeCharacters(CRLF);
			
			// Always written empty: the definition's filter node is not serialized, and the parser
			// ignores Filter elements.
			writer.writeStartElement("Filters"); //$NON-NLS-1$
			writer.writeCharacters(CRLF);

			writer.writeEndElement();		
			writer.writeCharacters(CRLF);
			
			writer.writeStartElement("Renderer"); //$NON-NLS-1$
			// writeCharacters escapes markup characters in the state text, so getElementText on
			// the reading side returns the same string.
			writer.writeAttribute("Name", analysisDefinition.getRendererName()); //$NON-NLS-1$
			writer.writeCharacters(analysisDefinition.getRendererState());
			writer.writeEndElement();		
			writer.writeCharacters(CRLF);
			
			writer.writeEndElement();		
			writer.writeCharacters(CRLF);
		}
		
		writer.writeEndElement();
		writer.writeEndDocument();
		
		return stringWriter.toString();
	}

	/**
	 * A null value gets IsNull set to true and no Type attribute. Any other value gets its simple
	 * class name as Type and String.valueOf as text; for example, Integer 42 becomes Type Integer
	 * with text 42.
	 */
	private static void serializeValue(XMLStreamWriter writer, Object value) throws IOException, XMLStreamException {
		writer.writeStartElement("Value"); //$NON-NLS-1$
		
		if(value == null)
			writer.writeAttribute("IsNull", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		else
			writer.writeAttribute("Type", value.getClass().getSimpleName()); //$NON-NLS-1$
			
		writer.writeCharacters(String.valueOf(value));
		writer.writeEndElement();		
	}

	/**
	 * Returns null as soon as IsNull is true, leaving the reader on the start tag; parseValues
	 * then steps over the leftover text and end tag as ordinary events. Otherwise getElementText
	 * reads the text, moving the reader to the Value end tag. The text is converted by the
	 * recorded simple name; for example, Type Long with text 7 gives Long 7.
	 */
	private static Object deserializeValue(XMLStreamReader xmlReader) throws IOException, XMLStreamException {
		boolean isNull = Boolean.valueOf("true".equals(xmlReader.getAttributeValue(NS, "IsNull"))); //$NON-NLS-1$ //$NON-NLS-2$
		
		if(isNull)
			return null;
		
		String type = xmlReader.getAttributeValue(NS, "Type"); //$NON-NLS-1$
		String strValue = xmlReader.getElementText();
		Object value = null;
		
		// Matching is by simple class name only. The numeric, Timestamp and Date parsers throw on
		// text they cannot read, and nothing here catches that, so one bad value stops the whole
		// deserialization.
		if("String".equals(type)) value = strValue; //$NON-NLS-1$
		else if("Short".equals(type)) value = Short.valueOf(strValue); //$NON-NLS-1$
		else if("Byte".equals(type)) value = Byte.valueOf(strValue); //$NON-NLS-1$
		else if("Integer".equals(type)) value = Integer.valueOf(strValue); //$NON-NLS-1$
		else if("Long".equals(type)) value = Long.valueOf(strValue); //$NON-NLS-1$
		else if("Float".equals(type)) value = Float.valueOf(strValue); //$NON-NLS-1$
		else if("Double".equals(type)) value = Double.valueOf(strValue); //$NON-NLS-1$
		else if("BigDecimal".equals(type)) value = new BigDecimal(strValue); //$NON-NLS-1$
		else if("BigInteger".equals(type)) value = new BigInteger(strValue); //$NON-NLS-1$
		else if("Boolean".equals(type)) value = Boolean.valueOf(strValue); //$NON-NLS-1$
		else if("Timestamp".equals(type)) value = Timestamp.valueOf(strValue); //$NON-NLS-1$
		else if("Date".equals(type)) value = Date.valueOf(strValue); //$NON-NLS-1$
		else {
			System.out.println("Unsupported type: " + type); //$NON-NLS-1$
			// Unknown types are kept as their text
			value = strValue;
		}
		
		return value;
	}

	/**
	 * Walks the whole document and builds one definition per AnalysisDefinition start tag found at
	 * any depth. The root and other elements are skipped, so input without such tags yields an
	 * empty list.
	 */
	public static List<AnalysisDefinition> deserializeAnalysisDefinitions(String xml) throws XMLStreamException, IOException {
		List<AnalysisDefinition> analysisDefinitions = new ArrayList<AnalysisDefinition>();
		
		StringReader stringReader = new StringReader(xml);
		
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Turns off DTD processing and external entity resolution, so parsing reads only the given
		// string.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader xmlReader = factory.createXMLStreamReader(stringReader);
		
		while(true) {
			int event = xmlReader.next();
			
			if (event == XMLStreamConstants.START_ELEMENT) {
				String localName = xmlReader.getLocalName();
				
				if(localName.equals("AnalysisDefinition")) { //$NON-NLS-1$
					// Parse analysis definition
					AnalysisDefinition analysisDefinition = parseAnalysisDefinition(xmlReader, xml);
					
					// Add to analysis definitions list
					analysisDefinitions.add(analysisDefinition);
				}
			} else if (event == XMLStreamConstants.END_DOCUMENT)
				break;	
		}
		
		return analysisDefinitions;
	}

	/**
	 * Expects the reader just past an AnalysisDefinition start tag and consumes events up to its
	 * end tag, where the caller's loop resumes. Children are matched by local name at any depth,
	 * so the Dimensions, Measures and Facets wrappers need no handling of their own.
	 */
	public static AnalysisDefinition parseAnalysisDefinition(XMLStreamReader xmlReader, String xml) throws XMLStreamException, IOException {
		AnalysisDefinition analysisDefinition = new AnalysisDefinition();
		
		while(true) {
			int event = xmlReader.next();

			if(event == XMLStreamConstants.START_ELEMENT) {
				String localName = xmlReader.getLocalName();
				
				if(localName.equals("Dimension")) //$NON-NLS-1$
					analysisDefinition.getDimensionQueryObjectNames().add(xmlReader.getAttributeValue(NS, "Name")); //$NON-NLS-1$
				else if(localName.equals("Measure")) { //$NON-NLS-1$
					String name = xmlReader.getAttributeValue(NS, "Name"); //$NON-NLS-1$
					String aggregationFunction = xmlReader.getAttributeValue(NS, "AggregationFunction"); //$NON-NLS-1$
					String sortDirection = xmlReader.getAttributeValue(NS, "SortDirection"); //$NON-NLS-1$
					
					// valueOf throws if AggregationFunction is missing or not an enum constant
					// name, and so does an unknown SortDirection. Either one aborts
					// deserialization.
					MeasureDefinition measureDefinition = new MeasureDefinition(name, AggregationFunction.valueOf(aggregationFunction), (sortDirection != null ? SortDirection.valueOf(sortDirection) : null));
					analysisDefinition.getMeasureDefinitions().add(measureDefinition);

				} else if(localName.equals("Facet")) { //$NON-NLS-1$
					String name = xmlReader.getAttributeValue(NS, "Name"); //$NON-NLS-1$
					boolean excludeValues = Boolean.valueOf("true".equals(xmlReader.getAttributeValue(NS, "ExcludeValues"))); //$NON-NLS-1$ //$NON-NLS-2$
					// parseValues reads up to the Facet end tag, so the Values wrapper and its
					// Value children are consumed there and never reach this loop.
					Object[] values = parseValues(xmlReader, "Facet"); //$NON-NLS-1$

					FacetDefinition facetDefinition = new FacetDefinition(name, values, excludeValues);
					analysisDefinition.getFacetDefinitions().add(facetDefinition);
				} else if(localName.equals("Filter")) { //$NON-NLS-1$
					// Filters are not parsed
				}
				else if(localName.equals("Renderer")) { //$NON-NLS-1$
					String name = xmlReader.getAttributeValue(NS, "Name"); //$NON-NLS-1$
					// getElementText leaves the reader on the Renderer end tag. An empty Renderer
					// element yields an empty string rather than null.
					String state = xmlReader.getElementText();

					analysisDefinition.setRendererName(name);
					analysisDefinition.setRendererState(state);
				} else {
					// Other elements are ignored
				}
			} else if((event == XMLStreamConstants.END_ELEMENT) && xmlReader.getLocalName().equals("AnalysisDefinition")) { //$NON-NLS-1$
				// Stops at this definition's own end tag, so the next AnalysisDefinition start tag
				// is picked up by the outer loop.
				break;
			} else if(event == XMLStreamConstants.END_DOCUMENT) {
				break;
			} else { 
				// Other events are ignored
			}
		}
		
		return analysisDefinition;
	}
	
	/**
	 * Collects the Value elements up to the end tag named endTag and returns them in document
	 * order, with null entries for IsNull values. A facet with no values gives an empty array.
	 */
	private static Object[] parseValues(XMLStreamReader xmlReader, String endTag) throws XMLStreamException, IOException {
		List<Object> values = new ArrayList<Object>();
		
		while(true) {
			int event = xmlReader.next();

			if(event == XMLStreamConstants.START_ELEMENT) {
				String localName = xmlReader.getLocalName();

				if(localName.equals("Value")) { //$NON-NLS-1$
					Object value = deserializeValue(xmlReader);
					values.add(value);
				} else {
					// Other elements are ignored
				}
			} else if((event == XMLStreamConstants.END_ELEMENT) && xmlReader.getLocalName().equals(endTag)) {
				break;
			} 
			else if(event == XMLStreamConstants.END_DOCUMENT)
				break;
		}
		
		return values.toArray();
	}
}
