/*
 * Holds the section and attribute names used to find parts of a parsed form document. The TYPE_*
 * constants index FILTER_TREE, and getTreeIndex maps a section name back to its index.
 */
package com.elrivia.corelib.form;

import com.elrivia.corelib.control.CtlTableColumn;
import com.elrivia.corelib.control.chart.KernelCore.Globalutils;

public class MapTokenFilter
{
    public final static String FILTER_ROOT = CtlTableColumn.decodeString("");
    /**
     * TYPE_MAP_INFO through TYPE_DATAIO_INFO are indices 0 to 4 of the five FILTER_TREE entries,
     * in order.
     */
    public final static int TYPE_MAP_INFO = 0;

    public final static int TYPE_FORM_INFO = 1;
    public final static int TYPE_CONTROL_INFO = 2;
    public final static int TYPE_SCRIPT_INFO = 3;
    public final static int TYPE_DATAIO_INFO = 4;
    public final static int NONE = -1;

    public static String[] FILTER_TREE = { Globalutils.decodeString(""), CtlTableColumn.decodeString(""), Globalutils.decodeString(""), CtlTableColumn.decodeString(""), Globalutils.decodeString("") };

    public static String[] FILTER_CTL_ATTR = { CtlTableColumn.decodeString(""),
            Globalutils.decodeString(""),
            CtlTableColumn.decodeString(""),
            Globalutils.decodeString(""),
            CtlTableColumn.decodeString(""),
            Globalutils.decodeString("")
    };

    public static String[] FILTER_LAY_ATTR = { CtlTableColumn.decodeString(""),
            Globalutils.decodeString(""),
            CtlTableColumn.decodeString(""),
            Globalutils.decodeString("") };

    /**
     * Case-insensitive linear search that returns the first matching index. For example, a name
     * equal to the third entry gives 2, which is TYPE_CONTROL_INFO. No match gives NONE, and a
     * null treeName throws.
     */
    public static int getTreeIndex( String treeName ){
        for(int n = 0; n < getTreeCount(); n++ ){
            if( treeName.equalsIgnoreCase(getTreeName( n )) )
                return n;
        }
        return NONE;
    }

    public static int getTreeCount(){
        return FILTER_TREE.length;
    }

    /**
     * No bounds check is made: an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static String getTreeName( int index ){
        return FILTER_TREE[index];
    }}
