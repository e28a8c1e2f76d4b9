package drfn.chart;
import android.view.View;
import android.widget.TextView;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.draw.SignalDraw;
import drfn.chart.event.ChartChangable;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartRealPacketDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RTHandler;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;
import java.util.Vector;

public class NeoChart2 extends View implements TextView.OnEditorActionListener, ChartChangable, RealComp, DataChangedListener {
	public boolean isBlockChanged;
	public Block basic_block;
	public Vector<Block> blocks;
	public Vector<AbstractGraph> unChkGraphs;
	public Vector<Block> rotate_blocks;
	private Vector<String> reqRV;
	public String m_strCandleType;
	public ChartDataModel _cdm;
	public ChartViewModel _cvm;

	/**
	 * Requires at least one block.
	 */
	public void setTitleBounds(){
		((Block)getBlocks().elementAt(0)).resetTitleBounds();
	}

	public void DataClear()
	{
		if(_cdm != null)
			_cdm.clearData();
	}

	public Vector<String> getGraphList() {
		Vector<String> v = new Vector<String>();
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.elementAt(i);
			for (int j = 0; j < block.getGraphs().size(); j++)
				v.addElement(((AbstractGraph) block.getGraphs().elementAt(j)).getGraphTitle());
		}
		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size() ; i++)
				v.addElement(rotate_blocks.get(i).getTitle());
		}
		// Clearing the flag marks the current block layout as read.
		isBlockChanged = false;
		return v;
	}	

	/**
	 * Order is visible blocks, then unChkGraphs flagged 0, then rotate blocks flagged 1.
	 */
	public Vector<String> getGraphConfigList() {
		Vector<String> v = new Vector<String>();
		int size = blocks.size();
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.elementAt(i);
			for (int j = 0; j < block.getGraphs().size(); j++)
				v.addElement(makeGraphConfigStr((AbstractGraph) block.getGraphs().elementAt(j), true));
		}
		size = unChkGraphs.size();
		for (int i = 0; i < size; i++)
			v.addElement(makeGraphConfigStr(unChkGraphs.get(i), false));

		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size() ; i++) {
				Block block = rotate_blocks.get(i);
				for (int j = 0; j < block.getGraphs().size(); j++) {
					AbstractGraph g = (AbstractGraph) block.getGraphs().elementAt(j);
					v.addElement(g.graphTitle + "{" + getGraphValue2(g, true) + "}");
				}
			}
		}
		isBlockChanged = false;
		return v;
	}	
	/**
	 * Same as getGraphConfigList without unChkGraphs.
	 */
	public Vector<String> getGraphConfigListOnlyShown() {
		Vector<String> v = new Vector<String>();
		int size = blocks.size();
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.elementAt(i);
			for (int j = 0; j < block.getGraphs().size(); j++)
				v.addElement(makeGraphConfigStr((AbstractGraph) block.getGraphs().elementAt(j), true));
		}

		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size() ; i++) {
				Block block = rotate_blocks.get(i);
				for (int j = 0; j < block.getGraphs().size(); j++) {
					AbstractGraph g = (AbstractGraph) block.getGraphs().elementAt(j);
					v.addElement(g.graphTitle + "{" + getGraphValue2(g, true) + "}");
				}
			}
		}
		isBlockChanged = false;
		return v;
	}

	/**
	 * "일본식봉" gets its own fixed field list; every other graph uses getGraphValue2. Colour arrays
	 * need at least three entries.
	 */
	public String makeGraphConfigStr(AbstractGraph g, boolean isVisible){
		String ret = "";
		if (g.graphTitle.equals("일본식봉") ){
			DrawTool drawTool = (DrawTool) g.getDrawTool().get(0);		
			int cateIndex = 0;
			int typeIndex = 0;
			// A null candle type defaults to "캔들" and is stored back. Unlisted types take the
			// category and type from the first draw tool.
			if(m_strCandleType == null) m_strCandleType = "캔들";			
			if(m_strCandleType.equals("캔들"))
			{
				cateIndex = 0;
				typeIndex = 0;
			}
			else if(m_strCandleType.equals("바"))
			{
				cateIndex = 0;
				typeIndex = 1;
			}
			else if(m_strCandleType.equals("바(시고저종)"))
			{
				cateIndex = 0;
				typeIndex = 2;
			}
			else if(m_strCandleType.equals("영역라인"))
			{
				cateIndex = 0;
				typeIndex = 3;
			}
			else if(m_strCandleType.equals("FLOW"))
			{
				cateIndex = 0;
				typeIndex = 4;
			}
			else
			{
				cateIndex= drawTool.getDrawType1();
				typeIndex = drawTool.getDrawType2();
			}
			int[] upColor = drawTool.getUpColor();
			int[] upColor2 = drawTool.getUpColor2();
			int[] downColor2 = drawTool.getDownColor2();
			int[] downColor = drawTool.getDownColor();
			ret = g.graphTitle + "{" + cateIndex + "=" + typeIndex + "="
					+ upColor[0] + "=" + upColor[1] + "=" + upColor[2] + "="
					+ upColor2[0] + "=" + upColor2[1] + "=" + upColor2[2] + "="
					+ downColor2[0] + "=" + downColor2[1] + "=" + downColor2[2] + "="
					+ downColor[0] + "=" + downColor[1] + "=" + downColor[2] + "=" 
					+ (drawTool.isFillUp() ?"1":"0") + "=" + (drawTool.isFillUp2() ?"1":"0") + "=" 
					+ (drawTool.isFillDown2() ?"1":"0") + "=" + (drawTool.isFillDown() ?"1":"0") + "="
					+ _cvm.getCandle_basePrice() +"="
					+ _cvm.getCandle_sameColorType() +"="
					+ ( _cvm.getIsCandleMinMax() ?"1":"0") +"="
					+ ( _cvm.getIsLog()?"1":"0") +"="
					+ ( _cvm.getIsInverse()?"1":"0") +"="
					+ ( _cvm.getIsGapRevision()?"1":"0") +"}";
		}
		else
			ret = g.graphTitle + "{" + getGraphValue2(g, isVisible) + "}";
		return ret;
	}	
	/**
	 * A title containing "*" is matched in place of the name. basic_block graphs are matched by
	 * title only. Every match is updated, not just the first.
	 */
	public void applyGraphConfigValue(String graphName, int[] value){
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Block block = blocks.get(i);
			int graphCount = block.getGraphs().size();
			for (int j = 0; j < graphCount; j++){
				AbstractGraph graph = (AbstractGraph) block.getGraphs().get(j);
				String name = graph.getName();
				if(graph.getGraphTitle() != null && graph.getGraphTitle().contains("*")){
					name = graph.getGraphTitle();
				}
				if (graphName.equals(name))
					graph.changeControlValue(value);
			}
		}
		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size(); i++) {
				Block block = rotate_blocks.get(i);
				int gCount = block.getGraphs().size();
				for (int j = 0; j < gCount; j++) {
					AbstractGraph g = (AbstractGraph) block.getGraphs().get(j);
					String gName = g.getName();
					if(g.getGraphTitle() != null && g.getGraphTitle().contains("*")){
						gName = g.getGraphTitle();
					}

					if (graphName.equals(gName))
						g.changeControlValue(value);
				}
			}
		}
		if(basic_block != null){
			for(int i=0; i<basic_block.getGraphs().size(); i++) {
				AbstractGraph graph = (AbstractGraph) basic_block.getGraphs().get(i);
				if (graphName.equals(graph.graphTitle))
					graph.changeControlValue(value);
			}
		}
	}
	/**
	 * Gives "" for null, and otherwise a trailing "=", e.g. {1,2} gives "1=2=".
	 */
	public String getGraphValue(int[] value){
		if(value == null)
			return "";
		String temp = "";
		for(int i=0; i<value.length; i++)
			temp = temp + value[i] + "=";
		return temp;
	}
	/**
	 * Builds a positional string in which every value ends with "=". Readers depend on the order:
	 * intervals, then per-draw-tool values, then base lines, then moving-average settings, then
	 * the visible flag. Example: interval {5,20}, one plain tool with lineT 1, colour 255,0,0,
	 * visible, drawType2 0, no base values, visible gives "5=20=1=255=0=0=1=0=1=".
	 */
	public String getGraphValue2(AbstractGraph g, boolean isVisible){
		String temp = "";
		if(g.interval != null){
			for (int i = 0; i < g.interval.length; i++)
				temp += String.format("%d=", g.interval[i]);
		}
		for (int i = 0; i < g.getDrawTool().size(); i++) {
			DrawTool drawTool = (DrawTool) g.getDrawTool().get(i);
			if (g.graphTitle.equals("거래량")) {
				int[] upColor = drawTool.getUpColor();
				int[] downColor = drawTool.getDownColor();
				int[] sameColor = drawTool.getSameColor();
				temp += String.format("%d=%d=%d=%d=%d=%d=%d=%d=%d=%d=",
						_cvm.getVolDrawType(),
						upColor[0], upColor[1], upColor[2],
						downColor[0], downColor[1], downColor[2],
						sameColor[0], sameColor[1], sameColor[2]);
			} else if (g.graphTitle.equals("매물대")) {
				int[] color = drawTool.getUpColor();
				temp += drawTool.getLineT() + "=" + color[0] + "=" + color[1]
						+ "=" + color[2] + "=" + (drawTool.isVisible() ? "1" : "0") + "=";

				color = drawTool.getSameColor();
				temp += drawTool.getLineT() + "=" + color[0] + "=" + color[1]
						+ "=" + color[2] + "=" + (drawTool.isVisible() ? "1" : "0") + "=";
				color = drawTool.getDownColor();
				temp += drawTool.getLineT() + "=" + color[0] + "=" + color[1]
						+ "=" + color[2] + "=" + (drawTool.isVisible() ? "1" : "0") + "=" 
						+ (drawTool.isStandScaleLabelShow() ?"1":"0") +"=";
			} else if (drawTool instanceof SignalDraw) {				
				int[] upColor = drawTool.getUpColor();
				int[] downColor = drawTool.getDownColor();
				temp += String.format("%d=%d=%d=%d=%d=%d=",
						drawTool.getLineT(), upColor[0], upColor[1], upColor[2],
						drawTool.isUpVisible() ? 1 : 0, drawTool.getDrawType2());
				temp += String.format("%d=%d=%d=%d=%d=",
						drawTool.getLineT(), downColor[0], downColor[1], downColor[2],
						drawTool.isDownVisible() ? 1 : 0);

			} else {
				int[] upColor = drawTool.getUpColor();
				temp += String.format("%d=%d=%d=%d=%d=%d=",
						drawTool.getLineT(), upColor[0], upColor[1], upColor[2],
						drawTool.isVisible() ? 1 : 0, drawTool.getDrawType2());
			}
		}

		// Each base value is written as a visibility flag and a value. The selling-signal flag
		// follows only when base values exist.
		if (g.getBaseValue() != null) {
			for (int i = 0; i < g.getBaseValue().length; i++)
				temp += (g.isBaseLineVisiility(i)?"1=" : "0=")+ String.valueOf(g.getBaseValue()[i]) + "=";
			temp += ((g.isSellingSignalShow()) ? "1=" : "0=");
		}

		if (g.graphTitle.indexOf("주가이동평균") != -1) {
			for (int i = 0; i < g.getDrawTool().size(); i++) {
				DrawTool drawTool = (DrawTool) g.getDrawTool().get(i);
				temp += drawTool.getDataType() + "=" + drawTool.getAverageCalcType() + "=";
			}
		}

		temp += String.format("%d=", isVisible ? 1 : 0);
		return temp;
	}

	public void setGraph(AbstractGraph graph, String orgGraphTitle) {
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			Block block = blocks.get(i);
			int graphsSize = block.getGraphs().size();
			for (int j = 0; j < graphsSize; j++) {	
				if (((AbstractGraph) block.getGraphs().get(j)).equals(orgGraphTitle)) {
					block.getGraphs().remove(j);
					block.getGraphs().add(j, graph);
				}
			}
		}
	}	

	/**
	 * Returns the first title match, searching blocks before rotate_blocks.
	 */
	public AbstractGraph getGraph(String graphName) {
		for (int i = 0; i < blocks.size(); i++) {
			Block block = (Block) blocks.elementAt(i);
			for (int k = 0; k < block.getGraphs().size(); k++) {				
				AbstractGraph g = (AbstractGraph) block.getGraphs().elementAt(k);
				if (g.getGraphTitle().equals(graphName))
					return g;
			}
		}
		if(rotate_blocks != null) {
			for (int i = 0; i < rotate_blocks.size(); i++) {
				Block block = rotate_blocks.get(i);
				int size = block.getGraphs().size();
				for (int k = 0; k < size; k++) {
					AbstractGraph g = (AbstractGraph) block.getGraphs().get(k);
					if (g.graphTitle.equals(graphName))
						return g;
				}
			}
		}
		return null;
	}	

	public int getYPos(){
		return basic_block.getYScalePos();
	}

	public void RemoveStandGraph()
	{
		if(_cvm.isStandGraph())
		{
			Block tmpBlock = getChartBlockByType(2);
			if(tmpBlock == null) return;
			removeBlock(tmpBlock);
			if(_cvm.isStandGraph()) setScrollBar(100000);
			_cvm.setStandGraph(false);
		}
	}

	/**
	 * The basic block is never removed. Later blocks have their index lowered by one so each index
	 * stays equal to its position in blocks.
	 */
	public void removeBlock(Block block) {
		if(block==null) return;
		int index = block.getIndex();
		if (block.isBasicBlock()) return;
		block.destroy();
		blocks.removeElementAt(index);
		for (int i = index; i < blocks.size(); i++) {
			Block element = (Block) blocks.elementAt(i);
			element.setIndex(element.getIndex() - 1);
		}
		reSetUI(true);
	}

	public void setVisibleBlockDelButton(boolean bFlag){
		Block block;
		for(int i=0; i<blocks.size(); i++) {
			block = blocks.get(i);
			// The flag is inverted because the block setters take a hide flag.
			block.setHideDelButton(!bFlag);
			block.setHideViewNumTextView(!bFlag);
			block.setHideChangeBlockButton(!bFlag);
		}
	}	

	@Override
	public void regRT()
 	{	
		RTHandler rtHandler;
		String srKey, strCode;
		String[] saBound;

		// Earlier registrations are dropped first, so repeated calls do not stack handlers.
		deregRT();
		resetUseRealData();
		rtHandler = COMUtil.getRTHandler();
		Vector<ChartRealPacketDataModel> alRealInfo = _cdm.getRealPacketInfo();
		if(alRealInfo == null) return;
		int realInfoSize = alRealInfo.size();

		for(int i=0; i<realInfoSize; i++) {
			ChartRealPacketDataModel rData = alRealInfo.elementAt(i);
			saBound = rData.getFieldTitle();
			srKey = rData.getPacketTitle();
			strCode = _cdm.codeItem.strCode;
			// field start offsets and lengths within the real-time packet
			int[] startP = new int[6];
			int[] len = new int[6];

			if(srKey.equals("S31")) {
				// Data types 1, 2 and 3 read field 5 from a different offset and length than the
				// rest.
				if(_cdm.getDataType() == 1 ||
						_cdm.getDataType() == 2 ||
						_cdm.getDataType() == 3) {
					startP[5] = 92;
					len[5] 	  	= 10 + 2;
				}
				else {
					startP[5] 	= 104;
					len[5] 		= 8;
				}
				startP[0] 	= 17;
				startP[1] 	= 47;
				startP[2] 	= 56;
				startP[3] 	= 65;
				startP[4] 	= 33;
				len[0] 		= 5 + 1;
				len[1] 		= 8 + 1;
				len[2] 		= 8 + 1;
				len[3] 		= 8 + 1;
				len[4] 		= 8 + 1;
			}
			else if(srKey.equals("SC0")) {
				if(_cdm.getDataType() == 1 ||
						_cdm.getDataType() == 2 ||
						_cdm.getDataType() == 3) {
					startP[5] = 62;
					len[5] 	  = 5 + 2;
				}
				else {
					startP[5] = 95;
					len[5]   = 5 + 1;
				}
				startP[0] = 21;
				startP[1] = 34;
				startP[2] = 41;
				startP[3] = 48;
				startP[4] = 27;
				len[0] 	  = 5 + 1;
				len[1] 	  = 6 + 1;
				len[2] 	  = 6 + 1;
				len[3] 	  = 6 + 1;
				len[4] 	  = 6 + 1;

			}

			for(int j=0; j<saBound.length; j++) {
				int[] bound = new int[4];
				// The bound is {offset, length, 0, field index}.
				bound[0] = startP[j];bound[1] = len[j];bound[2] = 0;bound[3] = j;
				if(rtHandler != null && strCode != null) {
					rtHandler.registeRT(srKey, strCode, this, bound);
					if(reqRV == null) reqRV = new Vector<String>();
					// One entry per packet key and code, although registeRT runs once per field.
					if(!reqRV.contains(srKey+strCode))
						reqRV.addElement(srKey+strCode);
				}
			}
		}
	}

	@Override
	public void deregRT() {
		if(reqRV == null) return;
		if(reqRV.isEmpty()) return;
		RTHandler rtHandler;
		rtHandler = COMUtil.getRTHandler();
		// The list is cleared only when a handler was found, so a later call can still deregister.
		if(rtHandler != null) {
			rtHandler.removeRT(reqRV, this);
			reqRV.removeAllElements();
		}
	}

	/**
	 * Records are read as a 4-digit ASCII count, then per record a 4-digit length and that many
	 * bytes. Each record is copied behind a "0001" prefix, so its type code starts at offset 8.
	 * Example: "0001" "0005" "S31ab" gives one record, fieldLen 5, len 9 and a 13-byte context.
	 */
	public void setRealData(byte[] data, boolean isRegular) {
		if(data == null || data.length < 4) return;
		byte[] resData = new byte[data.length];
		System.arraycopy(data, 0, resData, 0, data.length);
		int reNum = parseLengthField(resData, 0);
		if(reNum < 0) return;
		int position = 4;
		String dataType = null;
		String preString = String.format("0001");
		for(int i=0; i<reNum; i++) {
			int fieldLen = parseLengthField(resData, position);
			// Stops once a record would run past the buffer. This keeps position + 4 + fieldLen
			// within resData, so the copy below stays in bounds.
			if(fieldLen < 0 || fieldLen > resData.length - position - 4) break;
			int len = fieldLen + 4;
			byte[] context = new byte[len+4];
			System.arraycopy(preString.getBytes(), 0, context, 0, 4);	
			System.arraycopy(resData, position, context, 4, len);
			// Fewer than 11 bytes means fewer than 3 payload bytes, which is too short for a type
			// code, so the record is skipped.
			if(context.length < 11) {
				position += len;
				continue;
			}
			dataType = new String(context, 8, 3);
			// For these types the 18 bytes from offset 8 hold the type code followed by the item
			// code. That needs 8 + 18 = 26 bytes of context.
			if(dataType.equals("S31") || dataType.equals("SC0") || dataType.equals("SC3")) {
				if(context.length < 26) {
					position += len;
					continue;
				}
				if(dataType.equals("S31"))
					dataType = new String(context, 8, 18).replace("@", "#");
				else
					dataType = new String(context, 8, 18);
			}
			dataType = dataType.trim();
			if(dataType.length() < 3) {
				position += len;
				continue;
			}
			// Compare charts and the code "000000" take every record. Otherwise the item code
			// after the 3-character type must match strCode or strRealCode.
			if((_cvm.chartType == COMUtil.COMPARE_CHART) || dataType.substring(3).equals(_cdm.codeItem.strCode) || (dataType.substring(3).equals(_cdm.codeItem.strRealCode)) || _cdm.codeItem.strCode.equals("000000")) {
				if(_cdm.codeItem.strCode != null && _cdm.codeItem.strCode.length()>0) {
					repaintRT(dataType.substring(0, 3), context);
					if(_cvm.chartType == COMUtil.COMPARE_CHART)
						repaintAll();
				}
			}				
			position += len;
		}
	}

	/**
	 * Returns -1 when the 4 bytes fall outside buf, are not a number, or parse negative, so
	 * callers need only one check.
	 */
	private static int parseLengthField(byte[] buf, int offset) {
		if(offset < 0 || offset + 4 > buf.length) return -1;
		try {
			int value = Integer.parseInt(new String(buf, offset, 4));
			return value < 0 ? -1 : value;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
