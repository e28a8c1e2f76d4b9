package drfn.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.base.Base11;
import drfn.chart.base.JipyoListViewByLongTouch;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.CoSys;
import java.util.Vector;

/**
 * A chart view that paints its blocks, the x-scale and the scroll bar, and handles long presses
 * for resizing, tooltips and the indicator popup.
 */
public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener,
        TextView.OnEditorActionListener {

    public Block	        basic_block ;

    protected XScale		xscale;
    private Block 			resize_block;
    protected Point 		pressPoint;
    protected Point 		curPoint;
    boolean touchesMoved;

    float currY;

    private boolean m_bShowToolTip = false; // Long Tap control

    String 					funcName;

    public Rect 			chart_bounds;
    public Vector<Block> 	blocks;

    public UserProtocol 	userProtocol;

    public ChartDataModel _cdm;
    public ChartViewModel _cvm;
    public ViewPanel viewP;

    int m_nOrgIndex;
    int m_nOrgViewNum;

    private Context context;
    public PopupWindow popupJipyoList;

    public RelativeLayout layout;

    public Handler mHandler;

    public void drawBlocks(Canvas gc) {
        if(xscale != null && blocks != null) {
            int[] f_rgb = {255, 255, 255};
            int[] f_xscale_comp_rgb = {255, 255, 255};
            int[] f_rgb2 = {204, 204, 204};

            // A g_nFontSizeBtn of 0 shrinks the text size by 6, 2 enlarges it by 6, and 1 or any
            // other value keeps the base size.
            if (COMUtil._mainFrame.g_nFontSizeBtn == 0) {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint - 6);
            } else if (COMUtil._mainFrame.g_nFontSizeBtn == 1) {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint);
            } else if (COMUtil._mainFrame.g_nFontSizeBtn == 2) {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint + 6);
            } else {
                _cvm.mPaint_Text.setTextSize(COMUtil.nFontSize_paint);
            }

            // Skin 0 replaces the light default fills with dark ones. Every other skin keeps the
            // white and grey defaults.
            if (_cvm.getSkinType() == 0) {
                f_rgb[0] = 59; f_rgb[1] = 59; f_rgb[2] = 59;
                f_xscale_comp_rgb[0] = 47; f_xscale_comp_rgb[1] = 47; f_xscale_comp_rgb[2] = 47;
                f_rgb2[0] = 66; f_rgb2[1] = 65; f_rgb2[2] = 70;

            }

            // The news-chart pass does not return. The empty-data or normal drawing below still
            // runs afterwards.
            if (_cvm.bIsNewsChart) {
                int [] rgb = {255, 255, 255};
                for(int i = 0 ; i < blocks.size() ; i++) {
                    Block block = (Block)blocks.elementAt(i);
                    Rect out_bounds = block.getOutBounds();

                    block.drawBound(gc);

                    if(i == 0) {
                        // The strip starts XSCALE_H minus one pixel above the chart bottom and is
                        // XSCALE_H tall, so it reaches one pixel past chart_bounds.bottom.
                        _cvm.drawFillRect(gc, chart_bounds.left,
                                chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), out_bounds.right,
                                _cvm.XSCALE_H, rgb, 1.0f);
                    }
                    _cvm.drawLine(gc, out_bounds.left, out_bounds.top + 1, chart_bounds.right,
                            out_bounds.top + 1, CoSys.WHITE, 0.3f);
                }
            }

            // no data: only the block frames are drawn
            if(_cdm.getCount() < 1 && !_cvm.bIsLineChart && !_cvm.bIsLine2Chart) {
                if(!COMUtil.deviceMode.equals("honeycomb")) {
                    if(_cvm.m_bCurrentChart || _cvm.bIsMiniBongChart || _cvm.bInvestorChart || (_cvm.bIsLineFillChart && !_cvm.bIsHighLowSign)) {
                        for(int i = 0 ; i < blocks.size() ; i++) {
                            Block block = blocks.elementAt(i);
                            Rect out_bounds = block.getOutBounds();
                            _cvm.drawFillRect(gc, out_bounds.left, out_bounds.top,
                                    out_bounds.width(), out_bounds.height(), f_rgb, 1.0f);
                            block.drawBound(gc);
                        }
                    } else {
                        for(int i = 0 ; i < blocks.size() ; i++) {
                            Block block = (Block)blocks.elementAt(i);
                            Rect out_bounds = block.getOutBounds();

                            block.drawBound(gc);

                            if(i == 0) {
                                // This runs only for the first block: it fills from the block's
                                // right edge to the chart's right edge at full chart height, then
                                // fills the x-scale strip.
                                _cvm.drawFillRect(gc, out_bounds.right, out_bounds.top,
                                        chart_bounds.width() - out_bounds.right, chart_bounds.height(), f_rgb, 1.0f);
                                _cvm.drawFillRect(gc, chart_bounds.left,
                                        chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), chart_bounds.right,
                                        _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);
                            }

                            _cvm.drawLine(gc, out_bounds.left, chart_bounds.top + 1, chart_bounds.right,
                                    chart_bounds.top + 1, f_rgb2, 1.0f);
                            _cvm.drawLine(gc, out_bounds.left, out_bounds.top + 1, chart_bounds.right,
                                    out_bounds.top + 1, f_rgb2, 1.0f);
                            _cvm.drawLine(gc, out_bounds.right, out_bounds.top, out_bounds.right, chart_bounds.bottom,
                                    f_rgb2, 1.0f);
                        }
                    }
                } else {
                    for(int i = 0 ; i < blocks.size() ; i++) {
                        blocks.elementAt(i).drawBound(gc);
                    }
                }
            } else {
                if(COMUtil.deviceMode.equals("honeycomb")) {
                    Block chart_block = getChartBlockByType(2);
                    if(chart_block != null) {
                        chart_block.draw(gc);
                        drawXScale(gc, chart_block);
                    }
                    else {
                        for(int i = 0 ; i < blocks.size() ; i++) {
                            blocks.elementAt(i).draw(gc);
                        }
                        drawXScale(gc, chart_block);
                    }
                } else {
                    // Only the type-2 block is drawn here. The side and x-scale strips are filled
                    // before it and the frame lines after it, so the frame sits on top of the
                    // content.
                    Block chart_block = getChartBlockByType(2);
                    if(chart_block != null) {
                        Rect bounds = chart_block.getOutBounds();

                        _cvm.drawFillRect(gc, bounds.right, bounds.top, chart_bounds.width() - bounds.right,
                                chart_bounds.height(), f_rgb, 1.0f);
                        _cvm.drawFillRect(gc, chart_bounds.left,
                                chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), chart_bounds.right,
                                _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);

                        chart_block.draw(gc);

                        drawXScale(gc, chart_block);

                        // Frame lines use a fixed 1 px width. setLineWidth(1.0f) below has to
                        // restore the width, or later drawing inherits the fixed width.
                        _cvm.setLineWidth_Fix(COMUtil.getPixel(1));

                        _cvm.drawLine(gc, bounds.left, chart_bounds.top + 1, chart_bounds.right,
                                chart_bounds.top + 1, f_rgb2, 1.0f);
                        _cvm.drawLine(gc, bounds.left, bounds.top + 1, chart_bounds.right,
                                bounds.top + 1, f_rgb2, 1.0f);

                        _cvm.drawLine(gc, bounds.right, bounds.top,
                                bounds.right, chart_bounds.bottom, f_rgb2, 1.0f);
                        _cvm.drawLine(gc, chart_bounds.right - 1,
                                chart_bounds.top + 1, chart_bounds.right - 1, chart_bounds.bottom, f_rgb2, 1.0f);

                        _cvm.setLineWidth(1.0f);
                    } else {
                        if(_cvm.bIsMiniBongChart) {

                            for(int i = 0 ; i < blocks.size() ; i++) {
                                Block block = blocks.elementAt(i);
                                Rect bounds = block.getOutBounds();

                                _cvm.drawFillRect(gc, bounds.left, bounds.top,
                                        bounds.width(), bounds.height(), f_rgb, 1.0f);

                                _cvm.setLineWidth_Fix(COMUtil.getPixel(1));
                                _cvm.drawLine(gc, bounds.left, bounds.bottom,
                                        chart_bounds.right, bounds.bottom, CoSys.WHITE, 1.0f);
                                _cvm.setLineWidth(1.0f);
                            }
                            for(int i = 0 ; i < blocks.size() ; i++) {
                                blocks.elementAt(i).draw(gc);
                            }
                        } else if( !_cvm.m_bCurrentChart && !_cvm.bIsInnerText ) {
                            // The variable block is reassigned in the loop below, so after it
                            // finishes block is the last block. drawXScale and the YScalePos
                            // checks then use the last block, while outBounds still holds the
                            // first block's bounds.
                            Block block = blocks.elementAt(0);
                            Rect outBounds = block.getOutBounds();
                            if(!_cvm.bIsLineChart) {
                                // A YScalePos of 0 fills the strip left of the block; any other
                                // value fills the strip to its right.
                                if(block.getYScalePos() == 0) {
                                    _cvm.drawFillRect(gc, chart_bounds.left, outBounds.top,
                                            outBounds.left, chart_bounds.height(), f_rgb, 1.0f);
                                    _cvm.drawFillRect(gc, outBounds.left,
                                            chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), outBounds.right,
                                            _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);
                                } else {
                                    _cvm.drawFillRect(gc, outBounds.right, outBounds.top,
                                            chart_bounds.width() - outBounds.right, chart_bounds.height(), f_rgb, 1.0f);
                                    _cvm.drawFillRect(gc, chart_bounds.left,
                                            chart_bounds.bottom - (_cvm.XSCALE_H - COMUtil.getPixel(1)), outBounds.right,
                                            _cvm.XSCALE_H, f_xscale_comp_rgb, 1.0f);
                                }
                            }

                            for(int i = 0 ; i < blocks.size() ; i++) {
                                block = blocks.elementAt(i);
                                block.draw(gc);
                                block.drawBoundLine(gc);
                            }

                            drawXScale(gc, block);
                            _cvm.setLineWidth_Fix(COMUtil.getPixel(1));
                            if(!_cvm.bIsTransparent && !_cvm.bIsLineFillChart && !_cvm.bIsLineChart && !_cvm.bIsLine2Chart) {
                                // A YScalePos of 3 draws no frame lines; 0 and 2 draw only
                                // vertical edges; any other value draws the full frame.
                                if(block.getYScalePos() == 0 ) {
                                    _cvm.drawLine(gc, outBounds.left, outBounds.top,
                                            outBounds.left, chart_bounds.bottom, f_rgb2, 1.0f);
                                } else if(block.getYScalePos() == 2) {

                                    _cvm.drawLine(gc, outBounds.left, outBounds.top,
                                            outBounds.left, chart_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, outBounds.right, outBounds.top,
                                            outBounds.right, chart_bounds.bottom, f_rgb2, 1.0f);
                                } else if(block.getYScalePos() == 3) {

                                } else {
                                    _cvm.drawLine(gc, outBounds.left, chart_bounds.top + 1,
                                            chart_bounds.right, chart_bounds.top + 1, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, outBounds.left, outBounds.top + 1,
                                            chart_bounds.right, outBounds.top + 1, f_rgb2, 1.0f);
                                    if(!_cvm.bIsLineFillChart && !_cvm.bInvestorChart)
                                        _cvm.drawLine(gc, chart_bounds.right - 1, chart_bounds.top + 1,
                                                chart_bounds.right - 1, chart_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, outBounds.right, outBounds.top,
                                            outBounds.right, chart_bounds.bottom, f_rgb2, 1.0f);
                                }
                            }

                            _cvm.setLineWidth(1.0f);
                            // The price limit comes from the first y-scale of basic_block and is
                            // drawn after the line width has been reset.
                            if(basic_block.getYScale() != null) {
                                basic_block.getYScale()[0].drawPriceLimit(gc);
                            }
                        } else {
                            // Every block's background and frame is painted before any block
                            // content. A later block's fill therefore cannot cover an earlier
                            // block's content.
                            for(int i = 0 ; i < blocks.size() ; i++) {
                                Block block = (Block)blocks.elementAt(i);
                                Rect out_bounds = block.getOutBounds();
                                _cvm.drawFillRect(gc, out_bounds.left, out_bounds.top,
                                        out_bounds.width(), out_bounds.height(), f_rgb, 1.0f);
                                _cvm.setLineWidth_Fix(COMUtil.getPixel(1));

                                if(block.getYScalePos() == 0) {
                                    _cvm.drawLine(gc, chart_bounds.left, out_bounds.bottom, chart_bounds.right,
                                            out_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, out_bounds.left, out_bounds.top,
                                            out_bounds.left, out_bounds.bottom, f_rgb2, 1.0f);
                                } else {
                                    _cvm.drawLine(gc, out_bounds.left, out_bounds.bottom,
                                            chart_bounds.right, out_bounds.bottom, f_rgb2, 1.0f);
                                    _cvm.drawLine(gc, out_bounds.right, out_bounds.top,
                                            out_bounds.right, out_bounds.bottom, f_rgb2, 1.0f);
                                }
                                _cvm.setLineWidth(1.0f);
                            }

                            for(int i = 0 ; i < blocks.size() ; i++) {
                                blocks.elementAt(i).draw(gc);
                            }
                            drawXScale(gc, blocks.elementAt(0));
                        }
                    }
                }
            }
        }
    }

    public void drawXScale(Canvas gc, Block block)
    {
        // A line2 chart draws no x-scale at all. A line chart draws the scale but no scroll bar.
        if(_cvm.bIsLine2Chart) return;
        xscale.draw(gc);
        if(_cvm.bIsLineChart) return;

        int temp;

        Rect bound = block.getOutBounds();

        float tempLeft = bound.left;
        float tempRight = chart_bounds.right;


        int total_data_width;
        int view_data_width;
        int index_data_width;

        // Stop when the visible window runs past the data. After this check index + viewNum <=
        // count, so the bar below always stays inside its track.
        if(_cvm.getIndex() + _cvm.getViewNum() > _cdm.getCount()) return;

        total_data_width = (int)(_cvm.getDataWidth() * _cdm.getCount());
        view_data_width = (int)(_cvm.getDataWidth() * _cvm.getViewNum());
        index_data_width = (int)(_cvm.getDataWidth() * _cvm.getIndex());

        // With viewNum <= count and a non-negative index, a zero total width only occurs together
        // with a zero view width, so this return also keeps the ratio from dividing by zero.
        if(view_data_width == 0) return;
        // This is the fraction of all data that is visible. The track is view_data_width pixels
        // long. Example: dataWidth 5, count 200, viewNum 50, index 100 gives total 1000, view 250,
        // index 500 and width 0.25, so the bar starts 125 px from the graph's left edge and is
        // 62.5 px long.
        float width = view_data_width / (float)total_data_width;

        // scroll position bar just above the x-scale
        float dot_x1 = block.getGraphBounds().left + index_data_width * width;
        float dot_y = xscale.getBounds().top - (int)COMUtil.getPixel(3);
        float dot_width = view_data_width * width;
        float dot_height = (int)COMUtil.getPixel(3);

        if(!_cvm.bIsLineFillChart && !_cvm.bIsLineChart
                && !_cvm.bIsMiniBongChart && !_cvm.bInvestorChart) {
            if(_cvm.getSkinType() == 1) {
                int f_dot_rgb[] = {102, 102, 102};
                // The fill is inset 3 px at each end. drawCircle then gets a 6 px wide box at each
                // end, which rounds off the bar.
                _cvm.drawFillRect(gc, dot_x1 + (int)COMUtil.getPixel(3), dot_y,
                        dot_width - (int)COMUtil.getPixel(6), dot_height, f_dot_rgb, 1.0f);
                float tempX1 = dot_x1 + (int)COMUtil.getPixel(6);
                float tempY = dot_y + dot_height;
                _cvm.drawCircle(gc, (int)dot_x1, (int)dot_y, tempX1, tempY, true, f_dot_rgb);

                temp = (int)(dot_x1 + dot_width) - (int)COMUtil.getPixel(6);
                tempX1 = temp + (int)COMUtil.getPixel(6);
                _cvm.drawCircle(gc, temp, (int)dot_y, tempX1, tempY, true, f_dot_rgb);

                _cvm.setLineWidth_Fix((int)COMUtil.getPixel(1));

                int[] rgb = { 209, 209, 209 };
                // tempX1 is reused here as a y coordinate. The line runs one pixel below the bar,
                // from the block's left edge to the chart's right edge.
                tempX1 = dot_y + dot_height;
                tempX1 = tempX1 + (int)COMUtil.getPixel(1);
                _cvm.drawLine(gc, tempLeft, tempX1, tempRight, tempX1, rgb, 1.0f);
                _cvm.setLineWidth(1.0f);
            } else {
                int[] xscale_comp_rgb = { 0, 0, 0 };
                // Fill the whole track first so the bar drawn next sits on top of it.
                _cvm.drawFillRect(gc, bound.left, dot_y, bound.width(), dot_height, xscale_comp_rgb, 1.0f);	// XScale color

                int dot_rgb[] = { 109, 120, 138 };
                _cvm.drawFillRect(gc, dot_x1 + (int)COMUtil.getPixel(3), dot_y,
                        dot_width - (int)COMUtil.getPixel(6), dot_height, dot_rgb, 1.0f);

                float tempX1 =  dot_x1 + (int)COMUtil.getPixel(6);
                float tempY =  dot_y + dot_height;

                _cvm.drawCircle(gc, (int)dot_x1, (int)dot_y, tempX1, tempY, true, dot_rgb);

                temp = (int)(dot_x1 + dot_width) - (int)COMUtil.getPixel(6);
                tempX1 =  temp + (int)COMUtil.getPixel(6);
                _cvm.drawCircle(gc, temp, (int)dot_y, tempX1, tempY, true, dot_rgb);

                _cvm.setLineWidth_Fix((int)COMUtil.getPixel(1));

                int[] f_rgb = { 51, 51, 51 };
                tempX1 = dot_y + dot_height;
                tempX1 = tempX1 + (int)COMUtil.getPixel(1);
                _cvm.drawLine(gc, tempLeft, tempX1, tempRight, tempX1, f_rgb, 1.0f);
                _cvm.setLineWidth(1.0f);
            }
        }
    }


    private int distanceTwoPoint(Point pt1, Point pt2){
        // The result is the date index under pt1 minus the one under pt2.
        return this.getXToDate(pt1.x) - this.getXToDate(pt2.x);
    }

    public void selectChart()
    {
        // The selected item's fields are copied into COMUtil's static fields, which replaces the
        // previous chart's values.
        COMUtil.symbol = _cdm.codeItem.strCode;
        COMUtil.lcode = _cdm.codeItem.strRealKey;
        COMUtil.dataTypeName = _cdm.codeItem.strDataType;
        COMUtil.unit = _cdm.codeItem.strUnit;
        COMUtil.market = _cdm.codeItem.strMarket;

        if(_cvm.chartType != COMUtil.COMPARE_CHART) {
            // The real key SC0 selects the futures TR and every other key selects the stock TR.
            // Compare charts leave apCode unchanged.
            if(_cdm.codeItem.strRealKey.equals("SC0")) {
                COMUtil.apCode = COMUtil.TR_CHART_FUTURE;
            } else {
                COMUtil.apCode = COMUtil.TR_CHART_STOCK;
            }
        }


        COMUtil.codeName = _cdm.codeItem.strName;
        COMUtil.preSymbol = _cdm.codeItem.strCode;
        COMUtil.nkey = _cdm.codeItem.strNextKey;

        // In API mode the selection is sent as a TR and the toolbar is hidden, except on
        // honeycomb. Otherwise the main base labels are updated, and the period and count texts
        // are cleared.
        if(COMUtil.apiMode){

            if(_cvm.chartType != COMUtil.COMPARE_CHART) {
                Base11 baseP = (Base11)COMUtil._mainFrame.mainBase.baseP;
                baseP.sendTR(String.valueOf(COMUtil._TAG_SELECTED_CHART));

                if(!COMUtil.deviceMode.equals("honeycomb"))
                    baseP.hideToolBar();
            }
        } else {
            COMUtil._mainFrame.mainBase.setCodeName( _cdm.codeItem.strName );
            COMUtil._mainFrame.mainBase.setPeriodName( "" );
            COMUtil._mainFrame.mainBase.setCountText( ""  );
        }
    }

    public void selectBaseChart()
    {
        // The protocol is notified only when one is set. The main base selection always runs.
        if(userProtocol!= null)
            userProtocol.requestInfo(COMUtil._TAG_SELECT_VIEW, null);
        COMUtil._mainFrame.mainBase.selectChart(NeoChart2.this);
    }

    private void handleLongPress() {
        if(_cvm.bIsLineFillChart || _cvm.nTouchEventType == 2)
            return;
        curPoint = pressPoint;

        Block crntBlock = getDnChartBlock(pressPoint);

        // Resizing needs more than one data point, a block under the press point and no chart
        // change in progress. Otherwise the long press shows the tooltip.
        if(_cdm.getCount() > 1 && !_cvm.isStandGraph() && crntBlock != null && !_cvm.isChange()) {
            touchesMoved = true;
            currY = curPoint.y;
            resize_block = crntBlock;
            funcName = "drawAnalTool_MouseDrag";
            _cvm.setResizeState(true);
            repaintAll();
            // Pending messages with what == 2 are removed so none of them runs after resize mode
            // has started.
            mHandler.removeMessages(2);

        } else {
            m_bShowToolTip = true;
            // -1 marks that no original index or view count has been stored yet.
            m_nOrgViewNum = -1;
            m_nOrgIndex = -1;

            // Compare charts and view-panel screens show the view panel, unless crossline mode is
            // on. All other charts open the indicator popup.
            if(_cvm.chartType == COMUtil.COMPARE_CHART || COMUtil.isSetScreenViewPanel()) {
                if (!_cvm.isCrosslineMode) {
                    if(viewP != null && viewP.getVisibility() == View.GONE) {
                        viewP.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                openPopupJipyoList();
            }
            repaintAll();
        }
    }

    public void openPopupJipyoList() {
        // The popup is built only when none is open. Both dismiss handlers reset the field to null
        // so the next long press can reopen it.
        if(popupJipyoList ==null) {

            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            layout.setBackgroundColor(Color.TRANSPARENT);

            new JipyoListViewByLongTouch(context, layout );

            // The dim overlay is black at alpha 51 of 255. It is set after the list view has
            // filled the layout.
            layout.setBackgroundColor(Color.argb(51, 0, 0, 0));
            layout.setGravity(Gravity.CENTER);

            // A tap on the overlay closes the popup without firing popupJipyoListCloseEvent. Only
            // the button below fires it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(popupJipyoList != null) {
                        popupJipyoList.dismiss();
                        popupJipyoList = null;
                    }
                }
            });

            // The button is looked up by resource name at runtime, so the list layout must contain
            // an id named frameabtnfunction.
            Button button = (Button) layout.findViewById(
                    COMUtil.apiView.getContext().getResources()
                            .getIdentifier("frameabtnfunction", "id", COMUtil.apiView.getContext().getPackageName()));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if(popupJipyoList != null) {
                        popupJipyoList.dismiss();
                        popupJipyoList = null;
                        popupJipyoListCloseEvent();
                    }
                }
            });

            popupJipyoList = new PopupWindow (layout,COMUtil.g_nDisWidth,COMUtil.g_nDisHeight,true);
            popupJipyoList.setOutsideTouchable(true);

            // A background drawable lets the outside-touch setting dismiss the popup on older
            // platform versions.
            popupJipyoList.setBackgroundDrawable(new BitmapDrawable());
            popupJipyoList.showAtLocation(COMUtil.apiView.getRootView(), Gravity.CENTER, 0, 0);
        }

    }

}
