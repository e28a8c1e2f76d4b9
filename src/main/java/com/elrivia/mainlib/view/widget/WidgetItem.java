/*
 * Holds one row of widget list data: market and item identity, price and change figures, a numeric
 * up/down sign, two news strings, and ask, bid and SP values with decimal-point and scale strings.
 * Both constructors and initWidgetData reset every string to "" and the sign to 0, while clearData
 * sets the strings to null and leaves the sign as it is. setItemData copies quote figures in from
 * another item or from plain strings, and setItemNewsData copies only the two news fields.
 * isSameData compares stored identity by item code, and optionally by market gubun as well.
 */
package com.elrivia.mainlib.view.widget;

public class WidgetItem {

    public String m_strMarketGubun;
    public String m_strItemCode;
    public String m_strItemName;
    public String m_strItemMarket;

    /**
     * Sign code: WidgetListProvider maps 1 to 5 to a colour and an icon, 0 comes from construction
     * and reset, and 3 is the fallback when a sign cannot be parsed.
     */
    public int m_nUpDown = 0;
    
    public String m_strUpDown;
    public String m_strUpDownRatio;
    public String m_strVolumn;
    public String m_strPrice;

    /**
     * When loaded by WidgetListProvider.getWidgetData, both news strings are stored already
     * URL-decoded.
     */
    public String m_strNews1;
    public String m_strNews2;

    public String m_strAskPrice;
    public String m_strBidPrice;
    public String m_strSP;
    /**
     * WidgetListProvider parses both strings with Integer.parseInt before formatting prices, so
     * each holds digits or stays empty.
     */
    public String m_strDecPoint;
    public String m_strScale;
    
    /**
     * 생성자
     *
     *
     */
    public WidgetItem() {
    	m_strMarketGubun = "";
    	m_strItemCode    = "";
    	m_strItemName    = "";
    	m_strItemMarket  = "";
    	m_nUpDown		 = 0;
    	m_strUpDown		 = "";
    	m_strUpDownRatio = "";
    	m_strVolumn 	 = "";
    	m_strPrice 	 	 = "";
    	m_strNews1 	 	 = "";
    	m_strNews2 	 	 = "";
    	
    	m_strAskPrice	= "";
    	m_strBidPrice	= "";
    	m_strSP			= "";
    	m_strDecPoint	= "";
    	m_strScale		= "";
    	
    }

    /**
     * 생성자
     *
     *
     */
    public WidgetItem(String strMarketGubun, String strItemCode, String strItemName) {
        m_strMarketGubun = strMarketGubun;
        m_strItemCode 	 = strItemCode;
        m_strItemName 	 = strItemName;

        m_strItemMarket	= "";
        m_strPrice 	 	= "";

        m_nUpDown   	 = 0;
        m_strUpDown		 = "";
        m_strUpDownRatio = "";
        m_strVolumn 	 = "";
        m_strNews1 	 	 = "";
        m_strNews2 	 	 = "";
        
    	m_strAskPrice	= "";
    	m_strBidPrice	= "";
    	m_strSP			= "";
    	m_strDecPoint	= "";
    	m_strScale		= "";
    }

    /**
     * 변수 정리
     *
     *
     */
    public void initWidgetData(String strMarketGubun, String strItemCode, String strItemName, String strItemMarket) {
    	m_strMarketGubun = strMarketGubun;
    	m_strItemCode 	 = strItemCode;
    	m_strItemName    = strItemName;
    	m_strItemMarket	 = strItemMarket;
    	
    	m_strPrice		 = "";
    	m_strAskPrice	 = "";
    	m_strBidPrice	 = "";
    	
    	m_nUpDown    	 = 0;
    	m_strUpDown		 = "";
    	m_strUpDownRatio = "";
    	m_strVolumn 	 = "";
    	m_strNews1 	 	 = "";
        m_strNews2 	 	 = "";
        
        m_strAskPrice	= "";
    	m_strBidPrice	= "";
    	m_strSP			= "";
    	m_strDecPoint	= "";
    	m_strScale		= "";
    }
    
    /**
     * 데이터 정리
     *
     *
     */
    public void clearData() {
    	// The sign is not reset here; isSameData calls equals on the stored values, so the
    	// identity fields must be set again before it is used.
    	this.m_strMarketGubun	= null;
    	this.m_strItemCode 		= null;
    	this.m_strItemName 		= null;
    	this.m_strItemMarket 	= null;
    	this.m_strPrice 		= null;
    	this.m_strUpDown  		= null;
    	this.m_strUpDownRatio  	= null;
    	this.m_strVolumn 		= null;
    	this.m_strNews1 		= null;
    	this.m_strNews2 		= null;
    	
    	this.m_strAskPrice		= null;
    	this.m_strBidPrice		= null;
    	this.m_strSP			= null;
    	this.m_strDecPoint		= null;
    	this.m_strScale			= null;
    }
    
    /**
     * 데이터 설정
     *
     *
     */
    public void setItemData(String strItemName, String strPrice, String strSign, String strDiff, String strDiffRatio) {
        // The sign string goes through setSign, so for example "5" gives 5, while "" or "x" gives
        // 3.
        m_strItemName    = strItemName;
        m_strPrice 		 = strPrice;
        setSign(strSign);

        m_strUpDown 	 = strDiff;
        m_strUpDownRatio = strDiffRatio;
        // There is no volume argument, so any earlier volume is blanked instead of being kept.
        m_strVolumn 	 = "";
    }
    
    /**
     * 데이터 설정
     *
     *
     */
    public void setItemData(WidgetItem objItemData) {
        // A null or empty source name keeps this item's own name, so a quote-only update does not
        // wipe a name that is already known.
        if((objItemData.m_strItemName != null) && (!objItemData.m_strItemName.equals(""))) {
            this.m_strItemName  = objItemData.m_strItemName;
        }

        // Item code, market gubun and news are not copied; identity stays with this item, and news
        // arrives only through setItemNewsData.
        this.m_strPrice  		= objItemData.m_strPrice;

        this.m_nUpDown  		= objItemData.m_nUpDown;
        this.m_strUpDown 		= objItemData.m_strUpDown;
        this.m_strUpDownRatio 	= objItemData.m_strUpDownRatio;
        this.m_strVolumn 		= objItemData.m_strVolumn;
        this.m_strItemMarket	= objItemData.m_strItemMarket;
        
        this.m_strAskPrice		= objItemData.m_strAskPrice;
    	this.m_strBidPrice		= objItemData.m_strBidPrice;
    	this.m_strSP			= objItemData.m_strSP;
    	this.m_strDecPoint		= objItemData.m_strDecPoint;
    	this.m_strScale			= objItemData.m_strScale;
    }
    
    /**
     * 뉴스 데이터 세팅
     *
     *
     */
    public void setItemNewsData(WidgetItem objItemData) {
        this.m_strNews1  = objItemData.m_strNews1;
        this.m_strNews2  = objItemData.m_strNews2;
    }
    
    /**
     * 뉴스 데이터 세팅
     *
     *
     */
    public void setItemNewsData(String sNews1, String sNews2) {
        m_strNews1  = sNews1;
        m_strNews2  = sNews2;
    }
    
    /**
     * 같은 종목 여부 확인
     *
     * @return true : 같은 종목, false : 다른 종목
     */
    public boolean isSameData(String strMarketGubun, String strItemCode) {
        // A null or empty code never matches, even when the stored code is also empty.
        if(strItemCode == null || strItemCode.length() == 0) {
            return false;
        }
        // A null market argument makes equals return false, so the result is false.
        return ((m_strMarketGubun.equals(strMarketGubun)) && (m_strItemCode.equals(strItemCode)));
    }

    /**
     * 같은 종목 여부 확인
     *
     * @return true : 같은 종목, false : 다른 종목
     */
    public boolean isSameData(String strItemCode) {
    	if(strItemCode == null || strItemCode.length() == 0) {
            return false;
    	}
        return (m_strItemCode.equals(strItemCode));
    }

    /**
     * 업다운 설정
     *
     *
     */
    public void setSign(String strSign) {
    	try {
    		// Any unparsable input, including null or a string with spaces such as " 2", throws
    		// and falls back to 3.
    		m_nUpDown = Integer.parseInt(strSign);
		} catch (Exception e) {
			m_nUpDown = 3;
		}
    }
}
