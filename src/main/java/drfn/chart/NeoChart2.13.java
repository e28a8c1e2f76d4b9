package drfn.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.Base11;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.event.ChartChangedListener;
import drfn.chart.event.ChartEvent;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import drfn.chart.util.CoSys;
import drfn.chart.util.DoublePoint;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener
{

    public Vector<Block> blocks;
    public Vector<AnalTool> analTools;
    public AnalTool select_at;
    public boolean isChangeBlock;

    private DrawTool select_dt;
    protected XScale xscale;
    public Rect chart_bounds;
    private int STYLE;
    private int pivotGab;
    private Context context;
    private int viewH;
    private float m_nCurDataWidth;
    public Vector<Block> rotate_blocks;
    private int TP_WIDTH;
    public String m_strSizeInfo;
    public ChartDataModel _cdm;
    public ChartViewModel _cvm;
    Vector<ChartChangedListener> listeners;
    private int m_nMaxIndicatorCount;

    public void reSetUI(boolean Redraw)
    {
        Rect reserve_bound = chart_bounds;
        setUI1();
        if (_cvm.useUnderToolbar() || _cvm.useTooltip() || _cvm.useStatusBar())
        {
            _cvm.setBounds(
                0, _cvm.Margin_T + reserve_bound.top,
                reserve_bound.right,
                reserve_bound.bottom - _cvm.Margin_T  - _cvm.Margin_B - _cvm.TOOLBAR_B - (int)COMUtil.getPixel(1) );
            int increaseMargin = 0;
            xscale.setBounds(_cvm.Margin_L + (int)COMUtil.getPixel(2), 
                reserve_bound.bottom - (_cvm.SCROLL_B + _cvm.XSCALE_H)     - increaseMargin,
                reserve_bound.right    - (_cvm.Margin_R + pivotGab) - _cvm.PADDING_RIGHT,
                reserve_bound.bottom - (_cvm.SCROLL_B + _cvm.XSCALE_H)    + _cvm.XSCALE_H  );
        }
        if (xscale != null)
        {
            xscale.setOuterBounds(reserve_bound.left, reserve_bound.top, reserve_bound.right, reserve_bound.bottom);
        }
        // Recomputes how many data points fit the new x-scale width and shifts the index so that
        // index + viewNum stays the same. For example, width 600 / data width 10 gives 60, capped
        // at a count of 40. With viewNum 50 and index 100, the index becomes 100 - (40 - 50) =
        // 110, and 110 + 40 = 150 = 100 + 50.
        if (m_nCurDataWidth > 0 && 0 < _cdm.getCount())
        {
            int nViewNum = _cvm.getViewNum();
            int nIndex = _cvm.getIndex();
            int nCalcViewNum = (int) (xscale.getBounds().width() / m_nCurDataWidth);
            if (nCalcViewNum > _cdm.getCount())
                nCalcViewNum = _cdm.getCount();
            if (nCalcViewNum < 1)
                nCalcViewNum = 1;
            int ncalcIndex = nIndex - (nCalcViewNum - nViewNum);
            if (ncalcIndex < 0)
                ncalcIndex = 0;
            _cvm.setIndex(ncalcIndex);
            _cvm.setViewNum(nCalcViewNum);
        }
        // The data width is cleared so this recalculation runs only once per width that is set.
        m_nCurDataWidth = 0;
        if (Redraw)
        {
            if (!_cvm.bIsInnerText)
            {
                resetTitleBoundsAll();
            }
            repaintAll();
        }
    }

    public void setChartIndex(int chartIndex)
    {
        this.chartIndex = chartIndex;
    }

    int chartIndex;

    public void setUI1()
    {
        if (blocks == null)
            return;
        /**
         * 블럭 크기 재셋팅
         */
        int chart_w = chart_bounds.width();
        int blockCount = blocks.size();
        // When there are more blocks than m_nMaxIndicatorCount, only m_nMaxIndicatorCount + 1
        // blocks are laid out.
        if (m_nMaxIndicatorCount < blockCount)
            blockCount = m_nMaxIndicatorCount + 1;
        /**
         * 블럭별 높이 산정하기
         */
        int CHART_T = _cvm.Margin_T;

        int chart_h = chart_bounds.height() - CHART_T - (_cvm.XSCALE_H + _cvm.SCROLL_B) - (int) COMUtil.getPixel(4);
        if (_cvm.bIsNewsChart)
        {
            chart_h = chart_bounds.height() - CHART_T - (int) COMUtil.getPixel(30);
        }
        else if (_cvm.bIsLineChart || _cvm.bIsLine2Chart)
        {
            chart_h = chart_bounds.height() - CHART_T - (_cvm.XSCALE_H + _cvm.SCROLL_B);
        }
        else if (_cvm.bIsMiniBongChart)
        {
            chart_h = chart_bounds.height() - CHART_T ;
        }
        if (_cvm.bIsLineFillChart)
            chart_h += (int) COMUtil.getPixel(5);
        int unitHeight = chart_h;
        // A type-1 block takes three units and every other block one, so n blocks fill n + 2
        // units. For example, chart_h 500 with 3 blocks gives a unit of 100: 300 for the type-1
        // block and 100 for each of the others.
        unitHeight = chart_h / (blocks.size() + 2);

        // In these modes every block is a single unit, so the height is split evenly by the block
        // count.
        if (_cvm.bIsMiniBongChart)
            unitHeight = chart_h / blocks.size();
        if (_cvm.bInvestorChart || _cvm.bStandardLine)
            unitHeight = chart_h / blocks.size();
        int index = 0;

        for (int i = 0; i < blockCount; i++)
        {
            Block cb = blocks.elementAt(i);
            if (cb.getBlockType() == 1 && !_cvm.bInvestorChart && !_cvm.bStandardLine && !_cvm.bIsLineChart)
            {
                if (!isChangeBlock)
                {
                    if (blockCount == 1)
                    {
                        cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + chart_h, true);
                    }
                    else
                    {
                        if (!_cvm.bIsMiniBongChart)
                            cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + unitHeight * 3 + (index * unitHeight) + chart_bounds.top, true);
                        else
                            cb.setBounds(0, CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0, CHART_T + (int) COMUtil.getPixel(5) + unitHeight + (index * unitHeight) + chart_bounds.top, true);
                    }
                }
                else
                {
                    cb.setBounds(0, cb.getY(), chart_w + 0, cb.getY() + cb.getHeight(), true);
                }
                if (!_cvm.m_bCurrentChart && !_cvm.bIsLineFillChart && !_cvm.bIsLineChart && !_cvm.bIsLine2Chart && !_cvm.bInvestorChart && !_cvm.bIsMiniBongChart)
                {
                    if (blockCount == 1 || (_cvm.bSubChart == true))
                    {
                        cb.setHideChangeBlockButton(true);
                    }
                    else
                    {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                        cb.setChangeBlockBtn(chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2), cb.getOutBounds().top
                            + lp.topMargin);
                    }
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    cb.setViewNumTextViewInYScale(chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2), cb
                        .getOutBounds().top
                        + lp.topMargin);
                }
                // This advance must match the unit count used above (1 for mini bong, otherwise
                // 3), or the next block overlaps or leaves a gap.
                if (_cvm.bIsMiniBongChart)
                    index += 1;
                else
                    index += 3;
            }
            else if (cb.getBlockType() == 2)
            {
                // A type-2 block spans the whole chart area and does not advance index.
                cb.setBounds(0, CHART_T + chart_bounds.top, chart_w + 0, chart_h, false);
            }
            else
            {
                if (!isChangeBlock)
                {
                    if (blockCount == 1)
                    {
                        cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + chart_h, true);
                    }
                    else
                    {
                        if (!_cvm.bIsMiniBongChart)
                            cb.setBounds(0,   CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0,  CHART_T + unitHeight + (index * unitHeight) + chart_bounds.top, true);
                        else
                            cb.setBounds(0, CHART_T + (index * unitHeight) + chart_bounds.top, chart_w + 0, CHART_T + unitHeight - (int) COMUtil.getPixel(5) + (index * unitHeight) + chart_bounds.top, true);
                    }
                }
                else
                {
                    cb.setBounds(0, cb.getY(), chart_w + 0, cb.getY() + cb.getHeight(), true);
                }
                // index only moves while i is below m_nMaxIndicatorCount, so the capped extra
                // block shares the previous slot.
                if (i < m_nMaxIndicatorCount)
                    index += 1;
                if (!_cvm.m_bCurrentChart && !_cvm.bInvestorChart && !_cvm.bStandardLine && !_cvm.bSubChart && !_cvm.bIsLineChart)
                {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    final int x = chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2);
                    final int y = cb.getOutBounds().top + lp.topMargin;
                    final Block cb2 = cb;

                    // The button updates go to the UI thread of the activity behind
                    // COMUtil.apiView. x, y and cb2 are captured as finals for the Runnable.
                    Activity a = (Activity) COMUtil.apiView.getContext();
                    a.runOnUiThread(new Runnable()
                    {

                        public void run()
                        {
                            cb2.setBlockBtn(x, y, cb2.getTitle());
                            cb2.setChangeBlockBtn(x, y);
                        }
                    });
                }
                if (_cvm.isStandGraph())
                {
                    Block blt2 = getChartBlockByType(2);
                    if (blt2 == null)
                    {
                        _cvm.setStandGraph(false);
                        cb.setHideChangeBlockButton(false);
                    }
                    else
                    {
                        cb.setHideChangeBlockButton(true);
                    }
                }
            }
            cb.setXScale(xscale);
            // The last block (when there is more than one) is stretched to the chart bottom, which
            // absorbs the remainder left by the integer division of unitHeight.
            if ((i != 0) && (i == blockCount - 1))
            {
                Rect r = cb.getBounds();
                cb.setBounds(r.left, r.top, r.right, CHART_T + chart_h, true);
            }

            // This runs after the per-type code, so with the analysis toolbar off it overrides any
            // buttons shown above.
            if (!COMUtil._mainFrame.bIsAnalToolbar)
            {
                cb.setHideChangeBlockButton(true);
                cb.setHideViewNumTextView(true);
                cb.setHideDelButton(true);
            }
        }// for end..

        /**
         * 회전축이 하나 더 필요할 경우에.
         */
        for (int i = 0; i < rotate_blocks.size(); i++)
        {
            // Extra rotate blocks are stacked one unit each below the slots that index has
            // reached.
            final Block cb = rotate_blocks.elementAt(i);
            int currentHeight = index * unitHeight;
            cb.setBounds(0, CHART_T + currentHeight + chart_bounds.top, chart_w + 0, CHART_T + unitHeight + currentHeight
                + chart_bounds.top, true);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            final int x = chart_bounds.right + lp.leftMargin + (int) COMUtil.getPixel(2);
            final int y = cb.getOutBounds().top + lp.topMargin;
            COMUtil._chartMain.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    cb.setBlockBtn(x, y, cb.getTitle());
                    cb.setChangeBlockBtn(x, y);
                }
            });
            cb.setXScale(xscale);
        }

        if (m_strSizeInfo != null)
        {
            // m_strSizeInfo holds one height ratio per block, separated by "=". It is applied only
            // when there are at least two entries and exactly one per block.
            String szData[] = m_strSizeInfo.split("=");
            if ((szData.length > 1) && (szData.length == blocks.size()))
            {
                double fValue = 0;
                int nTempRatio = 0;

                int nBlockH = chart_bounds.height() - CHART_T - _cvm.XSCALE_H - (int) COMUtil.getPixel(6);
                int nY1 = chart_bounds.top + CHART_T;

                int X1 = chart_bounds.left + chart_bounds.width() + (int) COMUtil.getPixel(2);

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                for (int i = 0; i < blocks.size(); i++)
                {
                    // An entry that is not a number makes parseDouble throw, and nothing here
                    // catches it.
                    fValue = Double.parseDouble(szData[i]);
                    // The last block takes whatever height is left rather than its own ratio, so
                    // rounding never leaves a gap. For example, with nBlockH 400, ratios 0.6 and
                    // 0.4, CHART_T 10 and top 0: the first block gets 240, nY1 becomes 250, and
                    // the last gets 400 - 250 + 10 = 160.
                    if (i == blocks.size() - 1)
                    {
                        nTempRatio = (nBlockH - nY1 + CHART_T);
                    }
                    else
                        nTempRatio = Math.round((int) (nBlockH * fValue));
                    Block cb = blocks.elementAt(i);
                    if (cb.getBlockType() != 2)
                    {

                        cb.setHBounds(nY1, nTempRatio);
                        cb.setChangeBlockBtn(X1, cb.getOutBounds().top + lp.topMargin);
                        cb.setBlockBtn(X1, cb.getOutBounds().top + lp.topMargin, cb.getTitle());
                    }
                    // nY1 is not advanced after the last block, so the rotate blocks below reuse
                    // the last block's start and height.
                    if (i != blocks.size() - 1)
                        nY1 += nTempRatio;
                }
                if (rotate_blocks != null)
                {
                    for (int i = 0; i < rotate_blocks.size(); i++)
                    {
                        Block cb = rotate_blocks.get(i);
                        cb.setHBounds(nY1, nTempRatio);
                        cb.setChangeBlockBtn(X1, cb.getOutBounds().top + lp.topMargin);
                        cb.setBlockBtn(X1, cb.getOutBounds().top + lp.topMargin, cb.getTitle());
                    }
                }
            }
        }

        // Layout has moved the blocks, so the Base11 controls are brought back on top of them.
        if (COMUtil._mainFrame.mainBase.baseP instanceof Base11)
            ((Base11) COMUtil._mainFrame.mainBase.baseP).bringToFrontCtrl();
    }

    /**
     * 블럭 크기 재셋팅 가로로 분할하기
     */
    public void setUI2()
    {
        if (blocks == null)
            return;
        // The first half of the blocks (rounded down) fill the left column and the rest fill the
        // right. For example, 5 blocks give 2 on the left and 3 on the right, and each column
        // divides the height by its own count.
        int half = blocks.size() / 2;
        int row = 0;

        int lastCount = blocks.size() - half;
        int position = 0;
        Block scaleBlock = getChartBlockByType(2);
        if (scaleBlock != null)
        {
            scaleBlock.setBounds(0, 0, chart_bounds.width(), _cvm.getBounds().bottom - (_cvm.XSCALE_H + _cvm.SCROLL_B),
                false);
        }
        else
        {
            int blockHeight = (getHeight() - (_cvm.XSCALE_H + _cvm.SCROLL_B)) / half;
            int half_width = chart_bounds.width() / 2;
            for (int i = 0; i < blocks.size(); i++)
            {
                if (i == half)
                {
                    row = 0;
                    blockHeight = (getHeight() - (_cvm.XSCALE_H + _cvm.SCROLL_B)) / lastCount;
                    position = half_width;
                }
                Block cb = blocks.elementAt(i);
                cb.setBounds(position, 0 + (row * blockHeight) + viewH, half_width - TP_WIDTH, blockHeight - viewH, true);
                row++;
            }
        }
    }
    RelativeLayout.LayoutParams analParams;

    private boolean selectedAnalTool(Point point)
    {
        try
        {
            // The tool list is scanned under the view's lock. analParams is created once and
            // reused for every subbar placement.
            synchronized (this)
            {
                if (analTools == null)
                    return false;
                if (analParams == null)
                    analParams=new RelativeLayout.LayoutParams((int)COMUtil.getPixel(100),(int)COMUtil.getPixel(38));
                int len = analTools.size();
                for (int i = 0; i < len; i++)
                {
                    AnalTool at = analTools.elementAt(i);
                    if (at.isSelected(point))
                    {
                        at.isSelect = true;
                        select_at = at;
                        // The subbar is anchored at the tool's first data point. A tool with no
                        // points is still selected, but no subbar is shown.
                        if (at.data.length > 0)
                        {
                            DoublePoint dp = at.data[0];
                            int x = at.dateToX(dp.x);
                            int y = at.priceToY(dp.y);
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
                            analParams.leftMargin=x + lp.leftMargin;
                            analParams.topMargin=y + lp.topMargin;
                            showAnalToolSubbar(true, analParams);
                        }
                        return true;
                    }
                }
                // A miss clears the selection and hides the subbar.
                select_at = null;
                showAnalToolSubbar(false, analParams);
            }
        }
        catch (Exception e)
        {
            // Any exception during hit testing is reported as "nothing selected".
            return false;
        }
        return false;
    }

    private boolean selectedDrawTool(Point point)
    {
        Block at = null;
        int bcount = blocks.size();
        for (int j = 0; j < bcount; j++)
        {
            at = blocks.elementAt(j);
            if (at.getBounds().contains(point.x, point.y))
            {
                break;
            }
        }

        if (at == null)
            return false;

        Vector<AbstractGraph> graphs = at.getGraphs();
        // Graphs are walked from last to first, so a later graph's draw tool wins when several
        // overlap the point.
        for (int i = graphs.size() - 1; i >= 0; i--)
        {
            AbstractGraph graph = graphs.elementAt(i);
            Vector<DrawTool> dts = graph.getDrawTool();
            for (int k = 0; k < dts.size(); k++)
            {
                DrawTool dt = dts.elementAt(k);
                if (!dt.isVisible())
                    continue;
                if (dt.getTitleBounds().contains(point.x, point.y) || dt.isSelected(point, getXToDate(point.x)))
                {
                    dt.setSelected(true);
                    select_dt = dt;
                    return true;
                }
            }
        }

        select_dt = null;
        return false;
    }
    /**
     * 각도 그리기. 두 선과 호, 각도 값을 그린다.
     */
    private void drawLineWithAngle(Canvas g, Point p1, Point p2)
    {
        _cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, CoSys.at_col, 1f);
        // The horizontal reference line has the same length as the segment, and the arc radius is
        // a third of it. For example, p1 (0,0) and p2 (30,40) give a length of 50 and a radius of
        // 16.
        double width = Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
        _cvm.drawLine(g, p1.x, p1.y, p1.x + (int) width, p1.y, CoSys.at_col, 1f);

        double dv = ChartUtil.getAngle(p1, p2);
        // The pattern ".#" shows one decimal and drops the leading zero below 1.
        DecimalFormat df = new DecimalFormat(".#");
        _cvm.drawString(g, _cvm.CST, p1.x, p1.y + (int) COMUtil.getPixel(5), df.format(Math.abs(dv)) + "\u00b0");

        _cvm.drawArc1(g, (int) (width / 3), p1, true, CoSys.at_col, 0, dv);
    }

    public int getStyle()
    {
        return STYLE;
    }

    public void setStyle(int STYLE)
    {
        this.STYLE = STYLE;
        // STYLE is used as an index into CHART_BACK_COLOR. Style 4 keeps the current background.
        if (this.STYLE != 4)
        {
            setBackColor(CoSys.CHART_BACK_COLOR[this.STYLE]);
        }
        switch (this.STYLE)
        {
        case 0:
            _cvm.setScaleLineType(1);
            xscale.setScaleLineType(1);
            _cvm.setAnalToolColor(new int[] { 128, 64, 64 });
            _cvm.setScaleLineColor(new int[] { 225, 225, 225 });
            _cvm.setScaleTextColor(CoSys.SCALE_LINE_COLOR);
            _cvm.setBlockBoundLineColor(CoSys.SCALE_LINE_COLOR);
            break;
        case 1:
            _cvm.setScaleLineType(1);
            xscale.setScaleLineType(1);
            _cvm.setAnalToolColor(CoSys.GRAY);
            _cvm.setScaleLineColor(new int[] { 57, 57, 57 });
            _cvm.setScaleTextColor(CoSys.GRAY);
            _cvm.setBlockBoundLineColor(CoSys.GRAY);
            break;
        case 2:
            _cvm.setScaleLineType(0);
            xscale.setScaleLineType(0);
            _cvm.setAnalToolColor(new int[] { 128, 64, 64 });
            _cvm.setScaleLineColor(CoSys.GRAY);
            _cvm.setScaleTextColor(CoSys.DKGRAY);
            _cvm.setBlockBoundLineColor(CoSys.DKGRAY);
            break;
        case 3:
            _cvm.setScaleLineType(3);
            xscale.setScaleLineType(1);
            _cvm.setScaleLineColor(CoSys.GRAY);
            _cvm.setScaleTextColor(CoSys.DKGRAY);
            _cvm.setAnalToolColor(new int[] { 128, 64, 64 });
            _cvm.setBlockBoundLineColor(CoSys.DKGRAY);
            break;
        // Style 4 sets neither the chart scale line type nor the analysis tool color, so the
        // previous style's values remain.
        case 4:
            xscale.setScaleLineType(1);
            _cvm.setScaleLineColor(new int[] { 225, 225, 225 });
            _cvm.setScaleTextColor(CoSys.DKGRAY);
            _cvm.setBlockBoundLineColor(CoSys.DKGRAY);
            break;
        }
    }

    /**
     * 블럭의 수직배열을 설정한다.
     */
    public void setVerticlaMode(boolean mode)
    {
        // With one block or none, the mode is not changed and nothing is laid out again.
        if (blocks.size() > 1)
        {
            _cvm.setVerticalMode(mode);
            if (mode)
                setUI2();
            else
                setUI1();
            repaintAll();
        }
    }

    public Vector<Block> getBlocks()
    {
        return blocks;
    }

    @Override
    public void addChartChangedListener(ChartChangedListener listener)
    {
        listeners.addElement(listener);
    }

    @Override
    public void removeChartChangedListener(ChartChangedListener listener)
    {
        listeners.removeElement(listener);
    }

    // Send an event to all the listeners
    synchronized protected void processChartChangeEvent(ChartEvent evt)
    {
        Enumeration<ChartChangedListener> e = listeners.elements();
        while (e.hasMoreElements())
        {
            ChartChangedListener l = (ChartChangedListener) e.nextElement();
            // Only states 1 to 4 are dispatched. Any other state reaches every listener and does
            // nothing.
            switch (evt.getChartState())
            {
            case 1:
                l.addGraph(evt);
                break;
            case 2:
                l.removeGraph(evt);
                break;
            case 3:
                l.initChart(evt);
                break;
            case 4:
                l.notifyChartAnalToolDone(evt);
                break;
            }
        }
    }

    private boolean containsX(int x)
    {
        // The right limit is compared with the bounds width plus 1, not with the right edge.
        if (x < _cvm.getBounds().left + _cvm.Margin_L || x > _cvm.getBounds().width() + 1)
            return false;
        return true;
    }

    public int getBlockUnitHeight(int graph_block_count)
    {
        // One unit is left beyond the block count. For example, height 600, x-scale plus scroll
        // 100 and 4 blocks give 500 / 5 = 100.
        int cHeight = getHeight() - (_cvm.XSCALE_H + _cvm.SCROLL_B);
        return cHeight / (graph_block_count + 1);
    }

    public void setTitles(String[] titles)
    {
        Block blk = (Block) getBlocks().elementAt(0);
        Vector<AbstractGraph> graphs = blk.getGraphs();
        int k = 0;
        for (int i = 0; i < graphs.size(); i++)
        {
            AbstractGraph gph = graphs.elementAt(i);
            Vector<DrawTool> dts = gph.getDrawTool();
            // Titles go in order across all draw tools of the first block. Extra titles are
            // ignored, and draw tools beyond the list keep their current titles.
            for (int j = 0; j < dts.size() && k < titles.length; j++)
            {
                DrawTool dt = dts.elementAt(j);
                dt.setViewTitle(titles[k++]);
            }
        }
        setTitleBounds();
    }
}
