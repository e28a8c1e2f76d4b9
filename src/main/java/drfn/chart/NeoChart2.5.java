package drfn.chart;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.Base11;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;
import java.util.Vector;

/**
 * Chart view made of stacked blocks. Shown blocks live in blocks, and extra indicator blocks wait
 * in rotate_blocks.
 */
public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener
{
    public Block basic_block = null;
    public Vector<Block> blocks = null;
    public Vector <Block> rotate_blocks=null;
    public Vector<AnalTool> analTools = null;
    public Vector<String> title_list=null;
    private int m_nRollIndex=0;
    private int m_nMaxIndicatorCount;
    public Rect chart_bounds = null;
    public boolean isBlockChanged=false;

    public String m_strSizeInfo = null;
    public String m_strCandleType = null;
	public ChartViewModel _cvm = null;
	public ChartDataModel _cdm = null;
    private Context context;
	private int TP_WIDTH = 0;
    private boolean pivotState;
    private int viewH;

    String preMarketTitle;

    /**
     * Each block is destroyed before the lists are cleared. blocks and _cvm must be non-null. The
     * log, inverse and gap-revision flags are reset.
     */
    public void removeAllBlocks()
    {
        for (int i = 0; i < blocks.size(); i++) {
            Block block = blocks.elementAt(i);
            block.destroy();
        }
        blocks.removeAllElements();
        if(rotate_blocks!=null) {
            for (int i = 0; i < rotate_blocks.size(); i++) {
                Block block = rotate_blocks.elementAt(i);
                block.destroy();
            }
            rotate_blocks.removeAllElements();
        }
        if (title_list != null) {
            title_list.removeAllElements();
        }
        if (analTools != null) {
            analTools.removeAllElements();
        }
        _cvm.setIsLog(false);
        _cvm.setIsInverse(false);
        _cvm.setIsGapRevision(false);

    }

    public void removeGraph(String graphTitle)
    {
        // This title lives in every block titled "거래량", not in the basic block, and each match is
        // rebuilt and repainted.
        if(graphTitle.equals("거래량이동평균")){
            if (this.blocks != null) {
                int blockSize = this.blocks.size();
                for (int i = 0; i < this.blocks.size(); i++){
                    Block block = this.blocks.elementAt(i);
                    if(block.getTitle().equals("거래량")){
                        block.removeGraph(graphTitle);
                        block.makeGraphData();
                        repaintAll();
                    }
                }
            }
            return;
        }
        if(this.basic_block != null) {
            // Removing the base market graph also clears the remembered market title.
            if(graphTitle.equals("BaseMarket"))
                preMarketTitle = "";
            this.basic_block.removeGraph(graphTitle);
            this.basic_block.makeGraphData();
            repaintAll();
        }
    }

    public void setVisibleUserGraph(String title,String userKey)
    {
        if (this.blocks != null) {
            for (int i = 0; i < this.blocks.size(); i++){
                Block block = this.blocks.elementAt(i);
                block.setVisibleUserGraph(title,userKey);

            }
        }
        reSetUI(true);
    }

    public void removeBlock(String blockTitle)
    {
        if (blockTitle == null)  return;
        boolean rotateMode=false;
        if (this.blocks != null) {
            int blockSize = this.blocks.size();
            // only the first removable match is deleted
            for (int i = 0; i < this.blocks.size(); i++) {

                    Block block = this.blocks.elementAt(i);
                    // A block titled exactly "역시계곡선" matches on contains rather than equals, so
                    // any blockTitle that is a substring of that title removes it.
                    if(block.getTitle().equals("역시계곡선")){
                        if (block.getTitle().contains(blockTitle)) {
                            if (block.isBasicBlock())
                                COMUtil.showMessage(context, "가격차트 영역은 삭제될 수 없습니다");
                            else {
                                block.destroy();
                                this.blocks.removeElementAt(i);
                                // From here on, blockSize is the index of the removed block. If
                                // nothing was removed, it still holds the old block count.
                                blockSize = i;
                                rotateMode=true;
                                break;
                            }
                        } else{
                            continue;
                        }
                    }else {
                        if (block.getTitle().equals(blockTitle)) {
                            if (block.isBasicBlock())
                                COMUtil.showMessage(context, "가격차트 영역은 삭제될 수 없습니다");
                            else {
                                block.destroy();
                                this.blocks.removeElementAt(i);
                                blockSize = i;
                                rotateMode = true;
                                break;
                            }
                        } else
                            continue;
                    }


            }

            if(title_list!=null) {
                for (int i = 0; i < title_list.size(); i++) {
                    String t = title_list.get(i);
                    if (t.equals(blockTitle)) {
                        title_list.remove(i);
                        break;
                    }
                }
            }

            // Removing a shown block while rotated blocks exist pulls the last rotated block back
            // into view, so the number of shown blocks stays the same.
            if(rotate_blocks!=null && rotate_blocks.size()>0) {
                if (rotateMode) {
                    if(rotate_blocks.size()>0) {
                        // When the removed index was below the maximum, the last shown block loses
                        // its title number and its title_list entry before the rotated block is
                        // re-added.
                        if ((blockSize) < m_nMaxIndicatorCount) {
                            Block drawBlock = this.blocks.get(this.blocks.size() - 1);
                            drawBlock.setTitleNumber(0,0);

                            for (int i = 0; i < title_list.size(); i++) {
                                String t = title_list.get(i);
                                if (t.equals(drawBlock.getTitle())) {
                                    title_list.remove(i);
                                    break;
                                }
                            }
                        }
                        Block drawBlock = rotate_blocks.get(rotate_blocks.size() - 1);
                        rotate_blocks.remove(drawBlock);
                        drawBlock.setHideDelButton(false);
                        drawBlock.makeGraphData();
                        // The roll index is decremented but never goes below 0.
                        if(m_nRollIndex>0) m_nRollIndex--;
                        addBlock(drawBlock);setPivotState(pivotState);

                    }
                }else{

                    // If nothing shown was removed, the title is dropped from the rotated blocks
                    // instead.
                    for (int i = 0; i < rotate_blocks.size(); i++) {
                        if(rotate_blocks.get(i).getTitle().equals(blockTitle)){
                            rotate_blocks.remove(i);
                        }
                    }

                    Block drawBlock = this.blocks.get(this.blocks.size() - 1);
                    if(rotate_blocks.size()>0) {
                        setTitleNumber();
                    }else
                        drawBlock.setTitleNumber(0,0);

                }
            }

            // m_strSizeInfo holds one "="-separated fraction per block. The entry at the removed
            // index is dropped and the rest are rescaled to sum to 1. Example: "0.5=0.3=0.2" with
            // index 1 gives a total of 0.7 and the result "0.714286=0.285714". With two or fewer
            // entries it is cleared to null.
            if (this.m_strSizeInfo != null) {
                String[] split = (this.m_strSizeInfo.split("="));
                if (split.length > 2) {
                    if (blockSize <= m_nMaxIndicatorCount) {
                        double total = 0;

                        for (int i = 0; i < split.length; i++) {
                            if (i == blockSize) {
                            } else {
                                total += Double.parseDouble(split[i]);
                            }
                        }
                        String newSizeInfo = "";
                        for (int i = 0; i < split.length; i++) {
                            if (i == blockSize) {
                            } else {
                                double s = Double.parseDouble(split[i]);
                                newSizeInfo += String.format("%.6f=", s / total);
                            }
                        }
                        if (newSizeInfo.endsWith("="))
                            newSizeInfo = newSizeInfo.substring(0, newSizeInfo.length() - 1);

                        this.m_strSizeInfo = newSizeInfo;
                    }
                } else
                    this.m_strSizeInfo = null;
            }
        }


        reSetUI(true);
            // Runs after reSetUI so indices and titles reflect the final layout. The title list is
            // cleared while no more than the maximum number of blocks remain.
            if(this.blocks.size()<m_nMaxIndicatorCount+1)
                title_list.removeAllElements();
         for (int i = 0; i < this.blocks.size(); i++) {
            Block b = this.blocks.elementAt(i);
            b.setIndex(i);
            // With exactly one block over the maximum and none rotated, the title list holds only
            // the last block's title and rolling restarts at 0.
            if(i==this.blocks.size()-1 && this.blocks.size()==m_nMaxIndicatorCount+1 && rotate_blocks.size()==0 ){
                title_list.removeAllElements();
                title_list.add(b.getTitle());
                b.setTitleNumber(0,0);
                m_nRollIndex=0;
            }
        }

    }

    /**
     * Searches both shown and rotated blocks, so a rotated block also counts as present.
     */
    public boolean checkBlock(String blockTitle)
    {
        if (blockTitle == null) return false;

        if (this.blocks != null) {
            for (int i = 0; i < this.blocks.size(); i++) {
               Block block = this.blocks.elementAt(i);
                if (block.getTitle().equals(blockTitle)) {
                    return true;
                }
            }
        }
        if(rotate_blocks!=null){
            for (int i = 0; i < rotate_blocks.size(); i++) {
                Block block = rotate_blocks.elementAt(i);
                if (block.getTitle().equals(blockTitle))
                    return true;
            }
        }
        return false;
    }

    public void removeStandBlock(String str)
    {
        removeBlock(str);
        for(int j = 0; j < blocks.size(); j++) {
            Block block = blocks.get(j);
            block.setHideDelButton(false);
        }
    }

    /**
     * Returns the first basic-block graph whose title contains "이동평균", or null.
     */
    public AbstractGraph getAverageGraph()
    {
        if(this.basic_block != null) {
            Vector<AbstractGraph> graphs = this.basic_block.getGraphs();
            for(int i = 0; i < graphs.size(); i++)
            {
                AbstractGraph graph = graphs.elementAt(i);
                if(graph.getGraphTitle().indexOf("이동평균") != -1)
                    return graph;
            }

        }
        return null;
    }

    public void addGraph(String graphTitle)
    {
        if(graphTitle.equals("거래량이동평균")){
            if(blocks != null){
                for(int j = 0; j < blocks.size(); j++) {
                    Block block = blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            // This return leaves the whole method, so a duplicate in a shown block
                            // also skips the rotated blocks.
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            if(rotate_blocks != null){
                for(int j = 0; j < rotate_blocks.size(); j++) {
                    Block block = rotate_blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            return;
        }

        if(this.basic_block != null) {
            Vector<AbstractGraph> graphs = this.basic_block.getGraphs();
            for(int i = 0; i < graphs.size(); i++)
                if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                    return;
            this.basic_block.add(graphTitle);
            this.basic_block.makeGraphData();
            reSetUI(true);
            this.basic_block.setBounds_Pivot(false);
        }
    }

    public void addBlock(String title)
    {
        if(checkBlock(title) ) return;

        // No indicator blocks are added while a stand graph is shown.
        if(_cvm.isStandGraph()) return;

        Block block = makeBlock(0, blocks.size(),title);
        block.setProperties("지표 Data",1,_cvm.getScaleLineType());
        Rect bc = chart_bounds;
        // The top is 20% of the chart height and the lower edge adds 20% of (height - viewH).
        // Example: height 1000 and viewH 100 give 200 and 200+180=380.
        block.setBounds(0,(int)(bc.height()*0.2),(int)(bc.width()-TP_WIDTH),(int)(bc.height()*0.2)+(int)((bc.height()-viewH)*0.2), true);
        addBlock(block);
        block.makeGraphData();

        // The TR is sent only once data is loaded (count > 0).
        if(COMUtil.isMarketIndicator(title) && (_cdm.getCount() > 0)){
            Base11 b11 = (Base11)COMUtil._mainFrame.mainBase.baseP;
            b11.sendTR(title);
        }

        // addBlock(block) has already run, so blocks.size() includes the new block. Existing sizes
        // are scaled by s and the new block gets the remainder. Example: "0.5=0.5" with 2 blocks
        // gives 1/(2+2)=0.25 and s=0.75, so the result is "0.375000=0.375000=0.250000". The total
        // stays 1 if it was 1 before.
        if (m_strSizeInfo != null) {
            String[] split = (m_strSizeInfo.split("="));
            if (split.length > 1 && split.length <= m_nMaxIndicatorCount ) {
                //추가할 때 마지막 인덱스 크기로 설정
                double s = (1 - (1.0/(blocks.size()+2)));

                String newSizeInfo = "";
                for (int i = 0; i < split.length; i++) {
                    newSizeInfo += String.format("%.6f=", s * Double.parseDouble(split[i]));
                }
                m_strSizeInfo=newSizeInfo+String.format("%.6f", 1.0/(blocks.size()+2));
            }

        }
        setPivotState(pivotState);
    }

    public void addGraph_Storage(String graphTitle)
    {
        if(graphTitle.equals("거래량이동평균")){
            if(blocks != null){
                for(int j = 0; j < blocks.size(); j++) {
                    Block block = blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            if(rotate_blocks != null){
                for(int j = 0; j < rotate_blocks.size(); j++) {
                    Block block = rotate_blocks.elementAt(j);
                    if(block.getTitle().equals("거래량")){
                        Vector<AbstractGraph> graphs = block.getGraphs();
                        for(int i = 0; i < graphs.size(); i++) {
                            if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                                return;
                        }
                        block.add(graphTitle);
                        block.makeGraphData();
                        setPivotState(pivotState);
                    }
                }
            }
            return;
        }

        if(this.basic_block != null) {
            Vector<AbstractGraph> graphs = this.basic_block.getGraphs();
            for(int i = 0; i < graphs.size(); i++)
                if(graphTitle.equals(graphs.elementAt(i).getGraphTitle()))
                    return;
            this.basic_block.add(graphTitle);
            this.basic_block.makeGraphData();
            // Unlike addGraph, this refreshes with reSetUI(false) and leaves the pivot bounds
            // untouched.
            reSetUI(false);
        }
    }

    public void addBlock_Storage(String title)
    {
        if(checkBlock(title)) return;
        if(_cvm.isStandGraph()) return;

        Block block = makeBlock(0, blocks.size(),title);
        block.setProperties("지표 Data",1,_cvm.getScaleLineType());
        Rect bc = chart_bounds;
        block.setBounds(0,(int)(bc.height()*0.2),(int)(bc.width()-TP_WIDTH),(int)((bc.height()-viewH)*0.2)+(int)(bc.height()*0.2), true);
        addBlock(block);
        block.makeGraphData();
        // Same as addBlock(String) but without the size-info rescaling or TR request, and it
        // refreshes with reSetUI(false).
        reSetUI(false);
    }

	public synchronized void changeBlock(String str){

        String procCandle = COMUtil.dataTypeName;
        // The type is stored as requested, before the tick/1-minute override to a line chart.
        m_strCandleType=str;
        //틱 1분 상황에서는 라인차트로.
        if(procCandle.equals("0") && _cdm.getTerm()==1)
            str="라인";

		isBlockChanged=true;
	    COMUtil.selectedJipyo = str;

		// Any block change leaves stand-graph mode.
		if(_cvm.isStandGraph())
            setScrollBar(100000);
 		_cvm.setStandGraph(false);

        if(_cvm.preViewNum >= 0)
        {
            setScrollBar(100000);
        }

	    Block bb = basic_block;
	    //main 차트 인덱스
	    int idx = 0;

		// Requires the basic block to have at least one graph, and that graph at least one draw
		// tool. Only this draw tool's type is changed.
		DrawTool dt = (DrawTool)((AbstractGraph)bb.getGraphs().elementAt(idx)).getDrawTool().elementAt(0);
		// Short names map to full chart names. Unmapped names pass through, and "선형차트" has no
		// branch below, so it only repaints and resets the UI.
		if(str.equals("캔들"))
            str="일본식봉차트";
		else if(str.equals("바"))
            str="미국식봉차트";
		else if(str.equals("라인"))
            str="종가선차트";
        else if(str.equals("Log"))
            str="로그차트";
        else if(str.equals("Linear"))
            str="선형차트";

				Vector<AbstractGraph> gs = bb.getGraphs();
				if(str.equals("일본식봉차트"))
                {
							dt.setDrawType1(0);
							dt.setDrawType2(0);
				}
				else if(str.equals("미국식봉차트"))
				{
							dt.setDrawType1(0);
							dt.setDrawType2(1);
				}
				else if(str.equals("바(시고저종)"))
				{
							dt.setDrawType1(0);
							dt.setDrawType2(2);
				}
				else if(str.equals("영역라인"))
                {
							dt.setDrawType1(0);
							dt.setDrawType2(3);
				}	
				else if(str.equals("플로우형"))
                {
							dt.setDrawType1(0);
							dt.setDrawType2(4);
				}
				else if(str.equals("종가선차트"))
				{
							// Switching to a line clears log scale on the basic block and on every
							// later graph's draw tools. It returns before reSetUI.
							dt.setDrawType1(1);
							dt.setDrawType2(0);
							bb.setLog(false);
							dt.setLog(false);
							for (int i=idx+1; i<gs.size(); i++) {
									AbstractGraph gg = (AbstractGraph)gs.elementAt(i);

									Vector<DrawTool> ds = gg.getDrawTool();
									for (int j=0; j<ds.size(); j++) {
										((DrawTool)gg.getDrawTool().elementAt(j)).setLog(false);
									}
							}

                    repaintAll();

                    return;
				}
				else if(str.equals("로그차트"))
                    {
							dt.setDrawType1(0);
							dt.setDrawType2(0);
							bb.setLog(true);
							dt.setLog(true);
							// Log mode sets log on every draw tool of the basic block's graphs and
							// also on the view model.
							_cvm.isLog=true;
							for (int i=idx+1; i<gs.size(); i++) {
									AbstractGraph gg = (AbstractGraph)gs.elementAt(i);

									Vector<DrawTool> ds = gg.getDrawTool();
									for (int j=0; j<ds.size(); j++) {
										((DrawTool)gg.getDrawTool().elementAt(j)).setLog(true);
									}

							}
                    repaintAll();

                    return;
				}
				repaintAll();
				reSetUI(true);

	  }


        //  표준차트
    public void addStandBlock(String title)
	{
        synchronized(this) {
            if(checkBlock(title)) return;

            setVerticlaMode(false);
            Block block = makeBlock(0, blocks.size(),title);
            // Block type 2 marks the stand graph. Delete buttons on all blocks are hidden below,
            // and removeStandBlock shows them again.
            block.setBlockType(2);
            block.setProperties("지표 Data",1,_cvm.getScaleLineType());
            Rect bc = chart_bounds;
            block.setBounds(0,viewH+(int)(bc.height()*0.2),(int)(bc.width()-TP_WIDTH),(int)(bc.height()*0.2), true);
            addBlock(block);
            setScrollBar(100003);
            _cvm.setStandGraph(true);
            _cvm.setStandGraphName(title);
            block.makeGraphData();

            // The bottom margin is reduced by 100 only when it is at least 100, so it never goes
            // negative here.
            if(_cvm.Margin_B>= 100)
                _cvm.setMarginB(_cvm.Margin_B-100);

            reSetUI(true);

            for(int j = 0; j < blocks.size(); j++) {
                Block block1 = blocks.get(j);
                block1.setHideDelButton(true);
            }

        }
    }

    public void addLargeBlock(String title)
    {
        setVerticlaMode(false);
        Block block = makeBlock(0, blocks.size(),title);
        block.setProperties("지표 Data",1,_cvm.getScaleLineType());

        Rect bc = chart_bounds;

        // Unlike the other add methods, this one has no duplicate or stand-mode check, and the top
        // edge uses the view height rather than chart_bounds.
        block.setBounds(0,(int)(getHeight()*0.2)+viewH,(int)(bc.width()-TP_WIDTH),(int)(bc.height()*0.2)-viewH, true);

        addBlock(block);
        block.makeGraphData();

        if(_cvm.Margin_B>= 100)
            _cvm.setMarginB(_cvm.Margin_B-100);

        reSetUI(true);
    }

    public void setPopupMenu(boolean use){
        _cvm.setUseSimpleMenu(use);
    }

}
