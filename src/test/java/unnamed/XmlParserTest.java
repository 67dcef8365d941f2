package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

public class XmlParserTest {
	@Test
	public void startTagWithAttributesTextAndEndTag() throws Exception {
		XmlParser xml = new XmlParser(new StringReader(
				"<?xml version=\"1.0\"?><!-- map --><map width='4' name=\"a &amp; b\">\n <data>x &lt; y</data><tile gid=\"3\"/></map>"), 8);
		ParseEvent map = xml.next();
		assertEquals(64, map.getType());
		assertEquals("map", map.getName());
		assertEquals("4", map.getAttribute("width").getValue());
		assertEquals("a & b", map.getAttribute("name").getValue());
		assertNull(map.getAttribute("height"));
		assertEquals(256, xml.next().getType());
		assertEquals("data", xml.next().getName());
		ParseEvent text = xml.next();
		assertEquals(128, text.getType());
		assertEquals("x < y", text.getText());
		assertEquals(16, xml.next().getType());
		ParseEvent tile = xml.next();
		assertEquals("3", tile.getAttribute("gid").getValue());
		ParseEvent end = xml.next();
		assertEquals(16, end.getType());
		assertEquals("tile", end.getName());
		assertEquals("map", xml.next().getName());
		assertEquals(8, xml.next().getType());
	}
}
