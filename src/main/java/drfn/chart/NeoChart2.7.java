package drfn.chart;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import drfn.chart.util.CoSys;
import java.util.Hashtable;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener {
    public ChartDataModel _cdm;
    public ChartViewModel _cvm;
    public int nChangeFlag;
    public Vector<Block> blocks;
    public Block basic_block;
    public UserProtocol userProtocol;
    public ViewPanel viewP;

    protected Point pressPoint;
    protected Point curPoint;
    protected Vector<String> arrNames;
    protected XScale xscale;

    private boolean m_bShowToolTip;

    Rect tmpRect;
    Vector<Hashtable<String, String>> viewDatas;

    private void drawAnalTool_MouseMove(Canvas g) {
        Rect bounds = _cvm.getBounds();
        // tmpRect is reused on every draw instead of a new Rect, and absBound aliases it. The area
        // spans the x scale's width and the view model's height.
        tmpRect.set(xscale.getBounds().left, bounds.top, xscale.getBounds().right, bounds.bottom);
        Rect absBound = tmpRect;

        // This is the press point, not the current point, so tool selection below is tested where
        // the touch started.
        Point mouseP = pressPoint;
        // Outside the area the cursor is ignored unless crossline mode is on. In that mode
        // curPoint itself is moved to the top-right corner, so the change stays after this call.
        if (!absBound.contains(curPoint.x, curPoint.y)) {
            if (_cvm.isCrosslineMode == false) {
                return;
            }
            curPoint.x = absBound.right;
            curPoint.y = absBound.top;
        }

        int index = getXToDate(curPoint.x);
        int x = (int) xscale.getDateToX(index);

        if (index < 0) {
            return;
        }
        /**
         * formatDatas[0] : date
         * formatDatas[1] : open
         * formatDatas[2] : High
         * formatDatas[3] : Low
         * formatDatas[4] : Close
         * formatDatas[5] : Volume
         */
        _cvm.curIndex = index;
        // curIndex is updated before the empty-data check, so it changes even when nothing is
        // drawn.
        String[] formatDatas = _cdm.getFormatDatas(index);

        // Later code reads formatDatas[0] to [5]. Only the empty array is guarded here.
        if (formatDatas.length < 1) {
            return;
        }
        // priceY stays 0 when the basic block has no y scale or priceToY throws. The horizontal
        // line is then drawn at y 0.
        float priceY = 0;
        if (basic_block.getYScale() != null) {
            YScale yScl = basic_block.getYScale()[0];
            double tmp = 0;
            if (_cvm.chartType != COMUtil.COMPARE_CHART) {
                String price = _cdm.getData("종가", index);
                if (price.length() > 0) {
                    tmp = Double.parseDouble(price);
                    // For y-scale format indexes 14, 15 and 16 the close is multiplied by 10000
                    // before priceToY, e.g. 1.2345 becomes 12345.
                    if (yScl.format_index == 14 || yScl.format_index == 15 || yScl.format_index == 16) {
                        tmp *= 10000.0f;
                    }
                }
            }
            try {
                priceY = yScl.priceToY(tmp);
            } catch (Exception e) {
            }
            // In a compare chart the close is not looked up, and the horizontal line follows the
            // cursor y.
            if (_cvm.chartType == COMUtil.COMPARE_CHART) {
                priceY = curPoint.y;
            }
        }

        // When an analysis tool is selected at the press point, neither the crosshair nor the
        // tooltip is drawn.
        if (_cdm.getCount() > 0) {
            if (selectedAnalTool(mouseP)) {
                return;
            }
        }

        // Without the tooltip and without crossline mode there is nothing to draw.
        if (m_bShowToolTip == false && _cvm.isCrosslineMode == false) {
            return;
        }

        if (viewP != null) {
            viewDatas = new Vector<Hashtable<String, String>>();
            int bsize = blocks.size();
            Block blk = null;
            AbstractGraph grh = null;
            DrawTool dt = null;
            for (int i = 0; i < bsize; i++) {
                blk = (Block) blocks.get(i);
                if (blk.getBlockType() == 2) {
                    int gsize = blk.getGraphs().size();
                    // Clearing here drops rows collected from earlier blocks, so the rows of the
                    // last block of type 2 replace everything added before it.
                    viewDatas.clear();
                    for (int j = 0; j < gsize; j++) { // 그래프..
                        grh = (AbstractGraph) blk.getGraphs().get(j);
                        for (int k = 0; k < grh.getDrawTool().size(); k++) {
                            dt = (DrawTool) grh.getDrawTool().get(k);
                            if (xscale != null && dt.getTitle().equals("렌코")) {
                                double closes[] = _cdm.getSubPacketData("variable_close");
                                String tDates[] = _cdm.getStringData("variable_자료일자");
                                if (closes == null) {
                                    return;
                                }
                                int closeslen = closes.length;
                                // This overwrites index with a position in the sub-packet array,
                                // so every later block and draw tool reads its data at this new
                                // position instead of the bar index.
                                index = getXToDateWithCount(curPoint.x, closeslen);
                                int pos = index;
                                // Clamps to the last element, e.g. closeslen 50 and index 57 give
                                // pos 49.
                                if (pos >= closeslen) {
                                    pos = closeslen - 1;
                                }

                                if (dt.getTitle().startsWith("렌코이평")) {
                                    viewDatas.add(getViewPanelItem(dt.subTitle, dt.getFormatData(pos)));
                                } else {

                                    if (tDates != null) {
                                        viewDatas.add(getViewPanelItem("날짜", tDates[pos]));
                                    }

                                    if (closes != null) {
                                        viewDatas.add(getViewPanelItem("가격", _cdm.getFormatData("variable_close", pos)));
                                    }
                                }
                            } else if (dt.getTitle().equals("역시계곡선")) {
                                double vols[] = _cdm.getSubPacketData(dt.getPacketTitle());
                                String vols_string[] = _cdm.getStringData(dt.getPacketTitle() + "_거래량스트링");

                                int volslen = vols.length;
                                index = getXToDateWithCount(curPoint.x, volslen);
                                int pos = index;
                                if (pos >= volslen) {
                                    pos = volslen - 1;
                                }

                                viewDatas.add(getViewPanelItem("날짜", formatDatas[0]));

                                if (vols_string != null) {
                                    try {
                                        String formatVolPrice = vols_string[pos];
                                        // Values in exponent form are turned into a whole number
                                        // before grouping, e.g. "1.5E7" becomes "15000000". A
                                        // parse failure keeps the original string.
                                        if (formatVolPrice.indexOf("e") != -1 || formatVolPrice.indexOf("E") != -1) {
                                            try {
                                                formatVolPrice = "" + Double.valueOf(formatVolPrice.trim()).intValue();
                                            } catch (Exception e) {
                                            }
                                        }

                                        formatVolPrice = COMUtil.format(formatVolPrice, 0, 3);
                                        viewDatas.add(getViewPanelItem("거래량", formatVolPrice));
                                    } catch (Exception e) {
                                    }
                                }
                                if (vols != null) {
                                    try {
                                        String formatAmt = ChartUtil.getFormatedData(String.valueOf(vols[pos]), _cdm.getPriceFormat());
                                        viewDatas.add(getViewPanelItem("가격", formatAmt));
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            else if (dt.getTitle().equals("삼선전환도")) {
                                String tDates[] = _cdm.getStringData("variable_자료일자");
                                double closes[] = _cdm.getSubPacketData("variable_close");
                                double opens[] = _cdm.getSubPacketData(dt.getPacketTitle() + "_open");
                                double highs[] = _cdm.getSubPacketData(dt.getPacketTitle() + "_high");
                                if (closes == null) {
                                    return;
                                }
                                int closeslen = tDates.length;
                                index = getXToDateWithCount(curPoint.x, closeslen);
                                int pos = index;
                                if (pos >= closeslen) {
                                    pos = closeslen - 1;
                                }

                                if (tDates != null) {
                                    viewDatas.add(getViewPanelItem("날짜", tDates[pos]));
                                }

                                if (opens != null) {
                                    // When open equals close at this position, the high value is
                                    // shown under "시가" instead of the open.
                                    if (opens[pos] == closes[pos]) {
                                        viewDatas.add(getViewPanelItem("시가", ChartUtil.getFormatedData(String.valueOf(highs[pos]), _cdm.getPriceFormat())));
                                    } else {
                                        viewDatas.add(getViewPanelItem("시가", ChartUtil.getFormatedData(String.valueOf(opens[pos]), _cdm.getPriceFormat())));
                                    }
                                }
                                if (closes != null) {
                                    viewDatas.add(getViewPanelItem("종가", ChartUtil.getFormatedData(String.valueOf(closes[pos]), _cdm.getPriceFormat())));
                                }
                            } else if (dt.getTitle().equals("Kagi") || dt.getTitle().equals("스윙")) {
                                double closes[] = _cdm.getSubPacketData("variable_close");
                                String tDates[] = _cdm.getStringData("variable_자료일자");
                                if (closes == null) {
                                    return;
                                }
                                int closeslen = closes.length;
                                index = getXToDateWithCount(curPoint.x, closeslen);
                                int pos = index;
                                if (pos >= closeslen) {
                                    pos = closeslen - 1;
                                }

                                if (tDates != null) {
                                    viewDatas.add(getViewPanelItem("날짜", tDates[pos]));
                                }

                                if (closes != null) {
                                    viewDatas.add(getViewPanelItem("가격", ChartUtil.getFormatedData(String.valueOf(closes[pos]), _cdm.getPriceFormat())));
                                }
                            }
                        }
                    }
                }
                else if (blk.isBasicBlock() == true) {
                    int gsize = blk.getGraphs().size();
                    for (int j = 0; j < gsize; j++) { // 그래프..
                        grh = (AbstractGraph) blk.getGraphs().get(j);
                        // The graphs "그물차트" and "매물대" add no rows.
                        if (grh.getGraphTitle().equals("그물차트") || grh.getGraphTitle().equals("매물대"))
                            continue;
                        // Every graph after the first gets a header row with its title and an
                        // empty value, except in the investor chart.
                        if (!_cvm.bInvestorChart && j >= 1) {
                            viewDatas.add(getViewPanelItem(grh.getGraphTitle(), ""));
                        }


                        for (int k = 0; k < grh.getDrawTool().size(); k++) { // 그래프툴..
                            dt = (DrawTool) grh.getDrawTool().get(k);

                            if (dt.getTitle().equals("종가")) { // 윗부분
                                viewDatas.add(getViewPanelItem(formatDatas[0], ""));

                                double vlmStat = 0;
                                try {
                                    // If parsing fails, vlmStat stays 0, and that hides the open,
                                    // high, low and volume rows below.
                                    vlmStat = Double.parseDouble(_cdm.getDatas(index)[1]);
                                } catch (Exception e) {
                                }

                                if (index >= 0) {
                                    String[] curData = _cdm.getDatas(index);
                                    String[] beforeData = null;
                                    // At the first bar the bar itself is the previous data, so its
                                    // rates are taken against its own values.
                                    if (index == 0) {
                                        beforeData = _cdm.getDatas(index);
                                    } else {
                                        beforeData = _cdm.getDatas(index - 1);
                                    }
                                    // When the standard price splits on "|" into more than two
                                    // fields, rates use the first field, e.g. "100|2|3" gives
                                    // "100". Otherwise the whole string is used.
                                    if (_cdm.codeItem.strStandardPrice != null && _cdm.codeItem.strStandardPrice.length() > 0) {
                                        String strPrice[] = _cdm.codeItem.strStandardPrice.split("\\|");
                                        if (strPrice.length > 2) {
                                            viewDatas.add(getViewPanelItem("종가", formatDatas[4] + "(" + COMUtil.getRate(curData[4], strPrice[0]) + ")"));
                                        } else {
                                            viewDatas.add(getViewPanelItem("종가", formatDatas[4] + "(" + COMUtil.getRate(curData[4], _cdm.codeItem.strStandardPrice) + ")"));
                                        }
                                    } else {
                                        viewDatas.add(getViewPanelItem("종가", formatDatas[4] + "(" + COMUtil.getRate(curData[4], beforeData[4]) + ")"));
                                    }
                                    if (!_cvm.bStandardLine && vlmStat != 0) {
                                        // Open, high and low rates are measured against the
                                        // previous bar's close.
                                        viewDatas.add(getViewPanelItem("시가", formatDatas[1] + "(" + COMUtil.getRate(curData[1], beforeData[4]) + ")"));
                                        viewDatas.add(getViewPanelItem("고가", formatDatas[2] + "(" + COMUtil.getRate(curData[2], beforeData[4]) + ")"));
                                        viewDatas.add(getViewPanelItem("저가", formatDatas[3] + "(" + COMUtil.getRate(curData[3], beforeData[4]) + ")"));
                                    }
                                } else {
                                    viewDatas.add(getViewPanelItem("종가", formatDatas[4]));
                                    if (vlmStat > 0) {
                                        viewDatas.add(getViewPanelItem("시가", formatDatas[1]));
                                        viewDatas.add(getViewPanelItem("고가", formatDatas[2]));
                                        viewDatas.add(getViewPanelItem("저가", formatDatas[3]));
                                    }
                                }
                                // The volume rate compares with the previous bar's volume. At the
                                // first bar only the plain volume is shown.
                                if (!_cvm.bStandardLine && vlmStat > 0) {
                                    if (index == 0) {
                                        viewDatas.add(getViewPanelItem("거래량", formatDatas[5]));
                                    } else {
                                        String[] curData = _cdm.getDatas(index);
                                        String[] beforeData = _cdm.getDatas(index - 1);
                                        viewDatas.add(getViewPanelItem("거래량", formatDatas[5] + "(" + COMUtil.getRate_Vol(curData[5], beforeData[5]) + ")"));
                                    }
                                }
                            } else if (_cvm.chartType == COMUtil.COMPARE_CHART) {
                                viewP.bCompareChart = true;

                                // Only the first draw tool adds the date header row.
                                if (k == 0) {
                                    viewDatas.add(getViewPanelItem(formatDatas[0], ""));
                                }

                                String jn = formatDatas[0];

                                if (k < arrNames.size()) {
                                    jn = (String) arrNames.get(k);
                                }

                                // Names longer than 12 characters are cut, e.g. a 15-character
                                // name becomes 11 characters plus "..." for foreign futures, or
                                // its first 8 characters otherwise.
                                if (jn.length() > 12) {
                                    if (COMUtil.bIsForeignFuture) {
                                        jn = jn.substring(0, 11) + "...";
                                    } else {
                                        jn = jn.substring(0, 8);
                                    }
                                }

                                viewDatas.add(getViewPanelItem(jn, dt.getFormatData(index) + "(" + dt.getCompareData(index) + "%)"));
                            } else if (_cvm.bRateCompare || _cvm.bInvestorChart) {
                                if (j == 0) {
                                    viewDatas.add(getViewPanelItem(formatDatas[0], ""));
                                }

                                if (dt.isVisible()) {
                                    viewDatas.add(getViewPanelItem(dt.subTitle, dt.getFormatData(index)));
                                }
                            } else {
                                if (dt.isVisible()) {
                                    // Draw tools titled with "이평" pass the title plus the tool
                                    // index as an extra key, so each such line gets its own
                                    // formatted value.
                                    if (dt.getTitle().startsWith("이평")) {
                                        viewDatas.add(getViewPanelItem(COMUtil.jipyoNameToEng(dt.getTitle()), dt.getFormatData(index, dt.getTitle() + k)));
                                    } else {
                                        viewDatas.add(getViewPanelItem(COMUtil.jipyoNameToEng(dt.getTitle()), dt.getFormatData(index)));
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // Blocks that are neither type 2 nor basic add rows only in a compare chart,
                    // with names cut to 8 characters.
                    if (_cvm.chartType == COMUtil.COMPARE_CHART) {
                        int gsize = blk.getGraphs().size();
                        for (int j = 0; j < gsize; j++) { // 그래프..
                            grh = (AbstractGraph) blk.getGraphs().get(j);
                            for (int lp = 0; lp < grh.getDrawTool().size(); lp++) {
                                dt = (DrawTool) grh.getDrawTool().get(lp);

                                String jn = formatDatas[0];

                                if (lp < arrNames.size()) {
                                    jn = (String) arrNames.get(i);
                                }

                                if (jn.length() > 8) {
                                    jn = jn.substring(0, 8);
                                }

                                viewDatas.add(getViewPanelItem(jn, dt.getFormatData(index) + "(" + dt.getCompareData(index) + "%)"));
                            }
                        }
                    }
                }
            }
        }

        if (_cvm.bIsNewsChart) {
            showVertLineWithCircle(g, x, bounds.bottom, bounds, viewDatas);
            YScale yscale = blocks.get(0).getYScale()[0];
        }

        // The vertical line uses the bar's x from the scale, not the raw cursor x, so it snaps to
        // the bar.
        _cvm.drawLine(g, x, bounds.top, x, bounds.bottom, CoSys.crossline_col, 1.0f);
        _cvm.drawLine(g, bounds.left, priceY, bounds.right, priceY, CoSys.crossline_col, 1.0f);

        // The panel x adds the left margin to the bar x. Its y is the price line.
        setViewPanel_Locatioin(x + _cvm.Margin_L, (int) priceY);

        viewP.setProcessPresentData(null, viewDatas, _cvm.bInvestorChart);
    }

    /**
     * Each row is its own one-entry table, so the Vector keeps the row order and the same key may
     * appear in several rows.
     */
    private Hashtable<String, String> getViewPanelItem(String key, String value) {
        Hashtable<String, String> data = new Hashtable<String, String>();
        data.put(key, value);
        return data;
    }

    /**
     * Only non-basic blocks get title data for the bar under the cursor.
     */
    private void drawTitleData() {

        int dataIndex = getXToDate(curPoint.x);

        int blocksize = blocks.size();
        for (int i = 0; i < blocksize; i++) {
            Block blk = (Block) blocks.get(i);
            if (blk.isBasicBlock() == false) {
                blk.setGraphDataTitle(dataIndex);
            }
        }
    }

    /**
     * This acts only when the toolbar state is 9999. If this chart is not the current one, the
     * click selects it instead of removing the block.
     */
    public void closeButtonClicked(String subTitle) {
        if (_cvm.getToolbarState() != 9999) {
            return;
        }
        if (!COMUtil._neoChart.equals(this)) {
            selectBaseChart();
            selectChart();
        } else {
            removeBlock(subTitle);

            COMUtil.setSavePeriodChartSave();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            // The change flag is set only after the block is removed and saving is requested.
            nChangeFlag = 1;
        }
    }

    public void resetTitleBounds() {
        int lp, bsize;
        Block blk = null;

        bsize = blocks.size();
        for (lp = 0; lp < bsize; lp++) {
            blk = (Block) blocks.get(lp);
            if (blk.isBasicBlock() == false) {
                blk.resetTitleBounds();
            }
        }
    }

    public void resetTitleBoundsAll() {
        int lp, bsize;
        Block blk = null;

        bsize = blocks.size();
        for (lp = 0; lp < bsize; lp++) {
            blk = (Block) blocks.get(lp);
            blk.resetTitleBounds();
            if (blk.isBasicBlock() == true) {
                // This is called on the basic_block field, not on blk, once for each basic block
                // in the list.
                basic_block.setBounds_Pivot(false);
            }
        }
    }
}
