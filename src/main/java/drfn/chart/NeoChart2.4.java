package drfn.chart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.anal.ATextTool;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.Base11;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.comp.TrendDelAlertDialog;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.event.ChartChangedListener;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;
import drfn.chart.util.TrData;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener {
    public int nChangeFlag = 0;
    public Vector<String> title_list;

    public Vector<Block> blocks;						                    // 현재 화면에 그려지고 있는 블럭

    private Canvas offscreen;

    private Vector<String> reqRV;						                    // reqData를 모아두는 용도

    public boolean isBlockChanged = false;				                    // 블럭의 변화가 일어나면 true로 만듬

    public AnalTool select_at;							                    // Anal Tool을 선택하면 해당정보 저장
    public Vector<AnalTool> analTools;					                    // AnalTool들의 정보

    private Bitmap backbit;
    public boolean useReal;							                        // 실시간을 사용한다.
    public int dataAddType;
    private Context context;
    public UserProtocol userProtocol;

    // View Model & Data Model
    public ChartDataModel _cdm;
    public ChartViewModel _cvm;

    Vector<ChartChangedListener> listeners;

    public String m_strSizeInfo;

    public RelativeLayout layout;
    private int m_nMaxIndicatorCount = 0;               // 현재 화면에 그려지고 있는 카운트
    private int m_nRollIndex = 0;                       // 현재 롤링되고 있는 타이틀 리스트의 인덱스 번호

    public ViewPanel viewP = null;

    public Block basic_block;
    private Block[] changable_block;
    public Vector<Block> rotate_blocks;

    private TrData trData;
    private boolean pivotState;
    private int pivotGab;

    // AnalTool Subbar
    LinearLayout analToolSubbar;
    LinearLayout analToolTextField;

    RelativeLayout.LayoutParams analParams;
    AlertDialog alert;

    public void setCompareData_header(byte[] data_header) {
        // The header handling is synchronized on the chart, so two responses cannot fill codeItem
        // and COMUtil.nkey at the same time.
        synchronized (this) {
            // Plain stock, future and upjong charts do not use this header. Only isProcessData is
            // cleared for them; the compare TR codes below do the work.
            if (COMUtil.apCode.equals(COMUtil.TR_CHART_STOCK) || COMUtil.apCode.equals(COMUtil.TR_CHART_FUTURE) ||
                COMUtil.apCode.equals(COMUtil.TR_CHART_UPJONG)) {
                COMUtil.isProcessData = false;
                return;
            }

            // Fewer than 20 bytes counts as no data. nkey is cleared so the next request starts
            // from the first page, and the busy flag is released.
            if (data_header == null || data_header.length < 20) {
                COMUtil.showMessage(context, "조회된 데이터가 없습니다.");
                COMUtil.isProcessData = false;
                COMUtil.getMainBase().setCodeName(COMUtil.codeName);
                COMUtil.nkey = "";
                COMUtil.isProcessData = false;
                return;
            }

            int length = 0;
            String rate = "";
            String con  = "";
            int bojo_len = 0;
            Hashtable<String, String> hash = trData.makeTrData(COMUtil.apCode, data_header);
            // lcode falls back to "S31" before it is copied as the real-time key.
            if (COMUtil.lcode == null) {
                COMUtil.lcode = "S31";
            }
            _cdm.codeItem.strRealKey = COMUtil.lcode;
            _cdm.codeItem.strCode = COMUtil.symbol;
            _cdm.codeItem.strDataType = COMUtil.dataTypeName;
            _cdm.codeItem.strUnit = COMUtil.unit;
            if (COMUtil.apCode.equals(COMUtil.TR_COMPARE_STOCK)) {
                try {
                    _cdm.codeItem.strName = hash.get("name");					        // 종목 이름
                    _cdm.codeItem.strPrice = hash.get("price");					    // 시세 정보
                    _cdm.codeItem.strSign = hash.get("sign");					        // 부호
                    _cdm.codeItem.strVolume = hash.get("volume");				        // 거래량
                    _cdm.codeItem.strNextKey = hash.get("nkey");                       // nextKey

                    con = hash.get("change");
                    // A sign code above 3 marks a fall, so sign "5" with change "120" stores
                    // "-120". A missing or non-numeric sign throws and ends up in the catch below.
                    if (Integer.parseInt(hash.get("sign")) > 3) {
                        con = "-" + con;
                    }
                    rate = hash.get("chgrate");

                    COMUtil.nkey = hash.get("nkey");

                    length = Integer.parseInt(hash.get("tmp"));
                    // An empty bojoLen leaves bojo_len at 0 here. The upjong and future branches
                    // parse it directly, so an empty value there throws and aborts through their
                    // catch.
                    String bojo_str = hash.get("bojoLen");
                    if (!bojo_str.equals("")) {
                        bojo_len = Integer.parseInt(bojo_str);
                    }
                }
                catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    COMUtil.showMessage(context, ex.getMessage());
                    COMUtil.isProcessData = false;
                    return;
                }
            }
            /* 업종비교일 경우 */
            else if (COMUtil.apCode.equals(COMUtil.TR_COMPARE_UPJONG)) {
                try {
					_cdm.codeItem.strName = hash.get("name");						    // 종목 이름
                    _cdm.codeItem.strPrice = hash.get("price");						// 시세 정보
                    _cdm.codeItem.strSign = hash.get("sign");						    // 부호
                    _cdm.codeItem.strVolume = hash.get("volume");					    // 거래량
                    _cdm.codeItem.strNextKey = hash.get("nkey");				        // nextKey
					con = hash.get("change");
					if (Integer.parseInt(hash.get("sign")) > 3) {
						con = "-" + con;
					}
					rate = hash.get("chgrate");

                    COMUtil.nkey = hash.get("nkey");

					length = Integer.parseInt(hash.get("tmp"));
					bojo_len = Integer.parseInt(hash.get("bojoLen"));
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
                    COMUtil.showMessage(context, ex.getMessage());
                    COMUtil.isProcessData = false;
                    return;
				}
            }
			/* 선물비교일 경우 */
			else if (COMUtil.apCode.equals(COMUtil.TR_COMPARE_FUTURE)) {
                try {
                    _cdm.codeItem.strName = hash.get("name");						    // 종목 이름
                    _cdm.codeItem.strPrice = hash.get("price");						// 시세 정보
                    _cdm.codeItem.strSign = hash.get("sign");						    // 부호
                    _cdm.codeItem.strVolume = hash.get("volume");					    // 거래량
                    _cdm.codeItem.strNextKey = hash.get("nkey");                       // nextKey
                    con = hash.get("change");
					if (Integer.parseInt(hash.get("sign")) > 3) {
						con = "-" + con;
					}
					rate = hash.get("chgrate");

                    COMUtil.nkey = hash.get("nkey");

					length = Integer.parseInt(hash.get("tmp"));
					bojo_len = Integer.parseInt(hash.get("bojoLen"));
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
                    COMUtil.showMessage(context, ex.getMessage());
                    COMUtil.isProcessData = false;
                    return;
				}
			}

            /* 보조메세지가 없는 경우 */
            if (bojo_len < 0) {
                repaintAll();
                COMUtil.isProcessData = false;
                return;
            }

			String bojo_msg = hash.get("bojomsg");
			// bojomsg holds "cmd=msg" pairs joined by '@'. Each pair is split at its first '=', so
			// "A=1@B=x=y" gives ("A","1") and ("B","x=y"). Tokens with no '=' are skipped.
			StringTokenizer bojo_tokens = new StringTokenizer(bojo_msg, "@");
			while(bojo_tokens.hasMoreTokens()) {
                String bojo_token = (String)(bojo_tokens.nextToken());
                int index = bojo_token.indexOf('=');
                if (index != -1) {
                    String cmd = new String(bojo_token.substring(0, index));
                    String msg = new String(bojo_token.substring(++index));
                    processTheCmdMsg(cmd, msg);
                }
			}

            /* 전일과의 비율 */
            _cdm.codeItem.strChange = COMUtil.format(con, 0, 3);
            _cdm.codeItem.strChgrate = COMUtil.format(rate, 2, 3) + "%";

            /* Compare 데이터 갯수 연산 */
            if (dataAddType == 1) {
                _cdm.initAppendData(length);
            }
            else {
                _cdm.initCompareData(length);
            }

			// Only an empty result repaints, registers real-time data and clears isProcessData
			// here. For a non-zero length this method leaves isProcessData as it was.
			if (length == 0) {
                if (useReal) {
                    regRT();
                }
                repaintAll();
                COMUtil.isProcessData = false;
            }
		}
	}

    public boolean hasMarketType() {
        boolean isExist = false;
        if (blocks != null) {
            for (int ii = 0; ii < blocks.size(); ii++) {
                Block tmp = (Block)blocks.get(ii);
                if (COMUtil.isMarketIndicator(tmp.getTitle())) {
                    isExist = true;
                    break;
                }
            }
        }
        // Rotated blocks are off screen but still count as present indicators.
        if (rotate_blocks != null && rotate_blocks.size() > 0) {
            for (int ii = 0; ii < rotate_blocks.size(); ii++) {
                Block tmp = (Block)rotate_blocks.get(ii);
                if (COMUtil.isMarketIndicator(tmp.getTitle())) {
                    isExist = true;
                    break;
                }
            }
        }

        return isExist;
    }

    public void ChartDataClear() {
        if (_cdm != null) {
            _cdm.clearData();
        }

        repaintAll();
    }

    public void destroy() {

        // The bitmap is recycled before the reference is dropped, which frees its pixel memory at
        // once.
        if (backbit != null) {
            backbit.recycle();
            backbit = null;
        }

        offscreen = null;

        if (_cdm != null) {
            _cdm.destroy();
        }

        if (analTools != null) {
            analTools.removeAllElements();
            analTools = null;
            if (analToolSubbar != null) {
                COMUtil._chartMain.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layout.removeView(analToolSubbar);
                        COMUtil.unbindDrawables(analToolSubbar);
                    }
                });
                analToolSubbar = null;
            }
        }
        if (_cvm != null) {
            _cvm.destroy();
        }

        // listeners and trData must be non-null when destroy runs.
        listeners.removeAllElements();

        if (reqRV != null) {
            reqRV.removeAllElements();
        }

        trData.destroy();
        changable_block = null;

        if (viewP != null) {
            layout.removeView(viewP);
            viewP = null;
        }

        removeAllBlocks();
    }

    /**
     * @Brief	    block을 추가한다.
     * @param		block	추가할 블록
     * @return	    Void
     **/
    public void addBlock(Block block) {
        if (blocks == null) {
			blocks = new Vector<Block>();
		}

		if (rotate_blocks == null) {
			rotate_blocks = new Vector<Block>();
		}

		if (title_list == null) {
			title_list = new Vector<String>();
		}

		int size = blocks.size();
		// m_nMaxIndicatorCount is how many blocks stay on screen. With a max of 2 and 3 blocks,
		// the block at index 2 moves to rotate_blocks and the new block takes its place. A block
		// of type 2 is never rotated out; only its delete button is hidden.
		if (size > m_nMaxIndicatorCount) {
			Block old_block = (Block)blocks.get(size-1);
			if (old_block.getBlockType() != 2) {
                rotate_blocks.addElement(old_block);
                old_block.setHideDelButton(true);
				// This records the new block's title, not the rotated one's, because title_list
				// orders the titles that roll through the last visible slot.
				if (!title_list.contains(block.getTitle())) {
					title_list.addElement(block.getTitle());
				}

				blocks.remove(old_block);
			}
			else {
                old_block.setHideDelButton(true);
            }
		}
		else if (size == m_nMaxIndicatorCount && rotate_blocks.size() < 1) {
			if (!title_list.contains(block.getTitle())) {
				title_list.addElement(block.getTitle());
			}

			block.setTitleNumber(0, 0);
		}

		if (_cvm.isStandGraph()) {
            block.setHideDelButton(true);
        }
		blocks.addElement(block);

		if (rotate_blocks != null && rotate_blocks.size() > 0) {
            setTitleNumber();
        }

		isBlockChanged = true;
    }

    /* 새로 추가한 블록의 경우 타이틀 번호를 붙인다. */
	public void setTitleNumber() {
        int size = blocks.size();
        if (size < m_nMaxIndicatorCount) {
            return;
        }

        // The block at index m_nMaxIndicatorCount is the rolling slot. It is numbered (rotated
        // count + 1, its position in title_list), and m_nRollIndex follows that position. If its
        // title is not in title_list, nothing changes.
        Block add_block = (Block)blocks.get(m_nMaxIndicatorCount);
        for (int ii = 0; ii < title_list.size(); ii++) {
            String intTitle = (String)title_list.get(ii);
            if (intTitle.equals(add_block.getTitle())) {
                add_block.setTitleNumber(rotate_blocks.size() + 1 , ii);
                m_nRollIndex = ii;
                break;
            }
        }
    }

    /**
     * @brief   block을 변경(꺽은선, 막대)한다.<br>
     *          repaint하지 않는다.
     * @param   title	블록 타이틀
     **/
	public void changeBlock_NotRepaint(String title) {
		if (title == null) {
            return;
        }

        // Short menu names are mapped to the full chart names first, so the comparisons below only
        // need the full form. Titles that match none of them leave the chart unchanged.
        if (title.equals("캔들")) {
			title = "일본식봉차트";
		}
		else if (title.equals("바")) {
			title = "미국식봉차트";
		}
		else if (title.equals("라인")) {
			title = "종가선차트";
		}
		else if (title.equals("Log")) {
			title = "로그차트";
		}
		else if (title.equals("Linear")) {
			title = "선형차트";
		}

		if (_cvm.isStandGraph()) {
            setScrollBar(100000);
        }

		// Only the first draw tool of the first graph in basic_block carries the chart style.
		// Without it the method returns without touching log settings.
		if (basic_block != null && basic_block.getGraphs().size() >= 1) {
            AbstractGraph basic_graph = (AbstractGraph)basic_block.getGraphs().elementAt(0);
			if (basic_graph.getDrawTool().size() < 1) {
                return;
            }
            DrawTool basic_tool = (DrawTool)basic_graph.getDrawTool().elementAt(0);
			Vector<AbstractGraph> graphs = basic_block.getGraphs();

			if (title.equals("일본식봉차트")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(0);
            } else if (title.equals("미국식봉차트")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(1);
            } else if (title.equals("바(시고저종)")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(2);
            } else if (title.equals("영역라인")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(3);
            } else if (title.equals("플로우형")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(4);
            } else if (title.equals("종가선차트")) {
                // A line chart turns log scale off on the basic block and on every draw tool of
                // the other graphs, so all scales stay consistent.
                basic_tool.setDrawType1(1);
				basic_tool.setDrawType2(0);
				basic_block.setLog(false);
                basic_tool.setLog(false);

                for (int ii = 1; ii < graphs.size(); ii++) {
                    AbstractGraph tmpGraph = (AbstractGraph)graphs.elementAt(ii);
                    Vector<DrawTool> drawTools = tmpGraph.getDrawTool();
					for (int jj = 0; jj < drawTools.size(); jj++) {
                        DrawTool tmpTool = (DrawTool)tmpGraph.getDrawTool().elementAt(jj);
						tmpTool.setLog(false);
					}
				}
			}
            else if (title.equals("로그차트")) {
                basic_tool.setDrawType1(0);
                basic_tool.setDrawType2(0);
				basic_block.setLog(true);
                basic_tool.setLog(true);
				_cvm.isLog = true;
                for (int ii = 1; ii < graphs.size(); ii++) {
                    AbstractGraph tmpGraph = (AbstractGraph)graphs.elementAt(ii);
                    Vector<DrawTool> drawTools = tmpGraph.getDrawTool();
					for (int jj = 0; jj < drawTools.size(); jj++) {
                        DrawTool tmpTool = (DrawTool)tmpGraph.getDrawTool().elementAt(jj);
						tmpTool.setLog(true);
					}
				}
			}
		}
	}

    public void setChartToolBar(int toolId) {
        // The current analysis tool state is reset before any toolbar action is handled.
        reSetAnalTool(false);
        /* 추세선 삭제 확인 대화상자 */
        if (toolId == 50021) {
            final TrendDelAlertDialog alert = new TrendDelAlertDialog(COMUtil.apiView.getContext());
            alert.setTitle("추세선 삭제");
            alert.setNoButton("취소", null);
            alert.setYesButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The all-delete choice resets tools for every symbol through the main base.
                    // Otherwise only this symbol's tools are cleared, and the chart repaints and
                    // saves here.
                    if (alert.isAllDelete()) {
                        ((Base11)COMUtil._mainFrame.mainBase.baseP).resetAllAnalToolBySymbol();
                    } else {
                        resetAnalToolBySymbol();
                        repaintAll();
                        if (userProtocol != null) {
                            userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
                        }
                        nChangeFlag = 1;
                        saveAnalToolBySymbol();
                    }
                    dialog.dismiss();
                }
            });
            alert.show();
            // The dialog is kept globally so it can be reached after this method returns.
            COMUtil.g_chartDialog = alert;
        }
        /* 마지막 분석도구 삭제 */
        else if (toolId == 50014) {
            removeAnalTool();
            repaintAll();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
            saveAnalToolBySymbol();
        }
        else {
            // Except for 50016, an open text field is removed together with the most recently
            // added analysis tool.
            if (analToolTextField != null && toolId != 50016) {
                layout.removeView(analToolTextField);
                analToolTextField = null;
                removeAnalTool();
            }
            _cvm.setToolbarState(toolId);
        }
    }

    public void setPivotState(boolean pivotState) {
        this.pivotState = pivotState;
        if (pivotState) {
            for (int ii = 0; ii < blocks.size(); ii++) {
                blocks.elementAt(ii).setBounds_Pivot(pivotState);
            }
            // pivotGab is read only after every block has applied the pivot bounds. It is zero
            // while pivot is off. blocks and basic_block must be set before this is called.
            pivotGab = basic_block.getPivotGab();
        } else {
            for (int ii = 0; ii < blocks.size(); ii++) {
                blocks.elementAt(ii).setBounds_Pivot(pivotState);
            }
            pivotGab = 0;
        }
        reSetUI(true);
    }

    /**
     * @brief   Block을 초기화 한다.<br>
     *          Sock에서 지표초기화 명령을 받으면 수행됨.
     * @param   resetSymbol    종목도 초기화 할건지
     * @return  void
     **/
    public void initBlock(boolean resetSymbol) {
        /* 지표초기화 */
        _cvm.indicatorItem.removeAllElements();

        /* 자동추세선 초기화 */
        COMUtil.autoTrendWaveType = 0;
        COMUtil.autoTrendHighType = 0;
        COMUtil.autoTrendLowType = 0;
        COMUtil.autoTrendWType = 0;

        COMUtil.preName = 3;
        COMUtil.endName = 3;

        /* 요구번호초기화 */
        COMUtil.nkey = "";

        /* 세로모드 초기화 */
        setVerticlaMode(false);

        /* 분석도구 초기화 */
        if (resetSymbol == true) {
            resetAnalToolBySymbol();
        }

        _cvm.setOnePage(0);

        /* 그래프 초기화 - ViewInfo 초기화, 캔들초기화 */
        _cvm.setViewNum(40);
        _cvm.preViewNum = -1;
        _cvm.setStandGraph(false);
        _cvm.setInquiryNum(200);

        /* 이평초기화 */
        _cvm.initAverage();

        /* 캔들/거래량초기화 */
        _cvm.setCandle_basePrice(1);
        _cvm.setCandle_sameColorType(1);
        _cvm.setVolDrawType(3);

        /* 환경설정초기화 */
        _cvm.setIsCandleMinMax(false);
        _cvm.setIsLog(false);

        _cvm.setIsInverse(false);
        _cvm.setIsGapRevision(false);

        _cvm.futureMargin = 0;

        // isOnePage is read after setOnePage(0) above, so the scroll bar mode follows the reset
        // state.
        if (_cvm.isOnePage()) {
            setScrollBar(100003);
        } else {
            setScrollBar(100000);
        }

        // viewP must already exist. It is hidden unless crosshair mode is on.
        if (!_cvm.isCrosslineMode) {
            viewP.setVisibility(View.GONE);
        }

        setChartUpperLowerLimitData(null);

        // 블록 삭제
        removeAllBlocks();
        m_strSizeInfo = null;

        // "캔들" is the short name that changeBlock_NotRepaint maps to the Japanese candle chart.
        COMUtil.selectedJipyo = "캔들";
    }

	public void removeAllAnalTool() {
		if (analTools != null) {
			for (int ii = 0; ii < analTools.size(); ii++) {
                AnalTool aat = (AnalTool)analTools.get(ii);
				// Text tools own a label that must be removed before the list is dropped.
				if (aat instanceof ATextTool) {
					((ATextTool)aat).removeLabel();
				}
			}

			analTools.removeAllElements();
			// analTools becomes null, not empty. A later call does nothing, including no repaint
			// and no save request.
			analTools = null;
            if (analToolSubbar != null) {
                showAnalToolSubbar(false, analParams);
            }
            repaintAll();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
        }
    }


    /**
     * This removes only the most recently added tool and neither repaints nor saves; callers do
     * both.
     */
    private void removeAnalTool() {
        if (analTools != null && analTools.size() > 0) {
            AnalTool tmp_tool = (AnalTool)analTools.get(analTools.size() - 1);
            if (tmp_tool instanceof ATextTool) {
                ATextTool tmp = (ATextTool)tmp_tool;
                tmp.removeLabel();
            }
            analTools.remove(analTools.size() - 1);
            if (analToolSubbar != null) {
                showAnalToolSubbar(false, analParams);
            }
        }
    }

    public void removeSelectedAnalTool() {
        if (select_at != null) {
            // blocks must hold at least one block. A first block titled "Multi" blocks deletion of
            // the selected tool.
            Block temp= (Block)blocks.elementAt(0);
            if(temp.getTitle().equals("Multi")) {
                return;
            }

            if (select_at instanceof ATextTool) {
                ATextTool tmp = (ATextTool)select_at;
                tmp.removeLabel();
            }
            analTools.removeElement(select_at);
            select_at = null;
            if (analToolSubbar != null) {
                showAnalToolSubbar(false, analParams);
            }

            repaintAll();
            if (userProtocol != null) {
                userProtocol.requestInfo(COMUtil._TAG_SET_SAVECHART, null);
            }
            nChangeFlag = 1;
        }
    }

}
