package drfn.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import drfn.chart.base.Base11;
import drfn.chart.block.Block;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.TrData;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener {
    private Context context;
    private TrData trData = null;
    public ChartViewModel _cvm = null;
    public ChartDataModel _cdm = null;
    protected XScale xscale = null;
    public Vector<Block> blocks = null;
    public Vector<Block> rotate_blocks = null;
    
    public int dataAddType = 0;  //0 : normal, 1 : add
    private String currDateType;
    
    public boolean useReal = false;
    
    int nCount = 0;
    public int nSendMarketIndex = 0;
    
    public String m_strCandleType;
    
    public void setDataType(int dataType, int dateFormat) {
        _cdm.setDateType(dataType);
        _cdm.setDateFormat(dateFormat);
    }

    /**
     * The last character of term is the unit. For "분" the number is turned into milliseconds, e.g.
     * "5분" gives 5 * 60 * 1000 = 300000. For "틱" and "초" the number is used as is. Any other unit,
     * or a number that does not parse, sets 0.
     */
    private void setRealTerm(String term) {
        currDateType = term;
        
        // An empty term still replaces currDateType but leaves the real add term unchanged.
        if(term.length() < 1)
            return;
        
        String new_term = new String(term.substring(term.length() - 1, term.length()));
        int t = 0;
        try {
            if(new_term.equals("분")) {
                t = Integer.parseInt(new String(term.substring(0, term.length() - 1))) * 60 * 1000;
            } else if(new_term.equals("틱") || new_term.equals("초")) {
                t = Integer.parseInt(new String(term.substring(0, term.length() - 1)));
            }
        } catch (NumberFormatException nfe) {
        }
        _cdm.setRealAddTerm(t);
    }
    
    public void setDataType_MIN(String term) {
        setRealTerm(term);
        setDataType(4, 8);
    }
    
    public void setDataType_MIN(String term, String dateType) {
        setRealTerm(term);

        // A dateType not listed leaves the data type unchanged.
        if(dateType.equals("MMDDHHMM")) {
            setDataType(4, 20);
        } else if(dateType.equals("HHMMSS")) {
            setDataType(4, 8);
        } else if(dateType.equals("DDHHMMSS")) {
            setDataType(4, 7);
        }
    }
    
    public void setDataType_DAY(String term) {
        setRealTerm(term);
        
        if(term.indexOf("일") != -1)
            setDataType(1, 0);
        else if(term.indexOf("주") != -1) 
            setDataType(2, 0);
        else if(term.indexOf("월") != -1) 
            setDataType(3, 0);
        else if(term.indexOf("년") != -1)
            setDataType(8, 0);
    }
    
    public void setDataType_DAY(String term, String dateType) {
        setRealTerm(term);
        
        // The unit is found anywhere in term; a dateType other than the two listed leaves the data
        // type unchanged.
        if(term.indexOf("일") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(1, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(1, 1);
        } else if(term.indexOf("주") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(2, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(2, 1);
        } else if(term.indexOf("월") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(3, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(3, 1);
        } else if(term.indexOf("년") != -1) {
            if(dateType.equals("YYYYMMDD"))
                setDataType(8, 0);
            else if(dateType.equals("YYMMDD"))
                setDataType(8, 1);
        }
    }
    
    public void setDataType_TIC(String term) {
        setRealTerm(term);
        setDataType(5, 8);
    }
    
    public void setDataType_Text() {
        setDataType(6, 107);
    }

    int lastVol = 0;
    public void setLastVol(int p_lastVol) {
        lastVol = p_lastVol;
    }
    
    public String getCurrDateType_fromInput() {
        return currDateType;
    }
        
    public void setScrollBar(int scrollType) {
        int viewNum = 0;
        int index = _cvm.getIndex();
        int count = _cdm.getCount();
        
        int delta;
        // An out-of-range index is treated as the end of the data.
        if(index > count || index < 0)
            index = count;
        
        switch(scrollType) {
            case 100000 :	//recent
                // Restores the width saved by show-all, unless doubleTouchToggle is set, and
                // clears the saved value so it is used once.
                if(!COMUtil.doubleTouchToggle && _cvm.preViewNum != -1) {
                    viewNum = _cvm.preViewNum;
                    _cvm.preViewNum = -1;
                } else
                    viewNum = _cvm.getViewNum();

                // An unset width defaults to 40 and is capped at count, e.g. count 100, viewNum 40
                // gives index 60.
                if(viewNum == 0) viewNum = 40;
                if(viewNum > count) viewNum = count;

                _cvm.setViewNum(viewNum);
                
                delta = count - viewNum;
                if(delta >= 0) index = delta;
                else           index = 0;
                
                _cvm.setIndex(index);
                break;
            case 100001 :	//next
                // Steps one record forward only if a full window still fits, then shifts back by
                // the model margin; the result never goes below 0.
                if(index < count - _cvm.getViewNum())
                    index += 1; 
                index -= _cdm.getMargin();
                if(index >= 0)
                    _cvm.setIndex(index);
                else
                    _cvm.setIndex(0);
                break;
            case 100002 :	//forward (appended data)
                viewNum = _cvm.getViewNum();

                if(viewNum > count)
                    viewNum = count;

                // nCount is the number of records just received, so the window moves past them,
                // e.g. index 10, nCount 20, count 120, viewNum 40 gives index 30.
                delta = index + nCount;
                if(delta >= count)
                    delta = count - viewNum;
                if(delta >= 0)
                    index = delta;
                else
                    index = 0;
                
                // Keeps the window from running past the last record.
                if((index + viewNum) > count)
                    index = count - viewNum;

                _cvm.setIndex(index);
                
                break;
            case 100003 :	//show all data
                // preViewNum is -1 when nothing is saved, so a second show-all keeps the first
                // saved width for the recent case to restore.
                if(_cvm.preViewNum < 0) {
                    _cvm.preViewNum = _cvm.getViewNum();
                }
                _cvm.setViewNum(count);
                _cvm.setIndex(0);
                break;
        }
    }
    
    public void setData(byte[] data) {
        // Every return path below clears COMUtil.isProcessData, which marks the end of the current
        // request.
        synchronized(this){
		    if(_cvm.chartType == COMUtil.COMPARE_CHART) {
			    setCompareData(data);

			    COMUtil.isProcessData = false;
                return;
		    }

		    // Fewer than 20 bytes is treated as an empty result.
		    if(data == null || data.length < 20) {
		        COMUtil.showMessage(context, "조회된 데이터가 없습니다.");
		        COMUtil.isProcessData = false;
		        
		        COMUtil.getMainBase().setCodeName(COMUtil.codeName);
		        COMUtil.nkey = "";
		        return;
		    }
		
		    // Defaults the candle type when none was set.
		    if(m_strCandleType == null || m_strCandleType.length() < 1)
		        m_strCandleType = "캔들";
		
		    Hashtable<String,String> exrevData = null;
		
		    exrevData = trData.makeTrData(COMUtil.apCode, data);
		    
		    // Defaults the real-time key when none was set.
		    if(COMUtil.lcode == null)
		        COMUtil.lcode = "S31";
		    
		    int tmpBojoStart = 0, tmpBojoLen = 0, nNow = 0, tmpMsgLen = 0;
		    _cdm.codeItem.strRealKey = COMUtil.lcode;
		    _cdm.codeItem.strCode = COMUtil.symbol;

		    String strChange = "";
		    String strChgrate = "";
		    nCount = 0;


		    String tmpMsgName ="bojomsg";
		
		    if(COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK)) {
                try {
                    _cdm.codeItem.strName   = exrevData.get("name");
                    _cdm.codeItem.strPrice  = exrevData.get("price");
                    _cdm.codeItem.strSign   = exrevData.get("sign");
                    _cdm.codeItem.strVolume = exrevData.get("volume");
                
                    _cdm.codeItem.strNextKey = exrevData.get("nkey");
      
                    strChange  = exrevData.get("change");
                    // A sign above 3 makes the change negative. A missing or non-numeric field
                    // throws here and ends processing with a message.
                    if(Integer.parseInt(exrevData.get("sign")) > 3) {
        	            strChange = "-" + strChange;
                    }
                    strChgrate = exrevData.get("chgrate");
    
                    COMUtil.nkey   = exrevData.get("nkey");
    
                    nCount      = Integer.parseInt(exrevData.get("tmp"));                
                    tmpBojoLen = Integer.parseInt(exrevData.get("bojoLen"));
                    nNow = trData.getOffset();
                    tmpMsgLen = Integer.parseInt(exrevData.get("bojomsg_Len"));
                    
                    // The extra message ends at the current parser offset, so its start is the
                    // offset less its length.
                    tmpBojoStart =  nNow - tmpMsgLen ;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    COMUtil.showMessage(context, e.getMessage());
                    
		            COMUtil.isProcessData = false;
                    return;
                }
            } else if(COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE)) {
                try {		    	
                    _cdm.codeItem.strName   = exrevData.get("name");
                    _cdm.codeItem.strPrice  = exrevData.get("price");
                    _cdm.codeItem.strSign   = exrevData.get("sign");
                    _cdm.codeItem.strVolume = exrevData.get("volume");
                
                    _cdm.codeItem.strNextKey = exrevData.get("nkey");
      
                    strChange  = exrevData.get("change");
                    if(Integer.parseInt(exrevData.get("sign")) > 3)             				
            	        strChange = "-" + strChange;
                    strChgrate = exrevData.get("chgrate");				
    
                    COMUtil.nkey   = exrevData.get("nkey");
    
                    nCount      = Integer.parseInt(exrevData.get("tmp"));                
                    tmpBojoLen = Integer.parseInt(exrevData.get("bojoLen"));
                    nNow = trData.getOffset();
                    tmpMsgLen = Integer.parseInt(exrevData.get("bojomsg_Len"));
                    
                    tmpBojoStart =  nNow - tmpMsgLen ;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    COMUtil.showMessage(context, e.getMessage());
            
                    COMUtil.isProcessData = false;
                    return;			
                }
		    } else if(COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {       
                try {		    	
                    _cdm.codeItem.strName   = exrevData.get("name");
                    _cdm.codeItem.strPrice  = exrevData.get("price");
                    _cdm.codeItem.strSign   = exrevData.get("sign");
                    _cdm.codeItem.strVolume = exrevData.get("volume");
                
                    _cdm.codeItem.strNextKey = exrevData.get("nkey");
      
                    strChange  = exrevData.get("change");
                    if(Integer.parseInt(exrevData.get("sign")) > 3)
            	        strChange = "-" + strChange;
                    strChgrate = exrevData.get("chgrate");
    
                    COMUtil.nkey   = exrevData.get("nkey");
    
                    nCount      = Integer.parseInt(exrevData.get("tmp"));                
                    tmpBojoLen = Integer.parseInt(exrevData.get("bojoLen"));
                    nNow = trData.getOffset();
                    tmpMsgLen = Integer.parseInt(exrevData.get("bojomsg_Len"));
                    
                    tmpBojoStart =  nNow - tmpMsgLen ;
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    COMUtil.showMessage(context, e.getMessage());

                    COMUtil.isProcessData = false;
                    return;			
                }
		    }       
		
		    // tmpBojoStart + tmpBojoLen must stay within data, or the n_data length below turns
		    // negative; a bad header only repaints and ends processing.
		    if(tmpBojoLen < 0 || tmpBojoStart < 0 || tmpBojoLen > data.length - tmpBojoStart) {
		        repaintAll();	//try repaint
		        COMUtil.isProcessData = false;
		        return;
		    }
		
		    String str = exrevData.get(tmpMsgName);
		    // Entries are separated by '@' and split at the first '='; entries without '=' are
		    // skipped.
		    StringTokenizer token = new StringTokenizer(str, "@");
		    String aa;		    
		    while(token.hasMoreTokens()){
		        aa = token.nextToken();
		        int n = aa.indexOf('=');
		        if(n != -1) {
		            processTheCmdMsg(new String(aa.substring(0, n)), new String(aa.substring(n+1)));
		        }
		    }
		
		
		// 	Getting the Data Type and Unit value and setting into the Real Market Fields.
		
		    int data_type_array[] = {2, 3, 4, 1, 0, 2, 6, 5};
		    // Only model data types 1 to 8 are mapped, e.g. type 4 gives "1"; other types leave
		    // strDataType as it was.
		    if(_cdm.getDataType() > 0 && _cdm.getDataType() < 9)
		        _cdm.codeItem.strDataType =  data_type_array[_cdm.getDataType() - 1] + ""; 		
			
		    _cdm.codeItem.strUnit = _cdm.getTerm() + "";
		    COMUtil.dataTypeName = _cdm.codeItem.strDataType;
		    COMUtil.unit = _cdm.codeItem.strUnit;
		    
		    _cdm.codeItem.strChange = COMUtil.format(strChange, 0, 3);
		    _cdm.codeItem.strChgrate = COMUtil.format(strChgrate, 2, 3);
		    _cdm.codeItem.strChgrate += "%";		    
		
			
			// 	Initializing the Simple Market Indices.
			
	        _cdm.codeItem.strGiPreOpen   = "";
		    _cdm.codeItem.strGiPreHigh   = "";
		    _cdm.codeItem.strGiPreLow    = "";
		    _cdm.codeItem.strGiPreClose  = "";
		    
		    // An append keeps the existing data and registration; a full load deregisters
		    // real-time and clears first.
		    if(dataAddType == 1) {
		        _cdm.initAppendData(nCount);
		    } else {
		        deregRT();
		        DataClear();
			    _cdm.initData(nCount);
		    }
		    
		    // An empty result still re-registers real-time and repaints, but skips the copy and
		    // scroll setup.
		    if(nCount == 0) {
                if(useReal) regRT();
		    	
	            repaintAll();
			    COMUtil.isProcessData = false;
			    return;
		    }

		    // Record data follows the extra message block.
		    byte[] n_data = new byte[data.length - (tmpBojoStart + tmpBojoLen)];
		    try {
		        System.arraycopy(data, tmpBojoStart + tmpBojoLen, n_data, 0, n_data.length);
		    } catch (ArrayIndexOutOfBoundsException e) {
		    }
		
		    //real-time setting
		    if(useReal) {
                regRT();
		    }
		
		    _cdm.setData(nCount, n_data);
		    // Analysis tools are rebuilt only for a fresh query, not for a request of older data.
		    if(!COMUtil.getSendTrType().equals("requestAddData")) {
            	removeAllAnalTool();
                addStrageAnalTool();
		    }

		    // The marker is removed before the name is shared and shown.
		    _cdm.codeItem.strName = COMUtil.removeString(_cdm.codeItem.strName, "ⓚ");
		    COMUtil.codeName = _cdm.codeItem.strName;
		    
		    COMUtil.preSymbol = COMUtil.symbol;
		    
		    //과거 조회의 경우 메인화면에 코드를 쓰지 않는다!
		    if(!COMUtil.getSendTrType().equals("requestAddData")) {
                COMUtil.getMainBase().setCodeName(COMUtil.codeName.trim());
            }
		    COMUtil.getMainBase().setPeriodName("");
		    COMUtil.count = _cdm.getCount() + "";
    		
		    // Appends keep the view on the old records, fixed-layout charts show everything, and
		    // others jump to the latest records.
		    if(dataAddType == 1) {
			    _cdm.resetCnt();
		    	setScrollBar(100002);
		    }
		    else if(_cvm.isStandGraph() || _cvm.isOnePage())  {
                setScrollBar(100003);
		    }
		    else {
                setScrollBar(100000);
		    } 
		
		    try {
			    makeGraphData();
		    } catch (ArrayIndexOutOfBoundsException e) {
		    }
		
		    xscale.dataChanged();
		    COMUtil.getMainBase().setCountText("");
            
		    repaintAll();

            //data를 받았으므로 이젠 data 처리 종료
            COMUtil.isProcessData = false;      

            //시장지표 블럭이 있으면 TR 전송
	        if(_cvm.chartType != COMUtil.COMPARE_CHART) {
	            // Only the first market indicator block sends a request; nSendMarketIndex holds
	            // its index in the vector it came from.
	            for(int i=0; blocks != null && i<blocks.size(); i++) {
	                Block b_ = blocks.get(i);
     	            if(COMUtil.isMarketIndicator(b_.getTitle())) {
    	                //블럭과 인덱스간 관계를 유지
    	                nSendMarketIndex = i;
    					
    					//Market TR 전송
    					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(b_.getTitle());
    	                break;
    	            }
    	        }
    	
    	        //회전 블럭 처리
                for(int i=0; rotate_blocks != null && i<rotate_blocks.size(); i++) {
    	            // Rotated blocks are checked on their own, so a match here overwrites
    	            // nSendMarketIndex with an index into rotate_blocks.
    	            Block b_ = rotate_blocks.get(i);
    	            if(COMUtil.isMarketIndicator(b_.getTitle())) {
                        //블럭과 인덱스간 관계를 유지
                        nSendMarketIndex = i;
                        
                        //Market TR 전송
                        ((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(b_.getTitle());               
                        break;
                    }
                }
            } 
        }
    }

    /**
     * Nothing is stored when the data model is not yet set. giClose is stored as the current
     * price.
     */
    public void setData_Gijun(Hashtable<String,String>  exrevData) {
    	if (_cdm != null) {
    	    _cdm.codeItem.strGiOpen     = exrevData.get("giOpen");
    		_cdm.codeItem.strGiHigh     = exrevData.get("giHigh");
    		_cdm.codeItem.strGiLow      = exrevData.get("giLow");
    		_cdm.codeItem.strPrice      = exrevData.get("giClose");
    	}
    }    
}
