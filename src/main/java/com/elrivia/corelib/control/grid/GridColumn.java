/*
 * Holds one grid column's layout built from parsed XML: a width, a sub-column info object and up
 * to three headers for the top, body and foot bands. createXmlChilds walks a column element's
 * children. It passes one kind of child's attributes to the sub-column and turns other kinds into
 * headers through createHeader. createHeader creates the header for a band index, then feeds it
 * that element's attributes and children. Top and foot headers are only built when the grid's
 * default info enables them. destroy tears down the sub-column and every header and clears the
 * parent link.
 */
package com.elrivia.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.elrivia.corelib.net.lite.WidgetLBSSessionSender;
import com.elrivia.corelib.shared.data.PostLinkInfo;

public class GridColumn
{
	/**
	 * Band indexes accepted by createHeader and getHeader; for any other value createHeader
	 * creates nothing and getHeader returns null.
	 */
	public static final int	TOP		= 0;
	public static final int	BODY	= 1;
	public static final int	FOOT	= 2;

	/**
	 * Set only by setXMLAttribute; stays 0 when the matching attribute is absent.
	 */
	public int				width	= 0;

	public GridInfoCol		parent;
	public GridInfoSubCol	subCol;

	public GridHeader	topHeader;
	public GridHeader	bodyHeader;
	public GridHeader	footHeader;

	/**
	 * The sub-column is built from the parent's own parent, so parent must be non-null here or
	 * construction throws NullPointerException.
	 */
	public GridColumn ( GridInfoCol parent )
	{
		this.parent = parent;
		subCol = new GridInfoSubCol( parent.getParent() );
	}

	/**
	 * Each owned object is destroyed before its reference is dropped; a second call does nothing
	 * more because every field is null-checked and then nulled.
	 */
	public void destroy()
	{
		parent = null;

		if ( subCol != null )
		{
			subCol.destroy();
			subCol = null;
		}
		if ( topHeader != null )
		{
			topHeader.destroy();
			topHeader = null;
		}
		if ( bodyHeader != null )
		{
			bodyHeader.destroy();
			bodyHeader = null;
		}
		if ( footHeader != null )
		{
			footHeader.destroy();
			footHeader = null;

		}

	}

	/**
	 * @return the bodyHeader
	 */
	public GridHeader getBodyHeader()
	{
		return bodyHeader;
	}

	/**
	 * inx must be TOP, BODY or FOOT, because the header fetched back here is used without a null
	 * check. Every attribute of node is copied onto the new header in document order before its
	 * children are built.
	 */
	public void createHeader( boolean range , int inx , TBXML xml , TBXMLElement node )
	{
		createHeader( range , inx );

		// The two-argument overload stores the header in a field instead of returning it, so it is
		// read back through getHeader.
		GridHeader gridHeader = getHeader( inx );

		TBXMLAttribute att = node.firstAttribute;

		while ( att != null )
		{
			gridHeader.setXMLAttribute( xml.attributeName( att ) ,
					xml.attributeValue( att ) );

			att = att.next;
		}
		gridHeader.createXmlChilds( xml , node );

	}

	public GridInfoSubCol getGridInfoSubCol()
	{
		return subCol;
	}

	/**
	 * Children are dispatched by comparing their element name with decoded constants, and names
	 * that match none are skipped. Top and foot headers are built with range true and the body
	 * header with range false.
	 */
	public void createXmlChilds( TBXML xml , TBXMLElement node )
	{

		// Obtain the first child node
		TBXMLElement childNode = node.firstChild;

		// Iterate over the children
		while ( childNode != null )
		{
			// Obtain the name of this child node
			String nodeName = xml.elementName( childNode );

			// Process the different elements
			if ( nodeName.equals( PostLinkInfo.decodeString( "" ) ) )
			{
				// Create a new sub col info
				createXmlSubColInfo( xml , childNode );
			}
			else if ( nodeName.equals( WidgetLBSSessionSender.decode( "" ) ) )
			{
				// Without this setting no top header is created, so getTopHeader can still return
				// null after parsing.
				if ( parent.getParent().m_oInfoDefault.isUseTopHeader() )
				{

					// Create a new header
					createHeader( true , GridColumn.TOP , xml , childNode );
				}

			}
			else if ( nodeName.equals( PostLinkInfo.decodeString( "" ) ) )
			{

				// Create a new header
				createHeader( false , GridColumn.BODY , xml , childNode );
			}
			else if ( nodeName.equals( WidgetLBSSessionSender.decode( "" ) ) )
			{
				// Same gate for the foot band: getFootHeader stays null unless the grid's default
				// info enables foot headers.
				if ( parent.getParent().m_oInfoDefault.isUseFootHeader() )
				{

					// Create a new header
					createHeader( true , GridColumn.FOOT , xml , childNode );
				}
			}

			// Obtain the next sibling element
			childNode = childNode.nextSibling;
		}

	}

	/**
	 * Only one attribute name is recognized, and it sets width. Integer.valueOf throws
	 * NumberFormatException for non-numeric text, for example "120" sets width to 120 while "12px"
	 * throws.
	 */
	public void setXMLAttribute( String attributeName , String attributeValue )
	{
		if ( attributeName != null )
		{
			if ( attributeName.equals( PostLinkInfo.decodeString( "" ) ) )
			{
				width = Integer.valueOf( attributeValue );
			}
		}
	}

	public GridInfoCol getParent()
	{
		return parent;
	}

	public GridHeader getFootHeader()
	{
		return footHeader;
	}

	public GridHeader getTopHeader()
	{
		return topHeader;
	}

	/**
	 * A later call for the same band replaces the header stored in that field.
	 */
	public void createHeader( boolean range , int inx )
	{
		if ( inx == TOP )
		{
			topHeader = new GridHeader( this , range );
		}
		else if ( inx == BODY )
		{
			bodyHeader = new GridHeader( this , range );
		}
		else if ( inx == FOOT )
		{
			footHeader = new GridHeader( this , range );
		}
	}

	/**
	 * Maps a band index to its field, for example 1 (BODY) returns bodyHeader. The result is null
	 * for an unknown index or a band not yet created.
	 */
	public GridHeader getHeader( int index )
	{
		if ( index == TOP )
		{
			return getTopHeader();
		}
		else if ( index == BODY )
		{
			return getBodyHeader();

		}
		else if ( index == FOOT )
		{
			return getFootHeader();

		}
		else
		{
			return null;

		}
	}

	/**
	 * Copies every attribute of node, in document order, onto the sub-column created in the
	 * constructor.
	 */
	public void createXmlSubColInfo( TBXML xml , TBXMLElement node )
	{

		TBXMLAttribute att = node.firstAttribute;

		while ( att != null )
		{
			subCol.setXMLAttribute( xml.attributeName( att ) ,
					xml.attributeValue( att ) );

			att = att.next;
		}

	}

	// Decodes a string masked with two alternating XOR keys, starting from the end
	public static String decode( String key )
	{
		StringBuffer keyBuffer = new StringBuffer( key );
		// Works from the last character backward, so for length 3, indexes 2 and 0 get the first
		// key and index 1 the second.
		int i = key.length() - 1;
		while ( i >= 0 )
		{
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ 'u' ) );
			// Only reached with i below zero when the length is odd, leaving no character for the
			// second key.
			if ( i < 0 ) break;
			keyBuffer.setCharAt( i , (char) ( keyBuffer.charAt( i-- ) ^ 'm' ) );
		}
		key = keyBuffer.toString();
		return key;
	}
}
