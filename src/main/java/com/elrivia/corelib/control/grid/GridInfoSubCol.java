/*
 * Turns a comma-separated attribute value into an Integer array and passes it to one of the
 * inherited size or visibility setters, picked by the attribute key; the constructor only attaches
 * the owning grid.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.net.session.LBSSessionSender;

import java.util.ArrayList;

import net.meltelix.lib.__Memory;
import net.meltelix.lib.__String;

public class GridInfoSubCol extends InfoLayout 
{	
	@Override
	public void setXMLAttribute( String key_, String val_ )
	{
		// A null key returns before val_ is read; for any other key val_ must be non-null, since
		// toCharArray is called on it.
		if (key_ == null) {
			return;
		}
		
		final ArrayList<Integer> array = new ArrayList<Integer>();
		array.ensureCapacity( 10 );
		// The delegate adds one integer per piece, in order; a piece of length zero or less is
		// stored as 0 rather than parsed, so "3,,5" gives [3, 0, 5] if split reports the empty
		// piece.
		__Memory.__SplitDelegate deleg = new __Memory.__SplitDelegate() {
			
			@Override
			public boolean pickup(int idx_, char buf_[], int pos_, int len_, int piece_len_)
			{
				array.add( piece_len_ <= 0 ? 0 : __String.toint(buf_, pos_, piece_len_) );
				return true;
			}
		};
		 
		__Memory.split( val_.toCharArray(), ',', deleg );
		array.trimToSize();
		
		Integer[] colitem = new Integer[array.size()];
		array.toArray( colitem );
		
		if (key_.equals(GridColumn.decode(""))) {
			setVSize( 1, colitem );
		} else if (key_.equals(LBSSessionSender.decodeString(""))) {
			setHSize( 1, colitem );
		} else if (key_.equals(GridColumn.decode(""))) {
			setVVis( colitem );
		} else if (key_.equals(LBSSessionSender.decodeString(""))) {
			setHVis( colitem );
		}
	}	
	
	public GridInfoSubCol( CtlGrid parent_ )
	{
		super(); 
		setParent( parent_ );
	}
	
}
