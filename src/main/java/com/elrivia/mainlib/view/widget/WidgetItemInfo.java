/*
 * Plain holder for an item's code, name, market and type strings.
 */
package com.elrivia.mainlib.view.widget;

public class WidgetItemInfo {
    public String sItemCode;    
    public String sItemName;    
    public String sItemMarket;  
    public String sItemType; 
}
