package drfn.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import drfn.chart.anal.ATradeTool;
import drfn.chart.anal.AUpperLowerLimitTool;
import drfn.chart.anal.AnalTool;
import drfn.chart.block.Block;
import drfn.chart.comp.AnalToolSettingViewController;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartPacketDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;
import java.util.Hashtable;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener
{
	public Vector<Block> blocks;
	public Block basic_block;
	public Vector<Block> rotate_blocks;

	public ChartDataModel _cdm;
	public ChartViewModel _cvm;

	private boolean m_bSelected;

	private Context context;

	public Vector<AnalTool> analTradeTools;
	Vector<AnalTool> analUpperLowerTools;
	Button btnExpand, btnReduce, btnIndicatorList;
	LinearLayout analToolSubbar;
	public Handler ExpandReduceChartHandler;

	private boolean bIsAnotherColorWhiteSkin;
	private boolean bChartItemViewHidden;
	private boolean bChartItemViewFXHidden;

	Bitmap bitmapCircle;
	RelativeLayout.LayoutParams analParams;

	public Vector<AbstractGraph> unChkGraphs;

	private void setLogChart()
	{
		if(_cvm.chartType == COMUtil.COMPARE_CHART)
			return;

		AbstractGraph g = basic_block.getGraphs().elementAt(0);
		if(g.getDrawTool().size() < 1)
			return;
		DrawTool drawTool = g.getDrawTool().elementAt(0);

		// The first tool of the first graph is the reference. If its log and inverse flags already
		// match the view model, nothing is reapplied.
		if(drawTool.isLog() != _cvm.isLog || drawTool.isInverse() != _cvm.isInverse)
		{
			basic_block.setLog(_cvm.isLog);
			drawTool.setLog(_cvm.isLog);
			drawTool.setInvertScale(_cvm.isInverse);

			Vector<AbstractGraph> bgs = basic_block.getGraphs();
			AbstractGraph bg;
			for(int i = 1; i < bgs.size(); i++)
			{
				bg = bgs.elementAt(i);
				Vector<DrawTool> l = bg.getDrawTool();
				for(int j = 0; j < l.size(); j++)
				{
					DrawTool drawTool2 = bg.getDrawTool().elementAt(j);
					drawTool2.setLog(_cvm.isLog);
					drawTool2.setInvertScale(_cvm.isInverse);
				}
			}

			basic_block.getYScale()[0].setInvertScale(_cvm.isInverse);
		}
	}

	public void changeTitle(String str)
	{
		if(str == null)
			return;
		String[] strs = str.split(",");
		// Needs at least two graphs in the basic block. Parts after the second are ignored.
		if(strs.length >= 2)
		{
			AbstractGraph g = basic_block.getGraphs().elementAt(0);
			if(g.getDrawTool().size() < 0)
				return;
			DrawTool tool = g.getDrawTool().elementAt(0);
			if(tool != null)
				tool.subTitle = strs[0];

			g = basic_block.getGraphs().elementAt(1);
			if(g.getDrawTool().size() < 0)
				return;
			tool = g.getDrawTool().elementAt(0);
			if(tool != null)
				tool.subTitle = strs[1];
			resetTitleBoundsAll();
		}
	}

	public AbstractGraph getUnChkGraph(String title)
	{
		int size = unChkGraphs.size();
		boolean bExist = false;
		AbstractGraph g = null;
		for(int i = 0; i < size; i++)
		{
			g = unChkGraphs.get(i);
			if(g.graphTitle.equals(title))
			{
				bExist = true;
				break;
			}
		}
		if(bExist)
			return g;
		else
			return null;
	}

	public void addUnChkGraph(AbstractGraph g)
	{
		if(g == null)
			return;

		int size = unChkGraphs.size();
		boolean bExist = false;
		for(int i = 0; i < size; i++)
		{
			// A graph with the same title is replaced in place, so titles stay unique and the list
			// order is kept.
			if(unChkGraphs.get(i).graphTitle.equals(g.graphTitle))
			{
				unChkGraphs.remove(i);
				unChkGraphs.add(i, g);
				bExist = true;
				break;
			}
		}
		if(!bExist)
			unChkGraphs.add(g);
	}

	public void removeUnChkGraph(AbstractGraph g)
	{
		unChkGraphs.remove(g);
	}

	public boolean isAnotherColorWhiteSkin()
	{
		return bIsAnotherColorWhiteSkin;
	}

	public void setIsAnotherColorWhiteSkin(boolean is)
	{
		this.bIsAnotherColorWhiteSkin = is;
	}

	public boolean isChartItemViewHidden()
	{
		return bChartItemViewHidden;
	}

	public void setChartItemViewHidden(boolean hidden)
	{
		this.bChartItemViewHidden = hidden;
	}

	public boolean isChartItemViewFXHidden()
	{
		return bChartItemViewFXHidden;
	}

	public void setChartItemViewFXHidden(boolean hidden)
	{
		this.bChartItemViewFXHidden = hidden;
	}

	public void setVisible(String title, boolean bVisible)
	{
		for (int nBlock = 0; nBlock < blocks.size(); nBlock++) {
			Block block = blocks.get(nBlock);
			block.setVisible(title, bVisible);
		}
		resetTitleBoundsAll();
		repaintAll();
	}

	public void changeLineProperty(String str)
	{
		if(str == null)
			return;
		// Format is title^visible^subTitle^r^g^b^lineT. "0" hides the line and any other value
		// shows it. Unparseable colour or thickness fields keep the old values.
		String[] strs = str.split("\\^");
		if(strs.length >= 2)
		{
			for(int i = 0; i < basic_block.getGraphs().size(); i++)
			{
				AbstractGraph g = basic_block.getGraphs().elementAt(i);
				if(g.getDrawTool().size() < 0) return;
				for(int j = 0; j < g.getDrawTool().size(); j++)
				{
					DrawTool tool = g.getDrawTool().elementAt(j);
					if(tool != null)
					{
						if(tool.getTitle().equals(strs[0]))
						{
							if(strs[1].equals("0")) tool.setVisible(false);
							else tool.setVisible(true);
							if(strs.length >= 3) tool.subTitle = strs[2];
							if(strs.length >= 6)
							{
								try {
									tool.setUpColor(new int[]{Integer.parseInt(strs[3]), Integer.parseInt(strs[4]), Integer.parseInt(strs[5])});
								} catch (Exception ignored) {}
							}
							if(strs.length >= 7)
							{
								try {
									tool.setLineT(Integer.parseInt(strs[6]));
								} catch (Exception ignored) {}
							}

							resetTitleBoundsAll();
							repaintAll();
							// Only the first matching tool in each graph is updated.
							break;
						}
					}
				}
			}
		}
	}

	public void saveAnalToolBySymbol()
	{
		if(COMUtil.analPrefEditor == null)
			return;
		String key = _cdm.codeItem.strCode + ":" + _cdm.codeItem.strDataType;
		String val = COMUtil.getAnalInfoStr(this);
		// An empty result removes the key, so loading later returns null rather than an empty
		// list.
		if(val == null || val.equals(""))
			COMUtil.analPrefEditor.remove(key);
		else
			COMUtil.analPrefEditor.putString(key, val);
		COMUtil.analPrefEditor.commit();
	}

	public Vector loadAnalToolBySymbol()
	{
		if(COMUtil.analPref == null || _cvm.bIsLineFillChart || _cvm.bIsLineChart || _cvm.bIsMiniBongChart || _cvm.bIsLine2Chart)
			return null;

		String key = _cdm.codeItem.strCode + ":" + _cdm.codeItem.strDataType;
		String str = COMUtil.analPref.getString(key, "");
		// Entries are separated by "/=/". An empty stored value splits into one empty string,
		// which yields null.
		String[] strs = str.split("\\/=/");
		Vector data = new Vector();
		if(strs != null && strs[0].length() > 0)
		{
			for(int i = 0; i < strs.length; ++i)
				data.add(COMUtil.getAnalInfos(strs[i]));
		}
		else
			return null;

		return data;
	}

	public void resetAnalToolBySymbol()
	{
		// Removal comes first so the save records the cleared state for this symbol.
		removeAllAnalTool();
		saveAnalToolBySymbol();
	}


	private void showAnalToolSetting()
	{
		AnalToolSettingViewController analSettingController = new AnalToolSettingViewController(context, this);
		analSettingController.show();
		if(analToolSubbar != null)
			showAnalToolSubbar(false, analParams);
	}

	public void setYScalePriceLine(String str)
	{
		if(str == null) return;
		_cvm.setDragPrice(str);
		repaintAll();
	}

	public void setTradeData(String newData)
	{
		if (analTradeTools == null)
			analTradeTools = new Vector<AnalTool>();

		if(newData != null)
		{
			Block block = blocks.get(0);
			// The trade tool is keyed by the last "자료일자" value. A message for that same date only
			// updates the newest tool's amount from its second "^" field. Any other date appends a
			// new tool. This needs at least one block and a numeric last date.
			double latestDate = Double.parseDouble(_cdm.getLastStringData("자료일자"));
			boolean bExist = false;
			ATradeTool tool = null;
			if(analTradeTools.size() > 0)
			{
				tool = (ATradeTool)analTradeTools.get(analTradeTools.size() - 1);
				if(tool.getDate() == latestDate)
					bExist = true;
			}
			if(bExist)
			{
				if(tool != null)
					tool.changeAmount(newData.split("\\^")[1]);
			}
			else
			{
				ATradeTool t_tool = new ATradeTool(block);
				t_tool.addAnalInfo(newData);
				analTradeTools.addElement(t_tool);
			}
		}
		repaintAll();
	}

	public void resetTradeData()
	{
		if(analTradeTools != null)
			analTradeTools.removeAllElements();
	}

	public void addTradePacketData(String newData)
	{
		_cdm.addTradePacketData(newData);
	}

	public void setChartUpperLowerLimitData(String str)
	{
		// Null keeps the current limits, while an empty string clears them. Entries are
		// ":"-separated, one tool each.
		if(str == null)
			return;

		if(analUpperLowerTools == null)
			analUpperLowerTools = new Vector<AnalTool>();

		if(analUpperLowerTools.size() > 0)
			analUpperLowerTools.clear();

		if(str != null && !str.equals(""))
		{
			Block block = blocks.get(0);
			String[] infos = str.split(":");
			for(String s : infos)
			{
				AUpperLowerLimitTool tool = new AUpperLowerLimitTool(block);
				tool.addAnalInfo(s);
				analUpperLowerTools.addElement(tool);
			}
		}
		repaintAll();
	}

	private double getScalePrice(double curPrice, int scaleFactor)
	{
		// Only the fractional part is rescaled, by 8/6.4 = 1.25 or 32/10.24 = 3.125. For example,
		// 101.5 with factor 8 gives about 101.625. The tiny added offsets keep a binary fraction
		// stored just below its decimal value from losing a unit. Other factors return the price
		// unchanged.
		double startPrice = Math.floor(curPrice);
		double dd = curPrice - startPrice + 0.00001;

		switch(scaleFactor)
		{
			case 8:
				return startPrice + dd * 1.25 + 0.000001;
			case 32:
				return startPrice + dd * 3.125 + 0.000001;
		}

		return curPrice;
	}
	
	private void showVertLineWithCircle(Canvas g, int posX, int posY, Rect rcGraph, Vector<Hashtable<String, String>> vecExtraTitle)
	{		
		try {
			int crossColor[] = { 255, 167, 167 };
			// The line stops 12 scaled pixels below the top of the x-scale area. The circle bitmap
			// is centred on posX with its bottom at posY.
			_cvm.drawLine(g, posX, rcGraph.top, posX, rcGraph.bottom - _cvm.XSCALE_H + (int)COMUtil.getPixel(12), crossColor, 0.5f);

			int bmWidth	= (int)COMUtil.getPixel(22);
			int bmHeight = (int)COMUtil.getPixel(22);
			_cvm.drawImage(g, posX - bmWidth / 2, posY - bmHeight, bmWidth, bmHeight, bitmapCircle, 0xFF);
		}
		catch (Exception e) {
		}
	}

	public void setInvestorRealData(String key[], String data[], boolean bisTrEnd)
	{
		// Real-time investor data is ignored until the transaction has ended.
		if(!bisTrEnd)
			return;

		// For these two keys, at least one of the keys must already have a packet, or the message
		// is dropped.
		if(key[0].equals("(선물)베이시스") || key[0].equals("팔때"))
		{
			boolean bContainsFutures = false;

			for(int i = 0; i < key.length; i++)
			{
				String k = key[i];
				if(k.trim().equals("")) continue;
				ChartPacketDataModel futures = _cdm.getChartPacket(k);

				if(futures != null)
				{
					bContainsFutures = true;
					continue;
				}
			}

			if(!bContainsFutures)
				return;
		}
		else if(_cdm.getSubPacketData(key[0]) == null)
			return;

		if(key[0].equals("팔때"))
		{
			// When this packet already holds one value per data row, setData is used. Otherwise
			// the value is appended as a new real-time entry.
			ChartPacketDataModel futures = _cdm.getChartPacket(key[0]);
			if(futures.getDataCount() == _cdm.getCount())
				futures.setData(data[1]);
			else
				futures.addRealInvestorData(data[1]);
			repaintAll();
			return;
		}

		String dd = data[0];

		// Date format 20 gets today's MMdd prepended to a 4-character time. Format 8 is used as
		// received.
		switch(_cdm.getDateFormat())
		{
			case 8: break;
			case 7: if(dd.length() == 8) dd = COMUtil.getSaveDate("MMdd") + dd.substring(4, 4); else dd = COMUtil.getSaveDate("MMdd") + dd.substring(0, 4); break;
			case 20: if(dd.length() == 4) dd = COMUtil.getSaveDate("MMdd") + dd; break;
		}
		
		// Values are appended as new rows only for date type 5, or type 4 when realTimeCheck
		// accepts the date. Otherwise the existing data is overwritten through setData.
		boolean isReal = _cdm.getDateType() == 5;
		// the real-time check and the empty check use the received date, not the reformatted one
		if(_cdm.getDateType() == 4 && _cdm.realTimeCheck(data[0]))		
			isReal = true;  

		if(isReal)		
			((ChartPacketDataModel)_cdm.getChartPacket("자료일자")).addRealInvestorData(dd);

		// Each key[i] pairs with data[i + 1], since data[0] is the date. Data must hold at least
		// key.length + 1 entries. An empty date skips every update.
		for(int i = 0; i < key.length; i++)
		{
			String k = key[i];
			if(k.trim().equals("")) continue;
			ChartPacketDataModel futures = _cdm.getChartPacket(k);

			if(futures != null && !data[0].equals(""))
			{
				if(isReal)				
					futures.addRealInvestorData(data[i + 1]);				
				else
					futures.setData(data[i + 1]);
			}
		}
		
		if(!key[0].equals("(선물)베이시스"))
		{
			setScrollBar(100001);
		}
		repaintAll();
	}

	public void setLineColor(String str)
	{
		// Format is title;r;g;b. Only the first matching tool across all blocks is recoloured.
		// Nothing is repainted here.
		String[] strs = str.split(";");
		if(strs.length > 3)
		{
			for(int i = 0; i < blocks.size(); i++)
			{
				Block block = blocks.elementAt(i);
				for(int j = 0; j < block.getGraphs().size(); j++)
				{
					AbstractGraph g = block.getGraphs().get(j);
					for(int k = 0; k < g.getDrawTool().size(); k++)
					{
						DrawTool tool = g.getDrawTool().get(k);
						if(tool.getTitle().equals(strs[0]))
						{
							tool.setUpColor(new int[] {Integer.parseInt(strs[1]), Integer.parseInt(strs[2]), Integer.parseInt(strs[3])});
							return;
						}
					}
				}
			}
		}
	}

	public void setNewsDate(String date)
	{
		int nIndex = -1;
		try {
			String[] dates = _cdm.getStringData("자료일자");
			if(dates.length > 0)
			{
				for(int i = 0; i < dates.length; i++)
				{
					// Picks the first row whose date is on or after the given date. An unparseable
					// date lands in the catch and leaves the view unchanged.
					if(Double.parseDouble(date) <= Double.parseDouble(dates[i]))
					{
						nIndex = i;
						break;
					}
				}
			}

			if(nIndex >= 0)
			{
				_cvm.curIndex = nIndex;
				int viewNum = _cvm.getViewNum();
				_cdm.getCount();
				int orgIndex = _cvm.getIndex();
				// Scrolls so the found row is visible. With viewNum 50, start 100 and row 200, the
				// start becomes 151 and the row sits at the right edge.
				if(nIndex - orgIndex < 0)
					_cvm.setIndex(nIndex);
				else if(nIndex > orgIndex + viewNum)
					_cvm.setIndex(nIndex - viewNum + 1);

				repaintAll();
			}
		} catch (Exception e) { }
	}

	public void setPaddingRight(int right)
	{
		this._cvm.PADDING_RIGHT = right;
		// Either block list may be null. Padding is applied to both lists.
		if(blocks != null)
		{
			for(int i = 0; i < blocks.size(); i++)
			{
				Block block = blocks.get(i);
				block.setPaddingRight(right);
			}
		}
		if(rotate_blocks != null)
		{
			for(int i = 0; i < rotate_blocks.size(); i++)
			{
				Block block = rotate_blocks.get(i);
				block.setPaddingRight(right);
			}
		}
	}

	public void setBaselineData(String data)
	{
		String[] strs = data.split(",");
		for(int i = 0; i < strs.length; i++)
		{
			String[] ss = strs[i].split(":");
			if(ss.length >= 2)
			{
				// A "code" pair for another symbol stops processing. Pairs before it in the string
				// have already been applied, so the code should come first.
				if(ss[0].equals("code") && !_cdm.codeItem.strCode.equals(ss[1])) return;
				if(ss[0].equals("giOpen")) _cdm.codeItem.strGiOpen = ss[1];
				if(ss[0].equals("giHigh")) _cdm.codeItem.strGiHigh = ss[1];
				if(ss[0].equals("giLow")) _cdm.codeItem.strGiLow = ss[1];
				if(ss[0].equals("giClose")) _cdm.codeItem.strGiClose = ss[1];
				if(ss[0].equals("giPreOpen")) _cdm.codeItem.strGiPreOpen = ss[1];
				if(ss[0].equals("giPreHigh")) _cdm.codeItem.strGiPreHigh = ss[1];
				if(ss[0].equals("giPreLow")) _cdm.codeItem.strGiPreLow = ss[1];
				if(ss[0].equals("giPreClose")) _cdm.codeItem.strGiPreClose = ss[1];
			}
		}
	}

	@Override
	public void setSelected(boolean bSelected) {
		// Deselecting drops any pending message 3 and hides the expand, reduce and indicator
		// buttons. The handler must be set.
		if(!bSelected)
		{
			ExpandReduceChartHandler.removeMessages(3);
			if(btnExpand != null)
				btnExpand.setVisibility(GONE);
			if(btnReduce != null)
				btnReduce.setVisibility(GONE);
			if(btnIndicatorList != null)
				btnIndicatorList.setVisibility(GONE);
		}

		this.m_bSelected = bSelected;
	}

	@Override
	public boolean isSelected() {
		return m_bSelected;
	}
}
