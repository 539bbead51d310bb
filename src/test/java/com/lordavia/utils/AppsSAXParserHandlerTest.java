/*
 * Tests AppsSAXParserHandler both through a real SAX parse and by calling its callbacks by hand.
 */
package com.lordavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class AppsSAXParserHandlerTest {

	@Test
	public void collectsTheTextOfEveryAppInOrderKeepingRepeats() throws Exception {
		AppsSAXParserHandler handler = new AppsSAXParserHandler();
		assertNull(handler.getMessageArray());
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
				"<apps><app> b </app><name>x</name><app>a</app><app>b</app></apps>")), handler);
		// Expects the text of each app element trimmed, the name element skipped, and the repeated
		// b kept in document order.
		assertEquals(Arrays.asList("b", "a", "b"), handler.getMessageArray());
	}

	@Test
	public void joinsTextSplitOverSeveralCalls() throws Exception {
		AppsSAXParserHandler handler = new AppsSAXParserHandler();
		handler.startDocument();
		handler.startElement("", "app", "app", null);
		handler.characters("ab".toCharArray(), 0, 2);
		// Offset 1 and length 2 pass only cd out of xcd, so the expected abcd shows that the
		// pieces are appended, not replaced.
		handler.characters("xcd".toCharArray(), 1, 2);
		handler.endElement("", "app", "app");
		assertEquals(Arrays.asList("abcd"), handler.getMessageArray());
	}
}
