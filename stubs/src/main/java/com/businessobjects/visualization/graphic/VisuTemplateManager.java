/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads templates from a template file: a &lt;templates&gt; element holding &lt;template id=".." name=".."/&gt;
 * elements.
 */
public class VisuTemplateManager {
	private final List<VisuTemplate> templates = new ArrayList<VisuTemplate>();

	/**
	 * Adds the templates of the given file; a null stream adds none.
	 */
	public void read(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("template");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				templates.add(new VisuTemplate(element.getAttribute("id"), element.getAttribute("name")));
			}
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("Cannot read the templates", e);
		}
	}

	public VisuTemplate[] getTemplateList() {
		return templates.toArray(new VisuTemplate[0]);
	}

	/**
	 * @return the template with the given id, null if there is none
	 */
	public VisuTemplate get(String id) {
		for (VisuTemplate template : templates) {
			if (template.getId().equals(id)) {
				return template;
			}
		}
		return null;
	}
}
