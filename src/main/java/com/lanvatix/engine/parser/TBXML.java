/*
 * Builds a small element tree from XML bytes in one forward scan. The bytes are first decoded with
 * a charset taken from a UTF-8 BOM or the XML declaration. m_nPos is the shared cursor:
 * parseDocument reads from it, and parseTag moves it past each tag. Children are linked through
 * firstChild and nextSibling, with currentChild holding the last child added. The decoded string
 * is dropped after parsing, and only the tree is kept. The parser is lenient: any unterminated
 * construct runs to the end of the input.
 */
package com.lanvatix.engine.parser;

import java.nio.charset.Charset;

/**
 * 화면(폼) 파일의 XML 바이트를 읽어 만드는 작은 DOM.
 * 요소는 firstAttribute / firstChild / nextSibling 으로, 속성은 next 로 순회한다.
 * 속성값은 파일에 적힌 그대로 돌려주고(엔티티 변환 없음), 요소의 텍스트는 CDATA를 풀고 기본 엔티티를 변환한다.
 * 문자셋은 XML 선언의 encoding 을 따르고, 없으면 UTF-8 이다.
 */
public class TBXML
{
	public static class TBXMLAttribute
	{
		public String			name;
		public String			value;
		public TBXMLAttribute	next;
	}

	public static class TBXMLElement
	{
		public String			name;
		public String			text;
		public TBXMLAttribute	firstAttribute;
		public TBXMLElement		firstChild;
		public TBXMLElement		currentChild;
		public TBXMLElement		nextSibling;
		public TBXMLElement		previousSibling;
		public TBXMLElement		parentElement;
	}

	private TBXMLElement	m_oRootElement	= null;
	private String			m_sDocument		= null;
	private int				m_nPos			= 0;

	public TBXML(byte[] data, int length)
	{
		// With null data the root stays null.
		if (data == null)
			return;
		// A length out of range falls back to the whole array. For example, -1 parses every byte.
		if (length < 0 || length > data.length)
			length = data.length;

		m_sDocument = new String(data, 0, length, detectCharset(data, length));
		m_nPos = 0;
		parseDocument();
		m_sDocument = null;
	}

	public TBXMLElement rootXMLElement()
	{
		return m_oRootElement;
	}

	/** parent 의 자식 중 이름이 name 인 첫 요소. parent 가 null 이면 null. */
	public TBXMLElement childElement(String name, TBXMLElement parent)
	{
		if (parent == null || name == null)
			return null;

		TBXMLElement child = parent.firstChild;
		while (child != null)
		{
			if (name.equals(child.name))
				return child;
			child = child.nextSibling;
		}
		return null;
	}

	/** 요소의 속성값. 요소나 속성이 없으면 null. */
	public String valueOfAttributeForElement(String name, TBXMLElement element)
	{
		if (element == null || name == null)
			return null;

		TBXMLAttribute attribute = element.firstAttribute;
		while (attribute != null)
		{
			if (name.equals(attribute.name))
				return attribute.value;
			attribute = attribute.next;
		}
		return null;
	}

	public String textForElement(TBXMLElement element)
	{
		if (element == null || element.text == null)
			return "";
		return element.text;
	}

	public String elementName(TBXMLElement element)
	{
		if (element == null)
			return "";
		return element.name;
	}

	public boolean isElementName(TBXMLElement element, String name)
	{
		if (element == null || name == null)
			return false;
		return name.equals(element.name);
	}

	public String attributeName(TBXMLAttribute attribute)
	{
		if (attribute == null)
			return "";
		return attribute.name;
	}

	public String attributeValue(TBXMLAttribute attribute)
	{
		if (attribute == null)
			return "";
		return attribute.value;
	}

	public boolean isAttributeName(TBXMLAttribute attribute, String name)
	{
		if (attribute == null || name == null)
			return false;
		return name.equals(attribute.name);
	}

	/** "1", "true", "y", "yes" 이면 true. */
	public boolean attributeBoolValue(TBXMLAttribute attribute)
	{
		// A null attribute yields "", which gives false.
		String value = attributeValue(attribute).trim();
		return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y") || value.equalsIgnoreCase("yes");
	}

	/** 값의 첫 글자(바이트). 값이 비어 있으면 0. */
	public byte attributeByteValue(TBXMLAttribute attribute)
	{
		String value = attributeValue(attribute);
		if (value.length() == 0)
			return 0;
		// The cast keeps the low 8 bits of the char. For example, "A" gives 65.
		return (byte)value.charAt(0);
	}

	/** 정수값. 숫자가 아니면 0. */
	public int attributeIntValue(TBXMLAttribute attribute)
	{
		try
		{
			// Surrounding spaces are allowed, so " 12 " gives 12. Empty, decimal or overflowing
			// values throw NumberFormatException and return 0.
			return Integer.parseInt(attributeValue(attribute).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public void clear()
	{
		m_oRootElement = null;
		m_sDocument = null;
	}

	// ----------------------------------------------------------------------------------------
	// 파서

	private static Charset detectCharset(byte[] data, int length)
	{
		if (length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF)
			return Charset.forName("UTF-8");

		// XML 선언은 ASCII 범위이므로 ISO-8859-1 로 먼저 읽어 encoding 을 찾는다.
		String head = new String(data, 0, Math.min(length, 200), Charset.forName("ISO-8859-1"));
		if (head.startsWith("<?xml"))
		{
			int end = head.indexOf("?>");
			int pos = head.indexOf("encoding");
			// If the declaration end is not inside the head (end < 0), any encoding found is still
			// accepted.
			if (pos > 0 && (end < 0 || pos < end))
			{
				// Adding 8 skips the word "encoding", then the scan stops at the first quote of
				// either kind. For example, encoding="EUC-KR" gives the substring EUC-KR between
				// matching quotes.
				int q1 = pos + 8;
				while (q1 < head.length() && head.charAt(q1) != '"' && head.charAt(q1) != '\'')
					q1++;
				if (q1 < head.length())
				{
					int q2 = head.indexOf(head.charAt(q1), q1 + 1);
					if (q2 > q1)
					{
						try
						{
							return Charset.forName(head.substring(q1 + 1, q2).trim());
						}
						catch (Exception e)
						{
							// 모르는 문자셋은 UTF-8 로 읽는다.
						}
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	private void parseDocument()
	{
		String doc = m_sDocument;
		int len = doc.length();
		TBXMLElement current = null;

		// Each branch moves m_nPos forward, so the loop ends.
		while (m_nPos < len)
		{
			int lt = doc.indexOf('<', m_nPos);
			if (lt < 0)
			{
				// With current null, appendText drops text that lies outside any element.
				appendText(current, doc.substring(m_nPos), true);
				break;
			}
			if (lt > m_nPos)
				appendText(current, doc.substring(m_nPos, lt), true);

			if (doc.startsWith("<!--", lt))
			{
				int end = doc.indexOf("-->", lt + 4);
				// An unterminated comment consumes the rest of the document.
				m_nPos = (end < 0) ? len : end + 3;
			}
			else if (doc.startsWith("<![CDATA[", lt))
			{
				int end = doc.indexOf("]]>", lt + 9);
				if (end < 0) end = len;
				// CDATA content is appended without entity decoding. If it is unterminated, end is
				// len and m_nPos stays at len.
				appendText(current, doc.substring(lt + 9, end), false);
				m_nPos = Math.min(len, end + 3);
			}
			else if (doc.startsWith("<?", lt))
			{
				int end = doc.indexOf("?>", lt + 2);
				m_nPos = (end < 0) ? len : end + 2;
			}
			else if (doc.startsWith("<!", lt))
			{
				m_nPos = skipDeclaration(doc, lt + 2);
			}
			else if (lt + 1 < len && doc.charAt(lt + 1) == '/')
			{
				// The closing tag's name is not compared, so each closing tag pops exactly one
				// level.
				int end = doc.indexOf('>', lt + 2);
				m_nPos = (end < 0) ? len : end + 1;
				if (current != null)
				{
					// Text is trimmed only when the element closes. For example, "<a> x<b/>y </a>"
					// gives a the text "xy", because pieces before and after children are joined.
					if (current.text != null)
						current.text = current.text.trim();
					current = current.parentElement;
				}
			}
			else
			{
				TBXMLElement element = new TBXMLElement();
				// parseTag moves m_nPos past the tag.
				boolean bClosed = parseTag(doc, lt + 1, element);
				addElement(current, element);
				// Only an open tag becomes the parent of what follows; a self-closing tag stays a
				// leaf.
				if (!bClosed)
					current = element;
			}
		}
	}

	/**
	 * Counting brackets means a '>' inside "[ ... ]" does not end the declaration. The return
	 * value is the index after the ending '>'.
	 */
	private int skipDeclaration(String doc, int pos)
	{
		// <!DOCTYPE ... [ ... ]> 형태의 내부 선언까지 건너뛴다.
		int depth = 0;
		int len = doc.length();
		while (pos < len)
		{
			char c = doc.charAt(pos++);
			if (c == '[') depth++;
			else if (c == ']') depth--;
			else if (c == '>' && depth <= 0) return pos;
		}
		return len;
	}

	private void addElement(TBXMLElement parent, TBXMLElement element)
	{
		element.parentElement = parent;
		if (parent == null)
		{
			// 최상위 요소는 첫 번째 것만 루트가 된다.
			if (m_oRootElement == null)
				m_oRootElement = element;
			return;
		}
		if (parent.firstChild == null)
			parent.firstChild = element;
		else
		{
			// Linking after currentChild appends in constant time and keeps children in document
			// order.
			parent.currentChild.nextSibling = element;
			element.previousSibling = parent.currentChild;
		}
		parent.currentChild = element;
	}

	private void appendText(TBXMLElement element, String text, boolean decode)
	{
		if (element == null || text.length() == 0)
			return;
		if (decode)
			text = decodeEntities(text);
		// Pieces are joined in order. For example, "a&amp;" followed by CDATA "<b>" gives "a&<b>".
		element.text = (element.text == null) ? text : element.text + text;
	}

	/** 태그 이름과 속성을 읽는다. "/>" 로 끝나면 true. */
	private boolean parseTag(String doc, int pos, TBXMLElement element)
	{
		int len = doc.length();
		int start = pos;
		// The name stops at whitespace, '>' or '/', so "<br/>" gives "br".
		while (pos < len && !isSpace(doc.charAt(pos)) && doc.charAt(pos) != '>' && doc.charAt(pos) != '/')
			pos++;
		element.name = doc.substring(start, pos);

		TBXMLAttribute last = null;
		while (pos < len)
		{
			char c = doc.charAt(pos);
			if (isSpace(c))
			{
				pos++;
				continue;
			}
			if (c == '>')
			{
				m_nPos = pos + 1;
				return false;
			}
			if (c == '/')
			{
				// A '/' anywhere between attributes marks the tag self-closing and skips to the
				// next '>'.
				int end = doc.indexOf('>', pos);
				m_nPos = (end < 0) ? len : end + 1;
				return true;
			}

			int nameStart = pos;
			while (pos < len && !isSpace(doc.charAt(pos)) && doc.charAt(pos) != '=' && doc.charAt(pos) != '>' && doc.charAt(pos) != '/')
				pos++;
			TBXMLAttribute attribute = new TBXMLAttribute();
			attribute.name = doc.substring(nameStart, pos);
			// An attribute with no '=', such as disabled, keeps the value "".
			attribute.value = "";

			while (pos < len && isSpace(doc.charAt(pos)))
				pos++;
			if (pos < len && doc.charAt(pos) == '=')
			{
				pos++;
				while (pos < len && isSpace(doc.charAt(pos)))
					pos++;
				if (pos < len && (doc.charAt(pos) == '"' || doc.charAt(pos) == '\''))
				{
					char quote = doc.charAt(pos);
					int end = doc.indexOf(quote, pos + 1);
					if (end < 0) end = len;
					// Quoted values are kept raw, without entity decoding.
					attribute.value = doc.substring(pos + 1, end);
					pos = Math.min(len, end + 1);
				}
				else
				{
					int valueStart = pos;
					// An unquoted value ends only at whitespace or '>'. For example, a=1/> gives
					// "1/", and the tag then stays open.
					while (pos < len && !isSpace(doc.charAt(pos)) && doc.charAt(pos) != '>')
						pos++;
					attribute.value = doc.substring(valueStart, pos);
				}
			}

			if (attribute.name.length() > 0)
			{
				if (last == null)
					element.firstAttribute = attribute;
				else
					last.next = attribute;
				last = attribute;
			}
			else
				pos++;
		}
		// Reaching the end inside a tag treats the element as closed.
		m_nPos = len;
		return true;
	}

	private static boolean isSpace(char c)
	{
		return c == ' ' || c == '\t' || c == '\r' || c == '\n';
	}

	private static String decodeEntities(String text)
	{
		// Text without '&' is returned unchanged.
		if (text.indexOf('&') < 0)
			return text;

		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			int semi = (c == '&') ? text.indexOf(';', i) : -1;
			// The ';' must lie within 10 characters of the '&'. Otherwise the '&' is copied
			// literally.
			if (semi > i && semi - i <= 10)
			{
				String ent = text.substring(i + 1, semi);
				String rep = null;
				if (ent.equals("lt")) rep = "<";
				else if (ent.equals("gt")) rep = ">";
				else if (ent.equals("amp")) rep = "&";
				else if (ent.equals("quot")) rep = "\"";
				else if (ent.equals("apos")) rep = "'";
				else if (ent.startsWith("#"))
				{
					try
					{
						// "&#x41;" and "&#65;" both give "A". An invalid code point makes toChars
						// throw, and the entity is kept as written.
						int code = ent.startsWith("#x") || ent.startsWith("#X")
								? Integer.parseInt(ent.substring(2), 16) : Integer.parseInt(ent.substring(1));
						rep = new String(Character.toChars(code));
					}
					catch (Exception e)
					{
						rep = null;
					}
				}
				if (rep != null)
				{
					sb.append(rep);
					i = semi + 1;
					continue;
				}
			}
			// Unknown entities such as "&nbsp;" are copied character by character.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}
}
