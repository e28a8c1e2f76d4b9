package drfn.chart;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import drfn.chart.anal.AAndrewsPiTool;
import drfn.chart.anal.ABothLineTool;
import drfn.chart.anal.AChuseLineTool;
import drfn.chart.anal.ACrossLineTool;
import drfn.chart.anal.ACycleLinesTool;
import drfn.chart.anal.ADegreeTool;
import drfn.chart.anal.ADiagonalTool;
import drfn.chart.anal.ADivFTool;
import drfn.chart.anal.ADivTTool;
import drfn.chart.anal.AElliotTool;
import drfn.chart.anal.AFiboTargetTool;
import drfn.chart.anal.AGannFanTool;
import drfn.chart.anal.AGannGridTool;
import drfn.chart.anal.AGannLineTool;
import drfn.chart.anal.AHLineTool;
import drfn.chart.anal.ALeftLineTool;
import drfn.chart.anal.AOvalTool;
import drfn.chart.anal.AParallelTool;
import drfn.chart.anal.APencilLineTool;
import drfn.chart.anal.APeriodReturnLineTool;
import drfn.chart.anal.APerpendicularTool;
import drfn.chart.anal.APivoArcTool;
import drfn.chart.anal.APivoFanTool;
import drfn.chart.anal.APivoRetTool;
import drfn.chart.anal.APivoTimeZoneTool;
import drfn.chart.anal.ARectTool;
import drfn.chart.anal.ARegressionLineTool;
import drfn.chart.anal.ARegressionLinesTool;
import drfn.chart.anal.ARightLineTool;
import drfn.chart.anal.ASpeedArcTool;
import drfn.chart.anal.ASpeedFanTool;
import drfn.chart.anal.ASpeedLineTool;
import drfn.chart.anal.ATargetNtTool;
import drfn.chart.anal.ATriangleTool;
import drfn.chart.anal.AVLineTool;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.event.ChartChangable;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A View that rebuilds block graph data, places the tooltip panel, applies command messages and
 * draws analysis tools restored from storage.
 */
public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener  {
    Vector<Hashtable<String, String>> viewDatas;

    public Rect chart_bounds;
    private boolean m_bShowToolTip;
    public ViewPanel viewP;

    public Vector<AnalTool> analTradeTools;
    Vector<AnalTool> analUpperLowerTools;
    public Vector<AnalTool> analTools;

    public ChartDataModel _cdm;
    public ChartViewModel _cvm;

    public boolean useReal;
    public int  dataAddType;   //0-RealData수신, 1-윈도우에 의한 데이터수신(mailsend), 2-사용자의 데이터수신
    public Vector<Block> blocks;
    public Handler mHandler;

    public void reset() {
        if (_cvm.isOnePage()) {
            setScrollBar(100003);
        } else {
            setScrollBar(100000);
        }

        // An ArrayIndexOutOfBoundsException while building graph data leaves the count text as it
        // was, but the repaint below still runs.
        try {
            makeGraphData();
            COMUtil.getMainBase().setCountText("");
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        repaintAll();
    }

    private void setViewPanel_Locatioin(int mouseX, int mouseY) {
        if (m_bShowToolTip || _cvm.isCrosslineMode) {
            int nCount = viewDatas.size();
            int nWidth = (int)COMUtil.getPixel(150);
            if (_cvm.chartType == COMUtil.COMPARE_CHART || _cvm.bNetBuyChart) {
                viewP.bCompareChart = true;
                nWidth = (int)COMUtil.getPixel(180);
            }

            // One row per viewDatas entry plus a margin, before pixel scaling: 3 rows give 3 * 15
            // + 5 = 50.
            int nHeight = nCount * (int)COMUtil.getPixel(15) + (int)COMUtil.getPixel(5);
            // The panel goes 10 to the left of the touch point, flips to 10 on its right when the
            // left side is narrower than the panel, and is pinned to 0 when it would then cross
            // the right edge. Example in unscaled units, width 150, chart width 250, mouseX 100:
            // 90 < 150 gives 110, and 110 + 150 > 240 gives 0.
            int nViewOffsetX = mouseX - nWidth - (int)COMUtil.getPixel(10);

            if (mouseX - (int)COMUtil.getPixel(10) < nWidth) {
                nViewOffsetX = mouseX + (int)COMUtil.getPixel(10);
            }

            if (nViewOffsetX + nWidth > (chart_bounds.width() - (int)COMUtil.getPixel(10))) {
                nViewOffsetX = 0;
            }
            Rect bounds;

            // The layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams vg = (ViewGroup.MarginLayoutParams)getLayoutParams();
            if (_cvm.bIsNewsChart) {
                int nNewsWidth = (int)COMUtil.getPixel(140);
                int nNewsHeight = (int)COMUtil.getPixel(70);
                // The news panel is centred on the touch point and clamped 2 from either chart
                // edge, so the offset computed above is discarded here.
                int nOffset = nNewsWidth / 2;
                nViewOffsetX = mouseX - nOffset;

                if (mouseX < nOffset) {
                    nViewOffsetX = (int)COMUtil.getPixel(2);
                } else if (mouseX > (chart_bounds.width() - nOffset)) {
                    nViewOffsetX = (chart_bounds.width() - nNewsWidth - (int)COMUtil.getPixel(2));
                }
                int right = nNewsWidth + nViewOffsetX;
                bounds = new Rect(nViewOffsetX, vg.topMargin - (int)COMUtil.getPixel(5), right, vg.topMargin + (int)COMUtil.getPixel(5)+ nNewsHeight);
            } else {
                bounds = new Rect(vg.leftMargin + nViewOffsetX, vg.topMargin, vg.leftMargin + nViewOffsetX + nWidth, vg.topMargin + nHeight);
            }
            viewP.setBounds(bounds);
        }

    }

    public void makeGraphData() {
        if (blocks != null) {
            for (int i = 0; i < blocks.size(); i++) {
                blocks.elementAt(i).makeGraphData();
            }
        }
    }

    public void processTheCmdMsg(String infoName, String infoData) {
        // A null or empty value is ignored for every message.
        if (infoData == null || infoData.length() == 0) return ;

        // index of the auxiliary message name
        int index = ChartUtil.getBojoMsgIndex(infoName);
        int count = 0;
        switch (index) {
            case 0:
                // Only "E" turns real data on; "A" and any other value change the add type but
                // leave useReal as it was.
                if (infoData.equals("E")) {
                    useReal = true;
                    dataAddType = 0;
                } else if (infoData.equals("A")){
                    dataAddType = 1;
                } else {
                    dataAddType = 2;
                }
                _cdm.m_nVolumeUnit = 1;
                break;
            case 1:
                // Not guarded, so a non-numeric value throws NumberFormatException to the caller;
                // the same holds for the tick count.
                _cdm.setDateType(Integer.parseInt(infoData));
                break;

            case 2:
                // The literal "%d" leaves the add term untouched, while an unparsable value sets
                // it to 0.
                if (!infoData.equals("%d")) {
                    try {
                        count = Integer.parseInt(infoData);
                    } catch (Exception e) {

                    }
                    _cdm.setRealAddTerm(count);
                }
                break;

            case 4:

                // Keeps the text after the first colon: "a:b:c" becomes "b:c".
                int lastIndex = infoData.indexOf(":");
                if(lastIndex != -1)
                {
                    infoData = new String(infoData.substring(lastIndex+1));
                }

                int nPackCodeIndex = ChartUtil.getPacketFormatIndex(infoData);
                _cdm.setDateFormat(nPackCodeIndex);
                break;

            case 9:
                // Needs at least two fields and a comma in the second, or the indexing throws.
                // "a:100, 90" gives highest "100" and lowest "90"; the base value is set only when
                // a fifth field exists.
                String[] getLines = infoData.split(":");
                int _comma = getLines[1].indexOf(",");
                _cdm.codeItem.strHighest = getLines[1].substring(0, _comma).trim();
                _cdm.codeItem.strLowest = getLines[1].substring(_comma+1).trim();
                if(getLines.length >= 5)
                    _cdm.codeItem.strGijun = getLines[4].trim();
                break;

            case 5:
                _cdm.codeItem.strGijun = infoData;
                break;

            case 10:
                // Only "0" turns real data off; any other value turns it on.
                if (infoData.equals("0")) {
                    useReal = false;
                } else {
                    useReal = true;
                }
                break;
            case 16:
                _cdm.setOpenTime(infoData);
                break;
            case 15:
                _cdm.setTickCount(Integer.parseInt(infoData));
                break;
            case 11:
                java.lang.String pdata = "";
                // A leading "x" or "X" becomes a "× " prefix: "x100" becomes "× 100".
                if((new String(infoData.substring(0,1))).equalsIgnoreCase( "x") )
                    pdata = "× " +  (new String(infoData.substring(1) ));
                else
                    pdata = infoData;
                _cdm.setPriceFormat(pdata);
                break;
            case 13:
                // Only the first "|" segment is used, and its third ":" field gives the digit
                // count: "0.01" gives |log10| = 2. Only a lowercase "x" is stripped. "0" gives
                // Integer.MAX_VALUE, and a negative value gives NaN, cast to 0.
                String[] getFormats = infoData.split("\\|");
                if(getFormats.length>0){
                    getFormats = getFormats[0].split(":");
                    if(getFormats.length>=3) {
                        String strPriceData = getFormats[2].replace("x", "");
                        try{
                            int nPriceFormat = (int) Math.abs(Math.log10(Double.parseDouble(strPriceData)));
                            setPriceFormat(10, nPriceFormat);
                        }catch(Exception e){

                        }
                    }
                }
                break;
            case 14:
                // Uses the first "|" segment as "number:unit"; the volume unit changes only when
                // the unit starts with the expected prefix, and a non-numeric number is ignored.
                String[] getVolumeUnit  = infoData.split("\\|");
                if(getVolumeUnit.length>0){
                    getVolumeUnit = getVolumeUnit[0].split(":");
                    if(getVolumeUnit.length>=2) {
                        String price = getVolumeUnit[0];
                        String unit = getVolumeUnit[1];
                        if(unit.startsWith("기본거래량")) {
                            try{
                                _cdm.m_nVolumeUnit = Integer.parseInt(price);
                            }catch(Exception e){

                            }
                        }

                    }
                }
                break;
            case 12:
                // Sets both the code item and the shared COMUtil.market, and does nothing when
                // there is no data model.
                if(_cdm != null)
                {
                    _cdm.codeItem.strMarket = infoData;
                    COMUtil.market = infoData;
                }
                break;

            default : break;
        }
    }

    /**
     * The canvas is not used; this only schedules a redraw.
     */
    public void update(Canvas g) {
        invalidate();
    }

    public void repaintAll() {
        // Log scale is applied before the redraw is requested.
        setLogChart();
        if (COMUtil.apiMode) {
            invalidate();
        } else {
            // Outside API mode the redraw goes through mHandler, which must be set by then.
            mHandler.post(new Runnable() {
                public void run() {
                    invalidate();
                }
            });
        }
    }

    private void drawAnalTool(Canvas g) {
        if (_cvm == null) return;
        // Tools are not drawn over a stand graph.
        if (_cvm.isStandGraph()) return;

        if (analTools != null) {
            // Each list has its own try, so a failing tool stops the rest of its own list but not
            // the later lists, which draw on top.
            try {
                int size = analTools.size();
                for (int i = 0; i < size; i++) {
                    AnalTool analTool = analTools.elementAt(i);

                    analTool.draw(g);
                    // Resets the width after each plain tool; the trade and upper/lower lists get
                    // no such reset.
                    _cvm.setLineWidth(1.0f);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (analTradeTools != null) {
            try {
                int size = analTradeTools.size();
                for (int i = 0; i < size; i++) {
                    AnalTool analTool = analTradeTools.elementAt(i);
                    analTool.draw(g);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (analUpperLowerTools != null) {
            try {
                int size = analUpperLowerTools.size();
                for (int i = 0; i < size; i++) {
                    AnalTool upperLowerTool = analUpperLowerTools.elementAt(i);
                    upperLowerTool.draw(g);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void addStrageAnalTool() {
        // Compare charts never restore stored tools.
        if (_cvm.chartType == COMUtil.COMPARE_CHART) return ;
        Vector analStorage = loadAnalToolBySymbol(); // 저장된 분석도구
        int adddedSize = 0;
        boolean bSendTr = false;

        // When the stored symbol differs from the current one, its first saved entry replaces
        // analItem, or clears it when nothing is stored. The symbol is then cleared, so this
        // happens once.
        if (COMUtil._mainFrame.m_storageSymbol != null && !COMUtil._mainFrame.m_storageSymbol.equals(COMUtil.symbol)) {
            _cvm.analItem = null;
            if (analStorage != null) {
                _cvm.analItem = (Vector)analStorage.get(0);
            }
            COMUtil._mainFrame.m_storageSymbol = null;
        }

        if (analStorage != null && COMUtil.isAnalToolbar
        			&& !COMUtil.getSendTrType().equals("storageType") )	{
            _cvm.analItem = (Vector)analStorage.get(0);
        } else if (_cvm.analItem != null && _cvm.analItem.size() > 0) {
            adddedSize = _cvm.analItem.size();
            bSendTr = true;
        }

        if (_cvm.analItem != null) {
            adddedSize = _cvm.analItem.size();
        }


        if (_cvm.analItem != null && adddedSize > 0) {
            Vector<Block> chartBlocks = getBlocks();
            // Without blocks it returns before analTools or analItem change.
            if (chartBlocks == null || chartBlocks.size() == 0) return;
            // Every restored tool is attached to the first block.
            Block block = chartBlocks.get(0);
            Vector<AnalTool> tools = new Vector<AnalTool>();

            for (int i = 0; i < adddedSize; i++) {
                Hashtable tTool = (Hashtable)_cvm.analItem.get(i);
                String classInfo = (String)tTool.get("title");
                Vector location = (Vector)tTool.get("location");
                String useprice = (String)tTool.get("useprice");

                AnalTool tempTool = null;

                if (classInfo.equals("추세선")) {
                    tempTool = new AChuseLineTool(block);
                } else if (classInfo.equals("수평선")) {
                    tempTool = new AHLineTool(block);
                } else if (classInfo.equals("수직선")) {
                    tempTool = new AVLineTool(block);
                } else if (classInfo.equals("사각형")) {
                    tempTool = new ARectTool(block);
                } else if (classInfo.equals("십자선")) {
                    tempTool = new ACrossLineTool(block);
                } else if (classInfo.equals("원형")) {
                    tempTool = new AOvalTool(block);
                } else if (classInfo.equals("삼등분선")) {
                    tempTool = new ADivTTool(block);
                } else if (classInfo.equals("사등분선")) {
                    tempTool = new ADivFTool(block);
                } else if (classInfo.equals("스피드라인")) {
                    tempTool = new ASpeedLineTool(block);
                } else if (classInfo.equals("갠팬")) {
                    tempTool = new AGannFanTool(block);
                } else if (classInfo.equals("하향갠팬")) {
                    // Same class as the plain fan, drawn downward.
                    tempTool = new AGannFanTool(block);
                    ((AGannFanTool) tempTool).setIsDown(true);
                } else if (classInfo.equals("갠그리드")) {
                    tempTool = new AGannGridTool(block);
                } else if (classInfo.equals("피보나치조정대")) {
                    tempTool = new APivoRetTool(block);
                } else if (classInfo.equals("피보나치시간대")) {
                    tempTool = new APivoTimeZoneTool(block);
                } else if (classInfo.equals("앤드류스피치포크")) {
                    tempTool = new AAndrewsPiTool(block);
                } else if (classInfo.equals("피보나치아크")) {
                    tempTool = new APivoArcTool(block);
                } else if (classInfo.equals("피보나치팬")) {
                    tempTool = new APivoFanTool(block);
                } else if (classInfo.equals("갠라인")) {
                    tempTool = new AGannLineTool(block);
                } else if (classInfo.equals("가속저항호")) {
                    tempTool = new ASpeedArcTool(block);
                } else if (classInfo.equals("가속저항팬")) {
                    tempTool = new ASpeedFanTool(block);
                } else if (classInfo.equals("사이클구간")) {
                    tempTool = new ACycleLinesTool(block);
                } else if (classInfo.equals("엘리어트파동선")) {
                    tempTool = new AElliotTool(block);
                } else if (classInfo.equals("직선회귀선")) {
                    tempTool = new ARegressionLineTool(block);
                } else if (classInfo.equals("직선회귀채널")) {
                    tempTool = new ARegressionLinesTool(block);
                } else if (classInfo.equals("삼각형")) {
                    tempTool = new ATriangleTool(block);
                } else if (classInfo.equals("좌측연장선")) {
                    tempTool = new ALeftLineTool(block);
                } else if (classInfo.equals("우측연장선")) {
                    tempTool = new ARightLineTool(block);
                } else if (classInfo.equals("양측연장선")) {
                    tempTool = new ABothLineTool(block);
                } else if (classInfo.equals("평행선")) {
                    tempTool = new AParallelTool(block);
                } else if (classInfo.equals("수직구간")) {
                    tempTool = new APerpendicularTool(block);
                } else if (classInfo.equals("각")) {
                    tempTool = new ADegreeTool(block);
                } else if (classInfo.equals("목표치NT")) {
                    tempTool = new ATargetNtTool(block);
                } else if (classInfo.equals("피보나치목표치")) {
                    tempTool = new AFiboTargetTool(block);
                } else if (classInfo.equals("대각선")) {
                    tempTool = new ADiagonalTool(block);
                } else if (classInfo.equals("그리기")) {
                    tempTool = new APencilLineTool(block);
                } else if (classInfo.equals("가격변화선")) {
                    tempTool = new APeriodReturnLineTool(block);
                }

                // an unknown tool title stops the restore
                if (tempTool == null) {
                    // Entries after an unknown title are dropped, but tools built so far are still
                    // installed.
                    break;
                }

                for (int j = 0; j < location.size(); j++) {
                    // Each point is an {x, y} string pair; a pair that fails to parse is skipped
                    // and the tool is kept.
                    String[] location1 = (String[])location.get(j);

                    try {
                        tempTool.addAnalInfo(Double.parseDouble(location1[0]), Double.parseDouble(location1[1]));
                    } catch (NumberFormatException nfe) {

                    }
                }

                String lineThick = (String)tTool.get("lineThick");
                String color = (String)tTool.get("color");

                // A bad thickness also skips the color, since both share this try. The color is
                // "r:g:b", such as "255:0:0", and extra fields are ignored.
                try {
                    if (lineThick != null) {
                        tempTool.setLineT(Integer.parseInt(lineThick));
                    }

                    if (color != null) {
                        String[] color1 = color.split(":");

                        if (color1.length >= 3) {
                            int[] acolor = new int[3];
                            acolor[0] = Integer.parseInt(color1[0]);
                            acolor[1] = Integer.parseInt(color1[1]);
                            acolor[2] = Integer.parseInt(color1[2]);
                            tempTool.setColor(acolor);
                        }
                    }
                } catch (Exception ex) {

                }

                if (useprice != null && useprice.equals("1")) {
                    // Any tool with useprice "1" turns price use on; nothing here turns it off.
                    _cvm.setUsePrice(true);
                }

                tools.add(tempTool);
            }
            // Replaces the whole list, dropping tools added earlier.
            analTools = tools;

            if (bSendTr){
                saveAnalToolBySymbol();
            }

            // analItem is kept only for a "requestAddData" send, and that send type is reset so it
            // is kept just once.
            if (!COMUtil.getSendTrType().equals("requestAddData")) {
                _cvm.analItem = null;
            } else {
                COMUtil.setSendTrType("");
            }
        }
    }
}
