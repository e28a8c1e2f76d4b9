package drfn.chart;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import drfn.chart.anal.ATextTool;
import drfn.chart.anal.ATriangleTool;
import drfn.chart.anal.AVLineTool;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.Base11;
import drfn.chart.base.ViewPanel;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.event.ChartEvent;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.scale.XScale;
import drfn.chart.util.COMUtil;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable, RealComp, DataChangedListener, TextView.OnEditorActionListener {
	public ChartDataModel _cdm;
	public ChartViewModel _cvm;
	protected Point pressPoint;
	public ViewPanel viewP;
	public RelativeLayout layout;	
	protected XScale xscale;	
	public Vector<String> title_list;	
	private int m_nMaxIndicatorCount;
	private int m_nRollIndex;

	public int nSendMarketIndex;
	private boolean m_bSendNextData;
	private Context 	context;
	
	LinearLayout analToolSubbar;
	LinearLayout analToolTextField;
	RelativeLayout.LayoutParams rlparam;
	RelativeLayout.LayoutParams analParams;
	
/*------  block 부분 시작 부분   --------*/
	public Vector<Block> blocks;
	public Vector<Block> rotate_blocks;
	
	private Block[] changable_block;
	public Rect chart_bounds;
	public boolean isChangeBlock;
	
	private Block resize_block;
	private DrawTool select_dt;    // 그리기 관련 tool 선택된 상태인지? 체크
	public boolean drawtool_select; //선택상태 확인을 위한 변수
	public Vector<AnalTool> analTools;
	public AnalTool select_at;    // 분석관련 tool 선택된 상태인지? 체크
	public boolean analtool_select; //선택상태 확인을 위한 변수	
/*------  block 부분 끝――――――――――――――   --------*/

	private boolean setMouseDrag_sbMove(Point pt, boolean b ){
		// Touch type 2 never scrolls. pressPoint.x is moved to pt.x on each step, so every call
		// scrolls only by the data-index delta since the previous call.
		if(_cvm.nTouchEventType == 2)
			return false;
		int sIndex = getXToDate(pressPoint.x);
		int eIndex = getXToDate(pt.x);
		int maxIndex = _cdm.getCount()-_cvm.getViewNum();
		int tIndex = _cvm.getIndex();
		int newIndex = 0;

		if(eIndex>sIndex) {
			pressPoint.x = pt.x;

			// Dragging right shows older data, so the start index goes down. At index 0 more data
			// is requested once; m_bSendNextData blocks further requests, and compare charts send
			// nothing.
			if (tIndex<=0 && b) {
				// 처음 데이터에 도달하면 다음 데이터 요청
				if (m_bSendNextData)
					return false;
				if(_cvm.chartType!= COMUtil.COMPARE_CHART) {
					nSendMarketIndex = -1;
					((Base11)COMUtil._mainFrame.mainBase.baseP).sendTR("requestAddData");
					m_bSendNextData = true;
				}
			} else {
				// With tIndex 10, press at index 40 and pointer at 43, the new start is 7. A
				// negative result is clamped to 0.
				newIndex = tIndex-(eIndex-sIndex);
				if (newIndex<0) {
					_cvm.setIndex(0);
					if(b)
						repaintAll();
					return false;
				}
			}
			_cvm.setIndex(newIndex);
		}else if(eIndex<sIndex) {
			pressPoint.x = pt.x;

			if (tIndex>=maxIndex)
				return false;
			// The start index may not exceed count minus viewNum. With 200 items and 50 shown, the
			// maximum is 150.
			if (tIndex+(sIndex-eIndex)>maxIndex) {
				_cvm.setIndex(maxIndex);
				if(b)
					repaintAll();
				return false;
			}
			_cvm.setIndex(tIndex+(sIndex-eIndex));
		}

		if(b)
			repaintAll();
		return true;
	}

	public void refresh() {
		processChartChangeEvent(new ChartEvent(this, this, 3, ""));
	}



	public Block getChartBlock(Point pt){
		Block block;
		for(int i=0;i<blocks.size();i++){
			block = (Block)blocks.elementAt(i);
			if(block.getBounds().contains(pt.x,pt.y)) 
				return block;
		}
		return null;
	}

	public Block getDnChartBlock(Point pt) {
		Block block;
		for(int i=0;i<blocks.size();i++){
			block = (Block)blocks.elementAt(i);
			// The last block is excluded, since there is no block below it to share a resized
			// edge.
			if(block.getDnBounds().contains(pt.x, pt.y)
					&& block.getIndex()!=blocks.size()-1) return block;
		}
		return null;
	}

	public Block getUpChartBlock(Point pt) {
		Block block;
		for(int i=0;i<blocks.size();i++){
			block = (Block)blocks.elementAt(i);
			if(block.getUpBounds().contains(pt.x, pt.y)) return block;
		}
		return null;
	}

	public void changeBlock(){
		if(blocks.size()<2) return;
		if(getChangableBlocks()==null) return;

		// isChangeBlock is true only while reSetUI runs for this swap.
		isChangeBlock = true;
		reSetUI(true);
		isChangeBlock = false;
	}

	public Block getChartBlockByType(int block_type) {
		for(int i=0;i<blocks.size();i++){
			Block block = (Block)blocks.elementAt(i);
			if(block.getBlockType() == block_type) return block;
		}
		return null;
	}

	/**
	 * Moves changable_block[0] to the slot of changable_block[1] and restacks the bounds. Callers
	 * only test the result for null: null means no swap happened, because fewer than one block is
	 * movable, the last block is held by rotation blocks, or something threw (for example a null
	 * entry in changable_block).
	 */
	public Block[] getChangableBlocks(){
		Block block;
		int k,j,sIndex=-1,mIndex=-1;
		try {
			// 로테이션 블럭이 있을때 마지막 블럭은 교체하지 않음
			if(rotate_blocks!=null && rotate_blocks.size()>0 &&
					blocks != null && blocks.size()>0 &&
					(blocks.lastElement().equals(changable_block[0]) || blocks.lastElement().equals(changable_block[1])) ){
				return null;
			}
			if(changable_block[0].getIndex()<changable_block[1].getIndex()){
				sIndex = changable_block[0].getIndex();
				mIndex = changable_block[1].getIndex();
				int mI1 = mIndex+1;
				// Removing first shifts later indices down by one, so inserting at mIndex puts
				// block 0 just after block 1. With blocks A,B,C and A moved onto C (0 to 2), the
				// order becomes B,C,A.
				blocks.remove(sIndex);
				blocks.insertElementAt(changable_block[0],mIndex);
				Block changable_block0 = changable_block[0];
				Block changable_block1 = changable_block[1];
				// If the moved block is now last, its bottom takes block 1's old bottom and every
				// block above is stacked upward, each ending at the next one's top.
				if(mI1 >= blocks.size()){
					changable_block0.setBounds(changable_block0.getX(),changable_block1.getBottom()-changable_block0.getHeight(),changable_block0.getRight(),changable_block1.getBottom()-changable_block0.getHeight()+changable_block0.getHeight(),true);
					for(k=mIndex-1;k>=0;k--){
						block = (Block)blocks.get(k);
						Block block1 = (Block)blocks.get(k+1);
						block.setBounds(block.getX(),block1.getY()-block.getHeight(),block.getRight(),block1.getY()-block.getHeight()+block.getHeight(),true);
					}
				}else{
					Block changable_block2 = (Block)blocks.get(mI1);
					changable_block0.setBounds(changable_block0.getX(),changable_block2.getY()-changable_block0.getHeight(),changable_block0.getRight(),changable_block2.getY()-changable_block0.getHeight()+changable_block0.getHeight(),true);
					for(k=mIndex;k>=0;k--){
						Block changable_block3 = (Block)blocks.get(k);
						Block changable_block5 = (Block)blocks.get(k+1);
						changable_block3.setBounds(changable_block3.getX(),changable_block5.getY()-changable_block3.getHeight(),changable_block3.getRight(),changable_block5.getY()-changable_block3.getHeight()+changable_block3.getHeight(),true);
					}
				}
			}else{
				sIndex = changable_block[1].getIndex();
				mIndex = changable_block[0].getIndex();
				int mi1 = sIndex-1;

				// 블럭 위치 교체
				blocks.remove(mIndex);
				blocks.insertElementAt(changable_block[0],sIndex);

				Block changable_block3 = changable_block[0];
				Block changable_block4 = changable_block[1];

				changable_block3.setBounds(changable_block3.getX(),changable_block4.getY(),changable_block3.getRight(),changable_block4.getY()+changable_block3.getHeight(),true);
				// Indices are not renumbered until the loop below, so changable_block4.getIndex()
				// is still sIndex, the new slot of block 0. Stacking starts right after it and
				// runs to the end.
				for(k=changable_block4.getIndex()+1;k<blocks.size();k++){
					block = (Block)blocks.get(k);
					Block changable_block5 = (Block)blocks.get(k-1);
					block.setBounds(block.getX(),changable_block5.getBottom(),block.getRight(),changable_block5.getBottom()+block.getHeight(),true);
				}
			}
		} catch(Exception e) {
			return null;
		}

		for(j=0;j<blocks.size();j++){
			block = (Block)blocks.elementAt(j);

			block.setIndex(j);
			// Only when a swap ends at index m_nMaxIndicatorCount with no rotation blocks: the
			// title list shrinks to the new last block's title and the roll restarts at 0.
			if(j == blocks.size()-1 && mIndex==m_nMaxIndicatorCount &&
					rotate_blocks.size()==0){
				title_list.removeAllElements();
				title_list.add(block.getTitle());
				block.setTitleNumber(0, 0);
				m_nRollIndex = 0;
			}
		}

		Block tmp_last[] = new Block[mIndex-sIndex+1];
		return tmp_last;
	}

	public void resizeBlock(Point pt){
		Block block;
		try {
			// The block below is required. When resize_block is last, elementAt throws and nothing
			// is resized.
			block = (Block)blocks.elementAt(resize_block.getIndex()+1);
		} catch(Exception e) {
			return;
		}
		// The pointer must lie strictly between resize_block's top and the lower block's bottom,
		// so both heights stay positive. With tops 100 and 300 and a lower height of 200, pt.y 250
		// gives heights 150 and 250.
		if(pt.y<=resize_block.getY() || pt.y>=block.getBottom()) return;
		resize_block.setHBounds(resize_block.getY(),Math.round(pt.y-resize_block.getY()));
		block.setHBounds(pt.y,Math.round(block.getY()+block.getHeight()-pt.y));

		ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams)getLayoutParams();
		int x = chart_bounds.right+l.leftMargin+(int)COMUtil.getPixel(2);
		int y;
		Block rblock;
		// Rotation blocks share the last slot, so all of them take the same new top and height as
		// the last block.
		if(block.getIndex()>=blocks.size()-1 && rotate_blocks!=null){
			// 블럭영역 리사이징시 전체 로테이션 블럭 리사이징
			for(int i=0;i<rotate_blocks.size();i++) {
				rblock = (Block)rotate_blocks.get(i);
				rblock.setHBounds(pt.y,block.getY()+block.getHeight()-pt.y);
				y = rblock.getOutBounds().top+l.topMargin;
				rblock.setChangeBlockBtn(x, y);
				rblock.setBlockBtn(x,y,rblock.getTitle());
			}
		}

		y = block.getOutBounds().top+l.topMargin;
		block.setChangeBlockBtn(x, y);
		block.setBlockBtn(x,y,block.getTitle());
		setBlockRateInfo();
	}

	public void setOnePage(){
		_cvm.setOnePage(1);

		reset();
	}

	public void showViewPanel() {
		if(viewP==null){
			viewP = new ViewPanel(context,layout);
			Rect rect = new Rect(0,0,0,0);
			viewP.setBounds(rect);
			layout.addView(viewP);
		}	
	}

	public void showAnalToolSubbar(final boolean bVisible, final RelativeLayout.LayoutParams params) {

		// The subbar is inflated and wired once, then reused. Buttons button01 to button03 are
		// bound by their tag: "one", "all" or "modify".
		if(analToolSubbar == null) {
			analToolSubbar = (LinearLayout)LayoutInflater.from(context).inflate(getContext().getResources().getIdentifier("analtoolsubbar", "layout", getContext().getPackageName()), null);			
			COMUtil.setGlobalFont(analToolSubbar);
			int[] button_id = new int[3];
			for(int i = 0 ; i < 3 ; i++) {
				String buttonIndex = ((i + 1) < 10)?"0"+ (i + 1) :"" + (i + 1);			
				button_id[i] = context.getResources().getIdentifier("button"+buttonIndex, "id", context.getPackageName());
				View rposButton = (View)analToolSubbar.findViewById(button_id[i]);
				if(rposButton != null){
					if(rposButton.getTag().equals("one")) { //1개삭제
						rposButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								removeSelectedAnalTool();
								saveAnalToolBySymbol();
							}
						});
					} else if(rposButton.getTag().equals("all")) { //전체삭제
						rposButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								resetAnalToolBySymbol();
							}
						});
					} else if(rposButton.getTag().equals("modify")) { //수정
						rposButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showAnalToolSetting();
							}
						});	
					}
				}
			}
			layout.addView(analToolSubbar);
		}	

		// Layout changes are posted to the UI thread. The width is set only when showing.
		COMUtil._chartMain.runOnUiThread(new Runnable() {
			public void run() {				
				int visiblity;
				if(bVisible) { 
					analToolSubbar.setVisibility(View.VISIBLE);
					visiblity = View.VISIBLE;
				}
				else {
					analToolSubbar.setVisibility(View.INVISIBLE);
					visiblity = View.INVISIBLE;
				}
				
				if(visiblity == View.VISIBLE ) 
					params.width = (int)COMUtil.getPixel(150);
				params.height =(int)COMUtil.getPixel(38);
				
				// Keeps the bar inside the display with a gap of getPixel(10). If getPixel gives
				// 450 and 30, a display width of 1080 and a left margin of 800 give a new margin
				// of 600.
				if(params.leftMargin + params.width > COMUtil.g_nDisWidth) 
					params.leftMargin = COMUtil.g_nDisWidth -(params.width + (int)COMUtil.getPixel(10));

				analToolSubbar.setLayoutParams(params); 
			}
		});	

	}

	public void showAnalToolTextField(boolean bVisible, final RelativeLayout.LayoutParams params) {
		// This acts as a toggle. A fresh field is inflated when none exists or the last one was
		// hidden; otherwise the second press removes the field and the pending text tool.
		if(analToolTextField == null || analToolTextField.getVisibility() == View.INVISIBLE) {
			analToolTextField = (LinearLayout)LayoutInflater.from(context).inflate(getContext().getResources().getIdentifier("analtooltextfield", "layout", getContext().getPackageName()), null);			
			// Kept so onEditorAction can place the label at the same position.
			rlparam = params; 
			int textField_id = getContext().getResources().getIdentifier("analtooltextfield_middle", "id", getContext().getPackageName());
			EditText textField = (EditText)analToolTextField.findViewById(textField_id);
			textField.setOnEditorActionListener(this);

			layout.addView(analToolTextField);
			COMUtil._chartMain.runOnUiThread(new Runnable() {
				public void run() {
					analToolTextField.setVisibility(View.VISIBLE);
					analToolTextField.setLayoutParams(params);
				}
			});	
		} else {
			//텍스트 툴 띄운 다음 다시 버튼 두번째 누를시 텍스트필드 삭제
			layout.removeView(analToolTextField);
			analToolTextField = null;
			setChartToolBar(9999);
			removeAnalTool();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		int textField_id = getContext().getResources().getIdentifier("analtooltextfield_middle", "id", getContext().getPackageName());
		EditText textField = (EditText)analToolTextField.findViewById(textField_id);
		String labelText = textField.getText().toString();

		// For actions other than NEXT or DONE the label is added and the field is only hidden, not
		// saved or removed, so the next showAnalToolTextField call inflates a new one.
		if(actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE){
			hideKeyPad();
			setChartToolBar(9999);

			// The last entry of analTools must be the ATextTool being edited.
			ATextTool m_analTool = (ATextTool)analTools.lastElement();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();				
			m_analTool.addLabel(labelText, layout, rlparam, lp.topMargin,lp.leftMargin);
			analToolTextField.setVisibility(View.INVISIBLE);
			return true;
		}

		//인풋 텍스트 칠때 엔터 누르면
		hideKeyPad();
		ATextTool m_analTool = (ATextTool)analTools.lastElement();
		if(m_analTool instanceof ATextTool){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
			m_analTool.addLabel(labelText, layout, rlparam, lp.topMargin,lp.leftMargin);
			// NEXT or DONE commits the label, saves the tools and drops the field.
			saveAnalToolBySymbol();
			layout.removeView(analToolTextField);
			analToolTextField = null;
			((Base11)COMUtil._mainFrame.mainBase.baseP).setAnalTool(null);
		}
		//디폴트값으로
		setChartToolBar(9999);
		return true;
	}

	/**
	 * analToolTextField must be non-null here.
	 */
	public void hideKeyPad() {
		int textField_id = getContext().getResources().getIdentifier("analtooltextfield_middle", "id", getContext().getPackageName());
		EditText textField = (EditText)analToolTextField.findViewById(textField_id);
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
		textField.clearFocus();
	}

	public void reSetDrawTool(boolean  b){
		// With b true, the selected draw tool is also reset before it is deselected.
		if(b && select_dt!=null)select_dt.reSet();
		if(select_dt!=null)select_dt.setSelected(false);
		drawtool_select = false;     
		select_dt = null;
		repaintAll();
	}

	public void reSetDrawTool(int[] color){
		if(select_dt!=null) {
			select_dt.setUpColor(color);
			repaintAll();
		}
	}

	public void reSetDrawToolThick(int thick){
		if(select_dt!=null) {
			select_dt.setLineT(thick);
			repaintAll();
		}
	}

	public void reSetAnalTool(boolean  b){
		if(select_at!=null)select_at.isSelect = false;
		analtool_select = false;
		

		if(analToolSubbar !=null) {
			showAnalToolSubbar(false, analParams);
		}
		
		repaintAll();
	}

	public void reSetAnalTool(int[] color){
		if(select_at != null) {
			select_at.setColor(color);
			repaintAll();
		}
	}

	public void reSetAnalToolThick(int thick){
		if(select_at != null) {
			select_at.setLineT(thick);
			repaintAll();
		}
	}

    public int getXToDate(float p){
    	return xscale.getXToDate(p);
    }
    
    public int getXToDateWithCount(float p,int goodCount){
    	return xscale.getXToDateWithCount(p,goodCount);
	}
    
	/**
	 * Maps a tool code to a new tool on block b. Codes not listed, such as 50014 or 50017, return
	 * null.
	 */
	private AnalTool getAnalTool(int analAreaKeyNum, Block b){        
		AnalTool _tl = null;
		switch(analAreaKeyNum){
		case 50001: //시세선
			_tl = new AChuseLineTool(b);
			break;
		case 50002: //수평선
			_tl = new AHLineTool(b);
			break;
		case 50003://수직선
			_tl = new AVLineTool(b);
			break;
		case 50004://사각형
			_tl = new ARectTool(b);
			break;
		case 50005: //십자선
			_tl = new ACrossLineTool(b);
			break;
		case 50006: //원형
			_tl = new AOvalTool(b);
			break;
		case 50007: //수평분할
			_tl = new ADivTTool(b);
			break;
		case 50008: //구간분할
			_tl = new ADivFTool(b);
			break;
		case 50009: //속도선
			_tl = new ASpeedLineTool(b);
			break;
		case 50010: //pivotfan
			_tl = new APivoFanTool(b);
			break;
		case 50011: //pivotRet
			_tl = new APivoRetTool(b);
			break;
		case 50012: //pivotZone
			_tl = new APivoTimeZoneTool(b);
			break;
		case 50013: //Pitchfork
			_tl = new AAndrewsPiTool(b);
			break;
		case 50015: //연필선
			_tl = new APencilLineTool(b);
			break;
		case 50016: //문자
			_tl = new ATextTool(b);
			break;
		case 50018://pivot arc
			_tl = new APivoArcTool(b);
			break;
		case 50019://DinaFan
			_tl = new AGannFanTool(b);
			break;
		// Same class as 50019, differing only by setIsDown(true).
		case 50020://gannUp
			_tl = new AGannFanTool(b);
			((AGannFanTool)_tl).setIsDown(true);
			break;
		case 50022://gannLine
			_tl = new AGannLineTool(b);
			break;
		case 50023://gannSpeedArc
			_tl = new ASpeedArcTool(b);
			break;
		case 50024://gannSpeed
			_tl = new ASpeedFanTool(b);
			break;
		case 50025://cycleLine
			_tl = new ACycleLinesTool(b);
			break;
		case 50026://elliot
			_tl = new AElliotTool(b);
			break;
		case 50027://회귀선
			_tl = new ARegressionLineTool(b);
			break;
		case 50028://회귀선평행
			_tl = new ARegressionLinesTool(b);
			break;
		case 50030://삼각형
			_tl = new ATriangleTool(b);
			break;
		case 50031://간경도
			_tl = new AGannGridTool(b);
			break;

		case 50041://왼쪽 연장선
			_tl = new ALeftLineTool(b);
			break;
		case 50042://오른쪽 연장선
			_tl = new ARightLineTool(b);
			break;
		case 50043://양쪽 연장선
			_tl = new ABothLineTool(b);
			break;
		case 50044://평행선
			_tl = new AParallelTool(b);
			break;
		case 50045://수직선
			_tl = new APerpendicularTool(b);
			break;
		case 50046://각도
			_tl = new ADegreeTool(b);
			break;
		case 50047://N등분선
			_tl = new ATargetNtTool(b);
			break;
		case 50048://피보나치 TARGET배수
			_tl = new AFiboTargetTool(b);
			break;
		case 50049://대각선 
			_tl = new ADiagonalTool(b);
			break;
		case 50050:
			_tl = new APeriodReturnLineTool(b);
			break;
		}
		return _tl;
	}
}
