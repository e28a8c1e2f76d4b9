package drfn.chart;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.base.Base11;
import drfn.chart.block.Block;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangeEvent;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;
import java.util.Hashtable;
import java.util.Vector;

public class NeoChart2 extends View  implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener  {
    public Block basic_block;
    public Vector<Block> blocks;
    public ChartDataModel _cdm;
    public ChartViewModel _cvm;
    public int nChangeFlag;
    protected Point curPoint;
    protected Point pressPoint;
    int m_nOrgViewNum;
    int m_nOrgIndex;
    private boolean m_bUseGapRevision;
    private double m_dGap;
    private int m_nPrevCount;
    public String m_strSizeInfo;
    public Rect chart_bounds;

    public UserProtocol userProtocol;

    /**
     * Joins the price series across day boundaries. It walks from the newest bar to the oldest
     * and, at each boundary, shifts all older open/high/low/close values by the accumulated gap.
     * Only date formats 7 and 20 are handled; any other format leaves the data unchanged.
     */
    private void calcGapRevision(boolean bInit) {
        m_bUseGapRevision = _cvm.isGapRevision;
        if (!m_bUseGapRevision) return;
		if (_cdm.getChartPacket("자료일자") == null) 
			return;
		int types = _cdm.getDateFormat();
        if (types != 7 && types != 20)
            return;
        _cdm.getChartPacket("시가");
        _cdm.getChartPacket("고가");
        _cdm.getChartPacket("저가");
        _cdm.getChartPacket("종가");
        double[] open = _cdm.getSubPacketData("시가");
        double[] high = _cdm.getSubPacketData("고가");
        double[] low = _cdm.getSubPacketData("저가");
        double[] close = _cdm.getSubPacketData("종가");
        String[] date = _cdm.getStringData("자료일자");
        
        if (open == null || high == null || low == null || close == null)
            return;
        
        // prev: index of the previously visited (newer) bar; od/ot and nd/nt: day and time parts of the old and new bar
        int start, prev, od=0, nd=0, ot=0, nt=0;
        int count = close.length;
        double gap = 0;
        boolean bNext, brev = false;
        
        if (bInit) {
            start = count -1;
            prev = -1;
            bNext = false;
        } else {
            gap = m_dGap;
            // Incremental pass: only the bars at indices 0..start are new, since start = count -
            // m_nPrevCount - 1. prev is the oldest bar already handled, and the stored gap carries
            // on from it.
            start = count-m_nPrevCount-1;
            bNext = gap != 0;
            prev = start + 1;
            String sdate = date[prev];
            double lDate = Integer.parseInt(sdate);
            
            if (types == 20) {
				// Format 20 splits, for example, 12150930 into day 1215 and time 93000 (the last
				// four digits times 100). Format 7 splits 1215093000 into 1215 and 93000.
				// Integer.parseInt throws on non-numeric dates.
				od = (int)lDate / 10000;
				ot = (int)lDate % 10000 * 100;
            	brev = true;
            } else if (types == 7) {
	            od = (int)lDate / 1000000;
	            ot = (int)lDate % 1000000;
            	brev = true;
            }
        }
        
        // Must be saved before the loop so the next incremental call can work out how many bars
        // were added in front.
        m_nPrevCount = count;
        for (int i = start; i >= 0; i--) {
            String sdate = date[i];
            double lDate = Integer.parseInt(sdate);
            if (types == 20) {
				nd = (int)lDate / 10000;
				nt = (int)lDate % 10000 * 100;
            } else if (types == 7) {
	            nd = (int)lDate / 1000000;
	            nt = (int)lDate % 1000000;
            }
            
            if (!brev) {
            	brev = true;
            }
            
            // A boundary is recognised only when the older bar's time ot is not negative. The
            // newest bar never opens a gap because it has no newer neighbour.
            if (nd != od && nt > 0 && ot >= 0 || nd == od && nt < 0 && ot >= 0 || nd != od && nt < 0 && ot >= 0) {
                if (i != count - 1) {
                    // open[prev] has already been shifted by gap, so subtracting gap restores its
                    // raw value. For example, with gap 0, raw open 105 and close 100, the new gap
                    // is 5.
                    gap += open[prev] - gap - close[i];
                    m_dGap = gap;
                    bNext = true;
                }
            }
            if (bNext) {
                open[i] = open[i] + gap;
                high[i] = high[i] + gap;
                low[i] = low[i] + gap;
                close[i] = close[i] + gap;
            }
            prev = i;
            od = nd;
            ot = nt;
        }
    }

    public void changeGapRevision(){
        if(m_bUseGapRevision != _cvm.isGapRevision){
            m_bUseGapRevision = _cvm.isGapRevision;
            // Turning revision off does not undo the shifted values here; instead it re-requests
            // the data for the current symbol.
            if(!m_bUseGapRevision){
                Base11 baseP = (Base11)COMUtil._mainFrame.mainBase.baseP;
                COMUtil.setSendTrType("requestGapRevision");
                String symbol = COMUtil.symbol;
                Hashtable<String,Object> hash = new Hashtable<String,Object>();
                if (symbol != null && symbol.length() > 0) {
                    hash.put("symbol", symbol);
                    hash.put("market", COMUtil.market);
                    hash.put("name", COMUtil.codeName);
                    hash.put("lcode", COMUtil.lcode);
                    hash.put("period", COMUtil.dataTypeName);
                    int viewnum = 100;
                    try {
                        viewnum = _cvm.getViewNum();
                    } catch (Exception e) {}
                    hash.put("viewnum", String.valueOf(viewnum));
                    hash.put("count", COMUtil.count);
                    hash.put("unit", COMUtil.unit);
                    hash.put("apcode", COMUtil.apCode);
                    hash.put("selIndex", String.valueOf(baseP.getSelectedChartIndex()));
                    if (null != this.userProtocol) this.userProtocol.requestInfo(COMUtil._TAG_STORAGE_TYPE, hash);
                }
            }else{
                // Turning revision on recomputes from the newest bar, then rebuilds the graph.
                calcGapRevision(true);
                makeGraphData();
            }
        }
    }

    private void setBlockRateInfo() {
        String strInfo = "";
        for(int nBlock = 0; nBlock < blocks.size(); nBlock++){
            Block block = blocks.elementAt(nBlock);
            // Gives each block's share of the usable height. For example, heights 300 and 100 over
            // 400 give "0.750000=0.250000".
            double blockRate = (double)block.getBounds().height() / (double)(chart_bounds.height() - _cvm.Margin_T - _cvm.XSCALE_H - COMUtil.getPixel(6));
            if(nBlock == blocks.size() -1){
                strInfo = strInfo + String.format("%.6f", blockRate);
            }else{
                strInfo = strInfo + String.format("%.6f", blockRate) + "=";
            }
        }
        m_strSizeInfo = strInfo;

        if( COMUtil.isPeriodConfigSave() ) {
            COMUtil.setSavePeriodChartSave();
            if(null != this.userProtocol) this.userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            nChangeFlag =1;
        }
    }

    private void setExpandReduce() {
        int finalViewNum = getUpDownViewNum();

        // Moves the start index by the change in view count so that index + viewNum, the right
        // edge, stays fixed. Clamping at 0 lets the right edge shift instead.
        int addIndex = m_nOrgViewNum - finalViewNum;

        int index = m_nOrgIndex + addIndex;

        _cvm.setViewNum(finalViewNum);
        if(index < 0)
            index = 0;
        _cvm.setIndex(index);
    }

    private int getUpDownViewNum() {
        Block block = basic_block;
        YScale yscale = block.getYScale()[0];
        // The guard below prevents dividing by zero or by a negative height.
        double stdY = chart_bounds.top + chart_bounds.height() - (yscale.getBounds().top - ((int)COMUtil.getPixel(10)));
        if(stdY <= 0)
            return m_nOrgViewNum;

        int fluX = 100;
        double delY = pressPoint.y - curPoint.y;
        // Vertical drag is scaled to 100 bars per stdY pixels. With stdY 500 and an upward drag of
        // 100 pixels, 20 fewer bars are shown.
        int percent = (int)(delY * ((double)fluX / stdY));
        int finalViewNum = m_nOrgViewNum - percent;

        if(finalViewNum < 5)
            finalViewNum = 5;

        // The upper clamp comes last, so with fewer than 5 data points the result is the data
        // count.
        int dataCount = _cdm.getCount();
        if(finalViewNum > dataCount)
            finalViewNum = dataCount;

        return finalViewNum;
    }

	private void initDeleteAnalButtons(){
	}

	public void startProcessing() {}

	public void stopProcessing() {}

    @Override
    public void addData(boolean bBack) {}

    @Override
    public void DataIndexChanged(DataChangeEvent event) {}

	@Override
	public void DataChanged(DataChangeEvent dce) {}

    

}
