package com.lordavia.utils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of every "app" element of a parsed document, in document order, into a list of
 * strings.
 */
public class AppsSAXParserHandler extends DefaultHandler {

	private String appDir;

	private ArrayList<String> appArray;

	@Override
	public void startDocument() throws SAXException {
		appArray = new ArrayList<String>();
	}

	@Override
	public void startElement(String namespaceURI, String lName,
			String qName, Attributes attrs) throws SAXException {
		// Any opening tag clears the buffer, so an "app" element with child elements keeps only
		// the text after its last inner opening tag.
		this.appDir = "";
	}

	@Override
	public void endElement(String namespaceURI, String lName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, lName, qName);
		if (qName.equals("app")) {

			// Each closing "app" tag adds the current buffer, so two equal entries produce two
			// items.
			appArray.add(appDir.trim());
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The parser may split one text run over several calls, so each piece is appended rather
		// than replacing the buffer, and the whole text is trimmed when the element ends.
		appDir += new String(ch, start, length);
	}

	/**
	 * Returns null until a document has been parsed, because the list is only created in
	 * startDocument.
	 */
	public ArrayList<String> getMessageArray() {
		return appArray;
	}

}
