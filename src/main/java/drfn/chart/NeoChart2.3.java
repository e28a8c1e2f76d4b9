package drfn.chart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import drfn.chart.base.Base11;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.graph.AbstractGraph;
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

public class NeoChart2 extends View implements ChartChangable, 
RealComp, DataChangedListener, TextView.OnEditorActionListener{

	private Context context ;
	
	private TrData trData;
	public ChartViewModel _cvm;
	public ChartDataModel _cdm; 
	
	/** block list */
	public Vector<Block> blocks;
	protected XScale xscale;
	/** 기본 블럭(가격) */
	public Block basic_block;
	public int nSendMarketIndex = 0;
	/** Real data를 받을지에 대한 flag */
	public boolean useReal;
	
	int nCount;
	public String m_strCandleType;
	
	/** 데이터 추가 */
	public int dataAddType = 0;	
	
	/**
	 * Parses a non-compare reply header into codeItem, applies the bojomsg commands and resets or
	 * extends the data model. The rows arrive later through setData_data. Compare charts go to
	 * setCompareData_header instead.
	 */
	public synchronized void setData_header(byte[] tradeData, String strCandleType) {
		
		if(_cvm.chartType != COMUtil.COMPARE_CHART ) {
		
			// A reply shorter than 20 bytes counts as empty. The process flag is reset and nkey
			// cleared so no stale continuation key remains.
			if ((tradeData == null)||(tradeData.length < 20)) {
				COMUtil.showMessage(context,"조회된 데이터가 없습니다.");
				COMUtil.isProcessData = false;
				COMUtil.getMainBase().setCodeName(COMUtil.codeName);
				COMUtil.nkey="";
				return;
			}
			if((this.m_strCandleType == null)||(this.m_strCandleType.length() < 1)) {
				this.m_strCandleType = "캔들";				
			}		
			Hashtable<String,String> dictData = trData.makeTrData(COMUtil.apCode, tradeData);
			// A null lcode falls back to "S31" before it becomes the real key.
			if(COMUtil.lcode == null) COMUtil.lcode = "S31";
			_cdm.codeItem.strRealKey = COMUtil.lcode; 
			_cdm.codeItem.strCode = COMUtil.symbol;
			String strChgrate="";
			String strChange="";
			nCount = 0;
			int bojoLen = 0;			
			if(COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK) || COMUtil.apCode.equals(COMUtil.TR_CHART_INVESTOR)) {
				try {
					_cdm.codeItem.strName = (String)dictData.get("name");
					_cdm.codeItem.strPrice = (String)dictData.get("price");
					_cdm.codeItem.strSign = (String)dictData.get("sign");
					_cdm.codeItem.strVolume = (String)dictData.get("volume");
					_cdm.codeItem.strNextKey = (String)dictData.get("nkey");
					_cdm.codeItem.strGiOpen = (String)dictData.get("open");
					_cdm.codeItem.strGiHigh = (String)dictData.get("high");
					_cdm.codeItem.strGiLow = (String)dictData.get("low");
					strChange = (String)dictData.get("change");
					strChgrate = (String)dictData.get("chgrate");			
					COMUtil.nkey = (String)dictData.get("nkey");					
					// A missing key or a non-numeric tmp or bojoLen lands in the catch, which
					// returns before any data is cleared.
					nCount = Integer.parseInt((String)dictData.get("tmp"));
					bojoLen = Integer.parseInt((String)dictData.get("bojoLen"));
				}catch(Exception e) {
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
			}else if(COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE)) {
				try{
					_cdm.codeItem.strName = (String)dictData.get("name");
					_cdm.codeItem.strPrice = (String)dictData.get("price");
					_cdm.codeItem.strSign = (String)dictData.get("sign");
					_cdm.codeItem.strVolume = (String)dictData.get("volume");
					_cdm.codeItem.strNextKey = (String)dictData.get("nkey");
					_cdm.codeItem.strGiOpen = (String)dictData.get("open");
					_cdm.codeItem.strGiHigh = (String)dictData.get("high");
					_cdm.codeItem.strGiLow = (String)dictData.get("low");
					// Only the futures reply fills strRealCode, from the trimmed prevol field.
					_cdm.codeItem.strRealCode = ((String)dictData.get("prevol")).trim();
					strChange = (String)dictData.get("change");
					strChgrate = (String)dictData.get("chgrate");			
					COMUtil.nkey = (String)dictData.get("nkey");					
					nCount = Integer.parseInt((String)dictData.get("tmp"));
					bojoLen = Integer.parseInt((String)dictData.get("bojoLen"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
			}else if(COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {
				try{
					_cdm.codeItem.strName = (String)dictData.get("name");
					_cdm.codeItem.strPrice = (String)dictData.get("price");
					_cdm.codeItem.strSign = (String)dictData.get("sign");
					_cdm.codeItem.strVolume = (String)dictData.get("volume");
					_cdm.codeItem.strNextKey = (String)dictData.get("nkey");
					_cdm.codeItem.strGiOpen = (String)dictData.get("open");
					_cdm.codeItem.strGiHigh = (String)dictData.get("high");
					_cdm.codeItem.strGiLow = (String)dictData.get("low");
					strChange = (String)dictData.get("change");
					strChgrate = (String)dictData.get("chgrate");			
					COMUtil.nkey = (String)dictData.get("nkey");					
					nCount = Integer.parseInt((String)dictData.get("tmp"));
					bojoLen = Integer.parseInt((String)dictData.get("bojoLen"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					return;
				}		
			}
				
			_cdm.codeItem.dLastVol = -1;
			
			// A negative bojoLen repaints the existing data and stops, leaving the open time as it
			// was.
			if (bojoLen < 0) {
				repaintAll();
				
				COMUtil.isProcessData = false;
				return;
			} else {
				_cdm.setOpenTime("");
			}
	
			StringTokenizer st;
			int position;
			String strData = (String)dictData.get("bojomsg");
			// bojomsg holds '@'-separated "command=data" pairs, split at the first '='. For
			// example, "A=1@B=x=y" gives (A,"1") and (B,"x=y"). Empty tokens and tokens without
			// '=' are skipped.
			st = new StringTokenizer(strData, "@");
			while (st.hasMoreTokens()) {
				String cur = st.nextToken();
				position = cur.indexOf('=');
				if(position !=-1) {
					String command = new String(cur.substring(0, position));
					String data = new String(cur.substring(position+1));
					processTheCmdMsg(command, data);			
				}			
			}
			
			// Only the first graph titled "일본식봉" gets its subtitle updated. The title bounds are
			// then recomputed.
			if(basic_block !=null) {
				for(int i=0;i<basic_block.getGraphs().size();i++) {
					AbstractGraph gp = (AbstractGraph)basic_block.getGraphs().get(i);
					if(gp.graphTitle.equals("일본식봉")) {					
						DrawTool dt = (DrawTool)gp.getDrawTool().get(0);
						if(COMUtil.isAdjustedStock()  	// 수정주가가!
									&& (_cdm.codeItem.strMarket.equals("0") || _cdm.codeItem.strMarket.equals("7")) // 코스피, 코스닥일 경우에
									&& (_cdm.getDateType() == 1 || _cdm.getDateType() == 2 || _cdm.getDateType() == 3)) { // 일,주,월인 경우에
							
							// 타이틀을 수정!
							if(!COMUtil.bIsForeignFuture){
								dt.subTitle = "가격(수정)";
							}
						}else
							dt.subTitle = "가격";
						basic_block.resetTitleBounds();
						if(basic_block.isBasicBlock()) // 맨위에 기본블럭의 위치가 변경되므로 데이터 계산-> 그래프 이동..
							basic_block.setBounds_Pivot(false);
						break;
					}
				}
			}
			if(_cvm.bRateCompare == false && _cvm.bInvestorChart == false) {
				// Date type 5 with term 1 always switches to line, whatever m_strCandleType holds.
				if (_cdm.getDateType() == 5 && _cdm.getTerm() == 1) {
					changeBlock_NotRepaint("라인");
				} else {
					changeBlock_NotRepaint(this.m_strCandleType);
				}
				if(strCandleType.equals("라인")) {
					setCandleType(strCandleType);
				}
			}
			
			// 데이터 타입을 코드 아이템의 주기 코드로 변환
			int nType[] = {2,3,4,1,0,2,6,5};
			if(_cdm.getDataType() > 0 && _cdm.getDataType() < 9) {
				_cdm.codeItem.strDataType = "" + nType[_cdm.getDataType()-1];
			}
			_cdm.codeItem.strUnit = "" + _cdm.getTerm();		
			COMUtil.dataTypeName = _cdm.codeItem.strDataType;
			COMUtil.unit = _cdm.codeItem.strUnit;
			_cdm.codeItem.strChange = strChange ;
			// One leading minus of a doubled sign is dropped, so "--1.50" becomes "-1.50".
			if(strChgrate.startsWith("--")){
				strChgrate = strChgrate.substring(1);
			}
			_cdm.codeItem.strChgrate = COMUtil.format(strChgrate,2,3) + "%";
			
			// Append mode keeps the current rows and real registration. Otherwise real data is
			// deregistered before clearing, and registered again below once the new count is set.
			if(dataAddType == 1) {	
				_cdm.initAppendData(nCount);
			}else {
				deregRT();
				DataClear();		
				_cdm.initData(nCount);
			}
			
			// With zero rows the process flag is reset here. With rows it stays set until
			// setData_data finishes loading.
			if (nCount == 0) {
				if(useReal) {
					regRT();
				}
				repaintAll();
				
				COMUtil.isProcessData = false;
				return;
			}
	
			// Real 관련 Key를 지정한다.
			if(useReal) {
				regRT();
			}
			return;
		}
		
		setCompareData_header(tradeData);
		COMUtil.isProcessData = false;
	}
	
	
	/**
	 * Stores the row columns under the names the graphs read. Compare charts keep only date and
	 * close, the latter under the symbol. Investor charts skip null columns. In the normal chart
	 * path trade must be non-null, and an empty trade array leaves 거래대금 unset.
	 */
	public void setData_data(String[] date,double[] line,double[] high,double[] low,double[] close,double[] volume,double[] trade) {
		
		if(_cvm.chartType == COMUtil.COMPARE_CHART) {						
			_cdm.setData_data("자료일자", date);
			_cdm.setData_data(COMUtil.symbol, close);			
		}else {					
			if(COMUtil.apCode.equals(COMUtil.TR_CHART_INVESTOR)) {
				_cdm.setData_data("자료일자", date);
				_cdm.setData_data("data1", line);
				if(high != null) _cdm.setData_data("data2", high);
				if(low != null) _cdm.setData_data("data3", low);
				if(close != null) _cdm.setData_data("data4", close);
				if(volume != null) _cdm.setData_data("data5", volume);
				if(trade !=null ) _cdm.setData_data("data6", trade);
			}else {
				//::: 비교차트 데이터일경우(data2 = close)
				if(_cvm.bRateCompare == true) {
					_cdm.setData_data("자료일자", date);
					_cdm.setData_data("data1", low);
					_cdm.setData_data("data2", close);
				}else {
					_cdm.setData_data("자료일자", date);
					_cdm.setData_data("시가", line);
					_cdm.setData_data("고가", high);
					_cdm.setData_data("저가", low);
					_cdm.setData_data("종가", close);
					_cdm.setData_data("기본거래량", volume);							
					if (trade.length > 0)
						_cdm.setData_data("거래대금", trade);
				}
			}			
		}
		
		// On an add-data request the existing analysis tools are kept. Otherwise they are removed
		// and the strategy tools added again.
		if(!COMUtil.getSendTrType().equals("requestAddData")) {
			removeAllAnalTool();
			addStrageAnalTool();
		}			
		
		_cdm.codeItem.strName = COMUtil.removeString(_cdm.codeItem.strName, "ⓚ");
		String strName = _cdm.codeItem.strName;
		COMUtil.codeName = strName;
		COMUtil.preSymbol = COMUtil.symbol;

		if(!COMUtil.getSendTrType().equals("requestAddData"))
			COMUtil.getMainBase().setCodeName(strName.trim());		
		COMUtil.getMainBase().setPeriodName("");
		COMUtil.count = ""+_cdm.getCount();		

		// isQuery stays true while the graph data is rebuilt and is reset at the end of this
		// method.
		_cvm.setIsQuery(true);
		if(dataAddType == 1) {	
			calcGapRevision(false);
		}else {
			calcGapRevision(true);
		}
		
		if(dataAddType == 1) {
			_cdm.resetCnt();
			setScrollBar(100002);
		}else {
			_cvm.setViewNum(_cvm.getSetViewNum());
			if(_cvm.isStandGraph() || _cvm.isOnePage())			
				setScrollBar(100003);
			else									
				setScrollBar(100000);
		}
		
		try {
			// A base line index at or past the row count is moved back to 0 before graph data is
			// built.
			if(_cvm.chartType == COMUtil.COMPARE_CHART && _cdm.getCount() <= _cdm.baseLineIndex) {
				_cdm.baseLineIndex = 0;			
			}		
			
			// An index error while building graph data is caught, so the scale update and repaint
			// below still run.
			makeGraphData();
		} catch (ArrayIndexOutOfBoundsException aie) {}		
		
		xscale.dataChanged();
		COMUtil.getMainBase().setCountText("");	
		
		//뉴스
		if(_cvm.bIsNewsChart) {
			// A news chart with no current index selects the last row.
			if(_cvm.curIndex < 0)
				_cvm.curIndex = _cdm.getCount()-1;
		}
		repaintAll();
		
		COMUtil.isProcessData = false;		
		// The TR is sent for the first market-indicator graph in the basic block, then for the
		// first such block. When both exist, nSendMarketIndex ends up holding the block index.
		if(_cvm.bNetBuyChart && basic_block !=null) {
			for(int i=0;i<basic_block.getGraphs().size();i++) {
				AbstractGraph curGp = (AbstractGraph)basic_block.getGraphs().get(i);
				if(COMUtil.isMarketIndicator(curGp.getGraphTitle())) {
					nSendMarketIndex = i;
					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(curGp.getGraphTitle());
					break;
				}			
			}
		}
		if(_cvm.chartType != COMUtil.COMPARE_CHART && blocks !=null) {
			for(int i=0;i<blocks.size();i++) {
				Block curBlk = blocks.get(i);
				if(COMUtil.isMarketIndicator(curBlk.getTitle())) {
					nSendMarketIndex = i;
					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR(curBlk.getTitle());
					break;
				}				
			}
		}
		_cvm.setIsQuery(false);
	}
	
	/**
	 * Compare-chart path that parses the header and the rows from the same reply. Regular chart TR
	 * codes return at once.
	 */
	public void setCompareData(byte[] tradeData) {
		synchronized (this) {

			if(COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK) || COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE) ||COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {
				
				COMUtil.isProcessData = false;
				
				return;
			}
			
			if ((tradeData == null)||(tradeData.length < 20)) {
				COMUtil.showMessage(context,"조회된 데이터가 없습니다.");
				COMUtil.isProcessData = false;
				COMUtil.getMainBase().setCodeName(COMUtil.codeName);
				COMUtil.nkey="";
				COMUtil.isProcessData = false;
				return;
			}		
			Hashtable<String,String> dictData = trData.makeTrData(COMUtil.apCode, tradeData);
			if(COMUtil.lcode == null) COMUtil.lcode = "S31";
			_cdm.codeItem.strRealKey = COMUtil.lcode; 
			_cdm.codeItem.strCode = COMUtil.symbol;
			_cdm.codeItem.strDataType = COMUtil.dataTypeName;
			_cdm.codeItem.strUnit = COMUtil.unit;

			String strChgrate=""; 
			String strChange=""; 
			int nCount = 0;
			int nChartOffset=0;
			int bojoLen = 0,socketSize=0;
		
			if(COMUtil.apCode.equals(COMUtil.TR_COMPARE_STOCK)) {
				try {
					_cdm.codeItem.strName = (String)dictData.get("name");
					_cdm.codeItem.strPrice = (String)dictData.get("price");
					_cdm.codeItem.strSign = (String)dictData.get("sign");
					_cdm.codeItem.strVolume = (String)dictData.get("volume");
					_cdm.codeItem.strNextKey = (String)dictData.get("nkey");
					strChange = (String)dictData.get("change");
					// A sign value above 3 prefixes change with '-'.
					if(Integer.parseInt((String)dictData.get("sign")) > 3)
						strChange = "-" + strChange;
					
					strChgrate = (String)dictData.get("chgrate");
					
					COMUtil.nkey = (String)dictData.get("nkey");					
					
					nCount = Integer.parseInt((String)dictData.get("tmp"));
					String strBojoLen = (String)dictData.get("bojoLen");
					// Only the stock compare reply accepts an empty bojoLen, as 0. The other
					// branches send it to the catch.
					if(strBojoLen.equals("")) bojoLen = 0;
					else	bojoLen = Integer.parseInt(strBojoLen);
										
					//bojomsg length
					nChartOffset = trData.getOffset(); 
					socketSize = Integer.parseInt((String)dictData.get("bojomsg_Len"));					
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
				// The offset is moved back by the bojomsg length here and forward by bojoLen
				// below, so the copy starts right after the bojomsg.
				nChartOffset -= socketSize;
			}else if(COMUtil.apCode.equals(COMUtil.TR_COMPARE_UPJONG)) {
				try{
					_cdm.codeItem.strName = (String)dictData.get("name");
					_cdm.codeItem.strPrice = (String)dictData.get("price");
					_cdm.codeItem.strSign = (String)dictData.get("sign");
					_cdm.codeItem.strVolume = (String)dictData.get("volume");
					_cdm.codeItem.strNextKey = (String)dictData.get("nkey");
					strChange = (String)dictData.get("change");
					if(Integer.parseInt((String)dictData.get("sign")) > 3)
						strChange = "-" + strChange;
					
					strChgrate = (String)dictData.get("chgrate");
					
					COMUtil.nkey = (String)dictData.get("nkey");					
					nCount = Integer.parseInt((String)dictData.get("tmp"));
					bojoLen = Integer.parseInt((String)dictData.get("bojoLen"));
											
					//bojomsg length
					nChartOffset = trData.getOffset(); 
					socketSize = Integer.parseInt((String)dictData.get("bojomsg_Len"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
				nChartOffset -= socketSize;			
			}else if(COMUtil.apCode.equals(COMUtil.TR_COMPARE_FUTURE)) {
				try{
					_cdm.codeItem.strName = (String)dictData.get("name");
					_cdm.codeItem.strPrice = (String)dictData.get("price");
					_cdm.codeItem.strSign = (String)dictData.get("sign");
					_cdm.codeItem.strVolume = (String)dictData.get("volume");
					_cdm.codeItem.strNextKey = (String)dictData.get("nkey");
					strChange = (String)dictData.get("change");
					if(Integer.parseInt((String)dictData.get("sign")) > 3)
						strChange = "-" + strChange;
					
					strChgrate = (String)dictData.get("chgrate");
					
					COMUtil.nkey = (String)dictData.get("nkey");					
					nCount = Integer.parseInt((String)dictData.get("tmp"));
					bojoLen = Integer.parseInt((String)dictData.get("bojoLen"));
											
					//bojomsg length
					nChartOffset = trData.getOffset(); 
					socketSize = Integer.parseInt((String)dictData.get("bojomsg_Len"));
				}catch(Exception e) {
					System.out.println(e.getMessage());
					COMUtil.showMessage(context,e.getMessage());
					COMUtil.isProcessData = false;
					return;
				}
				nChartOffset -= socketSize;
			}
			
			if (bojoLen < 0) {
				repaintAll();				
				COMUtil.isProcessData = false;
				return;
			}
			
			StringTokenizer st;
			int position;
			String strData = (String)dictData.get("bojomsg");
			st = new StringTokenizer(strData, "@");
			while (st.hasMoreTokens()) {
				String cur = st.nextToken();	
				position = cur.indexOf('=');
				if(position !=-1) {
					String command = new String(cur.substring(0, position));
					String data = new String(cur.substring(position+1));
					processTheCmdMsg(command, data);			
				}
			}

			// 데이터 타입을 코드 아이템의 주기 코드로 변환
			int nType[] = {2,3,4,1,0,2,6,5};
			if(_cdm.getDataType() > 0 && _cdm.getDataType() < 9) {
				_cdm.codeItem.strDataType = "" + nType[_cdm.getDataType()-1];
			}
			_cdm.codeItem.strUnit = "" + _cdm.getTerm();					
			COMUtil.dataTypeName = _cdm.codeItem.strDataType;
			COMUtil.unit = _cdm.codeItem.strUnit;
			
			_cdm.codeItem.strChange = COMUtil.format(strChange,0,3);
			_cdm.codeItem.strChgrate = COMUtil.format(strChgrate,2,3) + "%";
			
			if(dataAddType == 1) {	
				_cdm.initAppendData(nCount);
			}else {
				// Compare data is initialized with initCompareData rather than initData, and the
				// model is not cleared first.
				_cdm.initCompareData(nCount);
			}
			
			if (nCount == 0) {
				if(useReal) {
					regRT();
				}
				repaintAll();				
				COMUtil.isProcessData = false;
				return;
			}

			// 헤더와 보조메시지 뒤의 실제 데이터 부분을 잘라낸다
			int totalLength = tradeData.length;
			// For example, with a 500-byte reply, an offset of 120, bojomsg_Len 20 and bojoLen 20,
			// the rows start at byte 120 and RealSize is 380.
			int TRDataSize = nChartOffset + bojoLen;
			int RealSize = totalLength - (TRDataSize);

			byte[] data = new byte[RealSize];			
			try{
				// System.arraycopy checks bounds before copying, so an out-of-range copy leaves
				// data as RealSize zero bytes.
				System.arraycopy(tradeData, TRDataSize, data, 0, RealSize);
			}catch(ArrayIndexOutOfBoundsException e) {}			
			
			// Real 관련 Key를 지정한다.
			if(useReal) {
				// The real key is registered before the rows are loaded into the model.
				regRT();
			}
			_cdm.setData(nCount,data);
			
			if(!COMUtil.getSendTrType().equals("requestAddData"))
				removeAllAnalTool();
			
			_cdm.codeItem.strName = COMUtil.removeString(_cdm.codeItem.strName, "ⓚ");
			String strName = _cdm.codeItem.strName;			
			COMUtil.preSymbol = COMUtil.symbol;
			
			COMUtil.getMainBase().setCodeName(strName.trim());		
			COMUtil.getMainBase().setPeriodName("");
			COMUtil.count = ""+_cdm.getCount();	
			
			if(dataAddType == 1) {
				_cdm.resetCnt();
				setScrollBar(100002);
			}else {
				if(_cvm.isStandGraph() || _cvm.isOnePage())			
					setScrollBar(100003);
				else									
					setScrollBar(100000);
			}
			
			try {
				makeGraphData();
			} catch (ArrayIndexOutOfBoundsException aie) {}		

			xscale.dataChanged();
			repaintAll();
			
			COMUtil.isProcessData = false;	

		}
		
	}
}
