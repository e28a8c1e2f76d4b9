/*
 * Parses small in-memory XML documents with TBXML and walks the element tree through the
 * firstChild, nextSibling, firstAttribute and next links, checking names, typed attribute reads
 * and element text. The constructor takes the bytes and their length, and the declared encoding
 * decides how those bytes become characters.
 */
package com.lanvatix.engine.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.Charset;

/**
 * 폼 파일 XML 의 요소/속성 순회와 문자셋, 텍스트(CDATA, 엔티티) 처리.
 */
public class TBXMLTest
{
	@Test
	public void walksElementsAndAttributesInFileOrder()
	{
		// The declaration and comment before MAP are skipped, so MAP is the root; attribute values
		// may use either quote style.
		String xml = "<?xml version=\"1.0\"?>\n<!-- form -->\n<MAP><A x='1' y=\"true\"/><B><C name=\"c1\"/><C name=\"c2\">t</C></B></MAP>";
		byte[] bytes = xml.getBytes(Charset.forName("UTF-8"));
		TBXML tbxml = new TBXML(bytes, bytes.length);

		TBXML.TBXMLElement root = tbxml.rootXMLElement();
		assertEquals("MAP", tbxml.elementName(root));
		TBXML.TBXMLElement a = root.firstChild;
		assertTrue(tbxml.isElementName(a, "A"));
		assertEquals(1, tbxml.attributeIntValue(a.firstAttribute));
		assertTrue(tbxml.attributeBoolValue(a.firstAttribute.next));
		// A has exactly two attributes, in the order written.
		assertNull(a.firstAttribute.next.next);

		TBXML.TBXMLElement b = tbxml.childElement("B", root);
		assertEquals(a.nextSibling, b);
		assertEquals("c1", tbxml.valueOfAttributeForElement("name", b.firstChild));
		assertEquals("c2", tbxml.valueOfAttributeForElement("name", b.firstChild.nextSibling));
		assertEquals("t", tbxml.textForElement(b.firstChild.nextSibling));
		assertNull(b.nextSibling);
		// An empty name matches no child, and a missing attribute gives null rather than an empty
		// string.
		assertNull(tbxml.childElement("", root));
		assertNull(tbxml.valueOfAttributeForElement("missing", b));
	}

	@Test
	public void readsDeclaredCharsetAndKeepsScriptText()
	{
		String xml = "<?xml version=\"1.0\" encoding=\"EUC-KR\"?><M t=\"a &lt; b\"><S><![CDATA[if a < b then x = \"가\" end]]></S><T>1 &amp;&lt; 2</T></M>";
		// Encoded as EUC-KR, so the Korean character in the CDATA comes back right only if the
		// declared charset is honoured.
		byte[] bytes = xml.getBytes(Charset.forName("EUC-KR"));
		TBXML tbxml = new TBXML(bytes, bytes.length);

		TBXML.TBXMLElement root = tbxml.rootXMLElement();
		// 속성값은 적힌 그대로, 텍스트는 CDATA 를 풀고 엔티티를 바꾼다.
		assertEquals("a &lt; b", tbxml.attributeValue(root.firstAttribute));
		assertEquals("if a < b then x = \"가\" end", tbxml.textForElement(tbxml.childElement("S", root)));
		assertEquals("1 &< 2", tbxml.textForElement(tbxml.childElement("T", root)));
		// The byte reader gives the first byte of the raw value, 'a'; that value is not "true", so
		// it reads as false.
		assertEquals((byte)'a', tbxml.attributeByteValue(root.firstAttribute));
		assertFalse(tbxml.attributeBoolValue(root.firstAttribute));
	}
}
