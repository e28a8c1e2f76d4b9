/*
 * Shows overseas futures spread instruments in a search dialog, grouped either by product class or
 * by market, and lets the user pick one or toggle its interest registration. inits builds the
 * widgets (initObject), places them (initLayout), then calls changeOrderType. changeOrderType
 * restyles the two tabs, saves the mode and calls changeOrderList, which fills the left order list
 * from ItemMaster and calls changeBodyList. changeBodyList shows the wait cursor and has a thread
 * post a message to spreadHandler, which builds the scrollable grid of spread cells through
 * makeKeyList and makeItemList, swaps it for the previous grid and hides the cursor.
 * m_currentIndex is the mode that every stage reads.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.grid.GridDataRow;
import com.elrivia.corelib.net.lite.WidgetLBSSessionSender;
import com.elrivia.corelib.net.packet.header.PacketHeaderITG;
import com.elrivia.corelib.net.session.SessionReceiver;
import com.elrivia.corelib.shared.ItemMaster.Global_FutureClass;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OverFuture;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.data.DataAttr;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * @desc : 종목검색 해외선물 스프래드 클래스
 */
public class SearchGlobalSpread extends SearchBaseView{

	/**
	 * The two values m_currentIndex takes, one per tab.
	 */
	public final int ORDER_TYPE_CLASS = 0;
	public final int ORDER_TYPE_MARKET = 1;

	/**
	 * Current tab mode. initObject restores it from config, the tab click handlers change it, and
	 * changeOrderType saves it. Most branches test it against ORDER_TYPE_MARKET, while makeKeyList
	 * and makeItemList test it against ORDER_TYPE_CLASS.
	 */
	public int m_currentIndex = 0;

	/**
	 * The class and market tab buttons, both created in initObject. changeOrderType uses them
	 * without null checks, so it must run after initObject.
	 */
	public TextView m_btnClass = null;
	public TextView m_btnMarket = null;

	/**
	 * Left column listing the classes or markets of the current mode; its adapter's selected index
	 * decides which spread groups spreadHandler shows.
	 */
	public ListView m_viewOrderList = null;
	public SearchOrderAdapter m_oListAdapter = null;

	/**
	 * Compared only in isAutoOrderItem to decide which items are blocked and drawn as auto-order
	 * items.
	 */
	public String m_sAutoType =  null;

	/**
	 * Use this constructor when auto-order items must be recognised, since it is the only place
	 * m_sAutoType is set.
	 */
	public SearchGlobalSpread(Context context, String _sAutoType ) {
		super(context);

		m_sAutoType = _sAutoType;
	}

	/**
	 * Leaves m_sAutoType null, so each comparison with it in isAutoOrderItem is false, because
	 * String.equals(null) returns false, unless the decoded value itself is null.
	 */
	public SearchGlobalSpread(Context context) {
		super(context);

	}

	/**
	 * Places every child at absolute positions in this frame. Widths and horizontal margins go
	 * through Util.calcResize(...,1), heights and vertical margins through Util.calcResize(...,0).
	 * Only widgets that exist are added, so initObject has to run first.
	 */
	public void initLayout() {

		if(m_btnClass != null){
			// Both tabs are 258 wide and right-aligned. The class tab's right margin of 270 is the
			// market tab's 258 plus its own margin of 12, so the class tab sits directly left of
			// the market tab.
			LayoutParams lParam = new LayoutParams(Util.calcResize(258, 1), Util.calcResize(50, 0), Gravity.TOP|Gravity.RIGHT);
			lParam.topMargin = Util.calcResize(86, 0);
			lParam.rightMargin = Util.calcResize(270, 1);

			addView(m_btnClass, lParam);
		}

		if(m_btnMarket != null){
			LayoutParams lParam = new LayoutParams(Util.calcResize(258, 1), Util.calcResize(50, 0), Gravity.TOP|Gravity.RIGHT);
			lParam.topMargin = Util.calcResize(86, 0);
			lParam.rightMargin = Util.calcResize(12, 1);

			addView(m_btnMarket, lParam);
		}

		{
			// Thin divider under the tab row, at 73.
			View viewGab = new View(getContext());
			viewGab.setBackgroundColor(ResourceManager.getColor(176));

			LayoutParams lParam = new LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(73, 0);
			addView(viewGab, lParam);
		}		

		// Header row at 148 with three captions: 86 wide at the left, then 142 wide starting at 86
		// (ending at 228), then the rest of the width right-aligned.
		TextView txtCls = new TextView(getContext());
		txtCls.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(-2));
		txtCls.setTypeface(ResourceManager.getFont());
		txtCls.setTextColor(ResourceManager.getColor(65));
		txtCls.setGravity(Gravity.CENTER);
		txtCls.setBackgroundColor(ResourceManager.getColor(66));
		txtCls.setText(DataAttr.decodeString(""));
		txtCls.setContentDescription(TRInfo.decodeScrambled(""));

		LayoutParams lParamCls = new LayoutParams(Util.calcResize(86, 1), Util.calcResize(30, 0), Gravity.TOP|Gravity.LEFT);
		lParamCls.topMargin = Util.calcResize(148, 0);

		addView(txtCls, lParamCls);		

		TextView txtFrst = new TextView(getContext());
		txtFrst.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(-2));
		txtFrst.setTypeface(ResourceManager.getFont());
		txtFrst.setTextColor(ResourceManager.getColor(65));
		txtFrst.setGravity(Gravity.CENTER);
		txtFrst.setBackgroundColor(ResourceManager.getColor(66));
		txtFrst.setText(DataAttr.decodeString(""));
		txtFrst.setContentDescription(TRInfo.decodeScrambled(""));

		LayoutParams lParamFrst = new LayoutParams(Util.calcResize(142, 1), Util.calcResize(30, 0), Gravity.TOP|Gravity.LEFT);
		lParamFrst.topMargin = Util.calcResize(148, 0);
		lParamFrst.leftMargin = Util.calcResize(86, 1);

		addView(txtFrst, lParamFrst);

		TextView txtScnd = new TextView(getContext());
		txtScnd.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(-2));
		txtScnd.setTypeface(ResourceManager.getFont());
		txtScnd.setTextColor(ResourceManager.getColor(65));
		txtScnd.setGravity(Gravity.CENTER);
		txtScnd.setBackgroundColor(ResourceManager.getColor(66));
		txtScnd.setText(DataAttr.decodeString(""));
		txtScnd.setContentDescription(TRInfo.decodeScrambled(""));

		// Width m_viewWidth - 228 fills the rest of the row, so 86 + 142 + (m_viewWidth - 228)
		// equals m_viewWidth.
		LayoutParams lParamScnd = new LayoutParams(Util.calcResize(m_viewWidth - 228, 1), Util.calcResize(30, 0), Gravity.TOP|Gravity.RIGHT);
		lParamScnd.topMargin = Util.calcResize(148, 0);

		addView(txtScnd, lParamScnd);

		{
			View viewGab = new View(getContext());
			viewGab.setBackgroundColor(ResourceManager.getColor(176));

			LayoutParams lParam = new LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(148, 0);
			addView(viewGab, lParam);
		}		

		{
			// Divider at 177 ends the header, which is why both the order list and the body grid
			// start at 178.
			View viewGab = new View(getContext());
			viewGab.setBackgroundColor(ResourceManager.getColor(27));

			LayoutParams lParam = new LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(177, 0);
			addView(viewGab, lParam);
		}		

		if(m_viewOrderList != null){
			// Height m_viewHeight - 178, because 74 + 74 + 30 is 178. For example, m_viewHeight
			// 1000 gives 822. handleMessage sizes the body scroll view with the same expression,
			// so change both together.
			LayoutParams lParam = new LayoutParams(Util.calcResize(86, 1), Util.calcResize(m_viewHeight - 74 - 74 - 30, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(178, 0);

			addView(m_viewOrderList, lParam);
		}

		{
			View viewGab = new View(getContext());
			viewGab.setBackgroundColor(ResourceManager.getColor(27));

			// One-pixel vertical line at 86 that separates the order list from the body grid.
			LayoutParams lParam = new LayoutParams(Util.calcResize(1, 0), Util.calcResize(m_viewHeight - 74 - 74 - 30, 0), Gravity.TOP|Gravity.LEFT);
			lParam.leftMargin = Util.calcResize(86, 1);
			lParam.topMargin = Util.calcResize(178, 0);
			addView(viewGab, lParam);
		}		

	}

	/**
	 * Creates the tabs and the order list and wires their listeners. Layout is left to initLayout,
	 * and loading data is left to changeOrderType.
	 */
	public void initObject() {

		m_currentIndex = ConfigUtil.getInt(DataAttr.decodeString(""), 0);

		m_btnClass = new TextView(getContext());
		m_btnClass.setText(TRInfo.decodeScrambled(""));
		m_btnClass.setContentDescription(DataAttr.decodeString(""));
		m_btnClass.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(2));
		m_btnClass.setTypeface(ResourceManager.getFont());
		m_btnClass.setGravity(Gravity.CENTER);
		m_btnClass.setTextColor(ResourceManager.getColor(4));
		m_btnClass.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled("")));
		m_btnClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing, which avoids a needless
				// reload of both lists.
				if(m_currentIndex == ORDER_TYPE_CLASS) {
					return;
				}

				m_currentIndex = ORDER_TYPE_CLASS;

				changeOrderType();
			}
		});

		m_btnMarket = new TextView(getContext());
		m_btnMarket.setText(DataAttr.decodeString(""));
		m_btnMarket.setContentDescription(TRInfo.decodeScrambled(""));
		m_btnMarket.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(2));
		m_btnMarket.setTypeface(ResourceManager.getFont());
		m_btnMarket.setGravity(Gravity.CENTER);
		m_btnMarket.setTextColor(ResourceManager.getColor(4));
		m_btnMarket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_currentIndex == ORDER_TYPE_MARKET) {
					return;
				}

				m_currentIndex = ORDER_TYPE_MARKET;

				changeOrderType();
			}
		});

		m_viewOrderList = new ListView(getContext());
		m_viewOrderList.setBackgroundColor(ResourceManager.getColor(66));
		m_viewOrderList.setFocusableInTouchMode(true);
		m_viewOrderList.setFadingEdgeLength(0);
		m_viewOrderList.setDividerHeight(0);
		m_viewOrderList.setSelector(ResourceManager.getSingleNineImage(DataAttr.decodeString("")));

		// Picking an order entry saves its position, marks it selected and rebuilds the body for
		// it.
		m_viewOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(m_oListAdapter != null ) {
					// Re-tapping the selected entry is ignored, so no background rebuild is
					// started.
					if(m_oListAdapter.getSelectIndex() == position){
						return;

					}else{

						// The position is saved under a key per mode, so changeOrderList restores
						// a separate selection for class and market mode.
						if(m_currentIndex != ORDER_TYPE_MARKET) {
							ConfigUtil.setInt(GridDataRow.decode(""), position);	
						}else {
							ConfigUtil.setInt(SessionReceiver.decodeString(""), position);	
						}					

						// spreadHandler reads the selection through getSelectCode, so the index
						// must be updated before changeBodyList posts its message.
						m_oListAdapter.setSelectIndex(position);
						m_oListAdapter.notifyDataSetChanged();
						changeBodyList();
					}
				}
			}
		});

		// Rows are 65 high, the same row pitch used for the body grid rows.
		m_oListAdapter = new SearchOrderAdapter(getContext());
		m_oListAdapter.setItemHeight(65);
		m_viewOrderList.setAdapter(m_oListAdapter);

	}	

	/**
	 * Releases the adapter before the base class tears down the view.
	 */
	@Override
	public void destroy(){
		if( m_oListAdapter != null )
			m_oListAdapter.destroy();

		super.destroy();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elrivia.corelib.dialog.search.SearchBaseView#inits(com.elrivia.corelib.dialog.search.SearchDialog, boolean)
	 */
	public void inits (SearchDialog _oDialog, boolean _bInit){
		// The order matters: widgets are created, then positioned, then changeOrderType styles
		// them and loads data.
		super.inits(_oDialog, _bInit);

		initObject();
		initLayout();

		changeOrderType();
	}

	/**
	 * Order List 설정 함수
	 */
	public void changeOrderList(){			
		// Rebuilds the order list for the current mode, restores the saved selection for that mode
		// and then rebuilds the body.
		int iTmp = 0 ;

		ArrayList<SearchOrderData> arrOrderList = new ArrayList<SearchOrderData>();

		if(m_currentIndex != ORDER_TYPE_MARKET){

			// Class mode copies code and name from each non-null class entry; null entries are
			// skipped.
			for(int i = 0 ; i < ItemMaster.m_arrGlobalFClass.size() ; i++){
				Global_FutureClass oItem = ItemMaster.m_arrGlobalFClass.get(i);
				if(oItem != null){

					SearchOrderData oData = new SearchOrderData();
					oData.sCode = oItem.sCode;
					oData.sName = oItem.sName;				

					arrOrderList.add(oData);
				}
			}	

			// Saved class-mode position, defaulting to 0 when nothing was stored.
			iTmp =  ConfigUtil.getInt(TRInfo.decodeScrambled(""), 0);

		}else{

			// Market mode lists only markets that pass isMarketUse, using the market string as
			// both code and display name.
			for(int i = 0 ; i < ItemMaster.m_arrFutureSpreadOverMarketList.size() ; i++){

				String strMarket = ItemMaster.m_arrFutureSpreadOverMarketList.get(i);
				if(strMarket != null &&  ItemMaster.isMarketUse(strMarket) ){

					SearchOrderData oData = new SearchOrderData();
					oData.sCode = strMarket;
					oData.sName = strMarket;

					arrOrderList.add(oData);
				}	
			}	

			// Saved market-mode position, kept separately from the class-mode one.
			iTmp =  ConfigUtil.getInt(DataAttr.decodeString(""), 0);
		}

		// The selection is applied before the new list is set. changeBodyList then reads the
		// selected code from the adapter.
		if(m_oListAdapter != null) {

			m_viewOrderList.setSelection(iTmp);
			m_oListAdapter.setSelectIndex(iTmp);

			m_oListAdapter.setOrderList(arrOrderList);
			m_oListAdapter.notifyDataSetChanged();

			changeBodyList();
		}
	}	

	/**
	 * Body Key List(Bit) View 설정 함수
	 * @param _viewKeyList
	 * @param _sOrderItem
	 * @param _iPosIndex
	 */
	public void makeKeyList(FrameLayout _viewKeyList, String _sOrderItem, int _iPosIndex) {

		{
			// Each row is calcResize(65,0) high, starting at calcResize(65,0) * _iPosIndex. The
			// key text takes the top 35, the name takes the next 30 at +35, and a divider sits at
			// +64. For example, index 2 gives 130, 165 and 194 before scaling.
			TextView txtKey = new TextView(getContext());
			txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(0));
			txtKey.setTypeface(ResourceManager.getFont());
			txtKey.setGravity(Gravity.LEFT|Gravity.BOTTOM);
			txtKey.setTextColor(ResourceManager.getColor(4));
			txtKey.setPadding(Util.calcResize(10, 1), 0, Util.calcResize(6, 1), 0);
			txtKey.setSingleLine(true);
			txtKey.setText(_sOrderItem);

			LayoutParams lParam = new LayoutParams(Util.calcResize(142, 1), Util.calcResize(35, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(65, 0) * _iPosIndex;

			_viewKeyList.addView(txtKey, lParam);
		}

		{
			TextView txtKey = new TextView(getContext());
			txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(-4));
			txtKey.setTypeface(ResourceManager.getFont());
			txtKey.setGravity(Gravity.LEFT|Gravity.TOP);
			txtKey.setTextColor(ResourceManager.getColor(48));
			txtKey.setPadding(Util.calcResize(10, 1), 0, Util.calcResize(6, 1), 0);
			txtKey.setSingleLine(true);

			// The row's name is looked up by the full group key in the name map of the current
			// mode.
			if(m_currentIndex == ORDER_TYPE_CLASS) {
				String sClassName =  ItemMaster.m_mapFutureSpreadOverClassName.get(_sOrderItem);
				txtKey.setText(sClassName);

			}else {
				String sClassName =  ItemMaster.m_mapFutureSpreadOverMarketName.get(_sOrderItem);
				txtKey.setText(sClassName);
			}			

			LayoutParams lParam = new LayoutParams(Util.calcResize(142, 1), Util.calcResize(30, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(65, 0) * _iPosIndex + Util.calcResize(35, 0);

			_viewKeyList.addView(txtKey, lParam);
		}

		{
			View viewGab = new View(getContext());
			viewGab.setBackgroundColor(ResourceManager.getColor(129));

			LayoutParams lParam = new LayoutParams(Util.calcResize(142, 1), Util.calcResize(1, 0), Gravity.TOP|Gravity.LEFT);
			lParam.topMargin = Util.calcResize(65, 0) * _iPosIndex + Util.calcResize(64, 0);

			_viewKeyList.addView(viewGab, lParam);
		}			
	}
	/**
	 * 선택된 항목의 스프레드 목록 View 구성 (UI 스레드)
	 */
	public final Handler spreadHandler = new Handler() {
		// Runs on the thread of the looper this Handler was bound to when created, so all view
		// work happens there rather than on the thread that posted the message.
		public void handleMessage(Message msg) {	
			ScrollView scrView = null;
			String itemType = m_oListAdapter.getSelectCode();
			// With no selected code, the old grid (the only ScrollView child, since the order list
			// is a ListView) is removed, leaving the body empty.
			if(itemType == null || itemType.length() == 0){

				for(int i = 0; i < getChildCount(); ++i ){
					View view = getChildAt(i);
					if(view instanceof ScrollView){
						removeViewAt(i);
						break;
					}
				}

				m_searchDialog.hideWaittingCursor();
				return;
			}
			LinkedHashMap<String,  ArrayList<ItemCode>> mapData = null;
			// Gets the spread groups of the selected class or market, keyed by group key, with
			// each value a list of instruments.
			if(m_currentIndex != ORDER_TYPE_MARKET) {
				mapData = ItemMaster.getFutureSpreadOverClass(itemType);
			} else {
				mapData = ItemMaster.getFutureSpreadOverMarket(itemType);
			}

			if(mapData == null){

				for(int i = 0; i < getChildCount(); ++i ){
					View view = getChildAt(i);
					if(view instanceof ScrollView){
						removeViewAt(i);
						break;
					}
				}

				m_searchDialog.hideWaittingCursor();
				return;
			}

			// 첫 종목의 거래소가 사용되지 않는 그룹은 삭제
			Iterator<String> iter = mapData.keySet().iterator();
			ArrayList<String> arrRemove = new ArrayList<String>();
			while( iter.hasNext() ) {
				String key = iter.next();

				ArrayList<ItemCode> arrGroup = mapData.get(key);
				// Only the first instrument of each group decides whether the group stays, based
				// on its exchange's use flag.
				ItemCode_OverFuture oItem = (ItemCode_OverFuture) arrGroup.get(0);
				if(oItem == null) continue;

				if(!ItemMaster.isMarketUse(oItem.sExchSubCd)){
					arrRemove.add(key);
					continue;
				}
			}

			// Keys are removed after the loop, because removing from the map while its keySet
			// iterator is in use would break the iteration.
			for(int i=0; i<arrRemove.size(); ++i) {
				mapData.remove(arrRemove.get(i));
			}

			int nBodyHeight = 0;

			ArrayList<String> arrList = new ArrayList<String>();
			iter = mapData.keySet().iterator();
			while( iter.hasNext() ) {
				String key = iter.next();
				// The first half of each group key is taken, for example "ABCABC" (length 6) gives
				// "ABC". The group is kept only if that half is in m_mapGlobalFList and the group
				// has at least one instrument.
				int nLength = key.length();
				nLength = nLength/2;		
				if(ItemMaster.m_mapGlobalFList.containsKey(key.substring(0, nLength))){
					//만약 해당주기에 유찌지수 스프레드가 없는경우 skip
					ArrayList<ItemCode> arrGroup = mapData.get(key);				
					if(arrGroup != null && arrGroup.size() > 0){
						arrList.add(key.substring(0, nLength));
					}
				}
			}				

			// Sorts the kept halves with FutureCompare; that order becomes the row order.
			Collections.sort(arrList, new ItemMaster.FutureCompare());

			LinkedHashMap<String,  ArrayList<ItemCode>> mapData2 = new LinkedHashMap<String,  ArrayList<ItemCode>>();
			for(int i=0; i<arrList.size(); ++i) {
				// Rebuilds each full key by doubling the half, "ABC" + "ABC" giving "ABCABC", into
				// a LinkedHashMap so that iteration keeps the sorted order. A key that is not an
				// exact doubled half finds no group and maps to null, and makeItemList skips null
				// groups.
				mapData2.put(arrList.get(i) + arrList.get(i), mapData.get(arrList.get(i) + arrList.get(i)));
			}

			// The body sits right of the 86 separator, with width m_viewWidth - 86 and the same
			// height and top as the order list.
			LayoutParams lParamScrView = new LayoutParams(Util.calcResize(m_viewWidth - 86, 1), Util.calcResize(m_viewHeight - 74 - 74 - 30, 0), Gravity.TOP|Gravity.LEFT);
			lParamScrView.topMargin = Util.calcResize(178, 0);
			lParamScrView.leftMargin = Util.calcResize(86, 1);

			// Nesting: a vertical ScrollView holds viewKeyList. That holds the 142-wide key column
			// plus a HorizontalScrollView, right-aligned and (m_viewWidth - 86) - 142 =
			// m_viewWidth - 228 wide, wrapping viewBodyList. Keys therefore scroll vertically with
			// the cells but stay fixed horizontally.
			scrView = new ScrollView(getContext());
			FrameLayout viewKeyList = new FrameLayout(getContext());
			FrameLayout viewBodyList = new FrameLayout(getContext());
			HorizontalScrollView HScrView = new HorizontalScrollView(getContext());

			HScrView.setFadingEdgeLength(0);

			// For example, 4 groups give calcResize(65,0) * 4 as the content height.
			nBodyHeight = Util.calcResize(65, 0) * mapData2.size();

			scrView.addView(viewKeyList, new LayoutParams(LayoutParams.MATCH_PARENT, nBodyHeight, Gravity.TOP|Gravity.LEFT));
			viewKeyList.addView(HScrView, new LayoutParams(Util.calcResize(m_viewWidth - 228, 1), nBodyHeight, Gravity.TOP|Gravity.RIGHT));
			HScrView.addView(viewBodyList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.TOP|Gravity.LEFT));

			int nCount = 0;
			Iterator<String> arrItr = mapData2.keySet().iterator();
			while(arrItr.hasNext()){							
				String strName = arrItr.next();	

				// The same nCount is passed to both builders, which keeps each key aligned with
				// its cell row.
				makeKeyList(viewKeyList, strName, nCount);
				makeItemList(viewBodyList, itemType, strName, nCount, mapData2.get(strName));
				nCount++;
			}			

			// Both scroll positions reset, so each rebuild starts at the top-left.
			scrView.fullScroll(ScrollView.FOCUS_UP);
			HScrView.fullScroll(ScrollView.FOCUS_LEFT);

			// The previous grid is removed just before the new one is added, so at most one body
			// ScrollView is present.
			for(int i = 0; i < getChildCount(); ++i ){
				View view = getChildAt(i);
				if(view instanceof ScrollView){
					removeViewAt(i);
					break;
				}
			}

			addView(scrView, lParamScrView);

			// Hides the cursor that changeBodyList showed; each path through handleMessage hides
			// it.
			m_searchDialog.hideWaittingCursor();
		}
	};
	/**
	 * Body List View 설정 함수 (선물 Spread)
	 */
	public void changeBodyList(){
		// The cursor is shown here, and the posted message hides it. The thread only posts a
		// message, so all the work runs in spreadHandler. Each call posts its own message, and
		// every rebuild replaces the grid of the one before.
		m_searchDialog.showWaittingCursor();
		new Thread() {
			public void run() {
				Message msg = spreadHandler.obtainMessage();
				spreadHandler.sendMessage(msg);	
			}
		}.start();		

	}

	/**
	 * 아이템 구성
	 * @param _layoutRoot
	 * @param _sFirstItem
	 * @param _sItemName
	 * @param _iPosIndex
	 * @param _arrItem
	 */
	public void makeItemList(FrameLayout _layoutRoot, String _sFirstItem, String _sItemName, int _iPosIndex, ArrayList<ItemCode> _arrItem) {

		// A null group or name adds nothing, leaving that row with only its key column.
		if(_sItemName == null) return;
		if(_arrItem == null) return;		

		// The widest row count for the selected code, from the count map of the current mode. It
		// stays 0 if the code is absent, which makes the row width 0.
		int m_iMaxCount = 0;

		if(m_currentIndex == ORDER_TYPE_CLASS) {

			if(ItemMaster.m_mapFutureSpreadOverClassCount.containsKey(_sFirstItem)){
				m_iMaxCount = ItemMaster.m_mapFutureSpreadOverClassCount.get(_sFirstItem);
			}	

		}else {
			if(ItemMaster.m_mapFutureSpreadOverMarketCount.containsKey(_sFirstItem)){
				m_iMaxCount = ItemMaster.m_mapFutureSpreadOverMarketCount.get(_sFirstItem);
			}
		}


		int iWidth = 0;

		LinearLayout viewItem = new LinearLayout(getContext());			
		viewItem.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);			
		viewItem.setOrientation(LinearLayout.HORIZONTAL);		

		// One 88x47 cell with a 3 right margin per non-null instrument, so each cell takes 91
		// horizontally.
		for(int i = 0 ; i < _arrItem.size() ; i++) {			
			ItemCode_OverFuture oCodeItem = (ItemCode_OverFuture) _arrItem.get(i);

			if(oCodeItem == null) continue;

			FrameLayout viewSubItem = new FrameLayout(getContext());

			// In interest mode the background shows registration and the near flag. Otherwise
			// auto-order items get their own background, and other items are drawn by the near
			// flag.
			if(m_searchDialog.isInterest()){
				if(m_searchDialog.isInterestItem(oCodeItem.getCode())) {
					if(oCodeItem.sNearFlg.equals(TRInfo.decodeScrambled("")) == true){
						viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(DataAttr.decodeString(""), true));
					}else{
						viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled(""), true));					
					}
				} else {
					if(oCodeItem.sNearFlg.equals(DataAttr.decodeString(""))){
						viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled(""), true));
					}else{
						viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(DataAttr.decodeString(""), true));					
					}
				}

			}else {
				if(isAutoOrderItem( oCodeItem ) ){
					viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled(""), true));
				}else{
					if(oCodeItem.sNearFlg.equals(DataAttr.decodeString(""))){
						viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled(""), true));
					}else{
						viewSubItem.setBackgroundDrawable(ResourceManager.getSingleNineImage(DataAttr.decodeString(""), true));					
					}
				}
			}

			viewSubItem.setOnClickListener(new View.OnClickListener() {						
				public void onClick(View v) {

					// The instrument comes from the tag set below, not from the loop variable, so
					// each listener acts on its own cell.
					if(v.getTag() == null) return;
					ItemCode_OverFuture oItem = (ItemCode_OverFuture) v.getTag();
					// Auto-order items react to no clicks.
					if(isAutoOrderItem( oItem ) ){
						return;
					}

					if(m_searchDialog != null) {
						if(m_searchDialog.isInterest()) { // 관심종목 등록					

							// Toggles registration and swaps this cell's background in place, with
							// no grid rebuild.
							if(m_searchDialog.isInterestItem(oItem.getCode())) { // 관심종목 등록 되있음
								m_searchDialog.delInterestItem(oItem.getCode());

								if(oItem.sNearFlg.equals(PacketHeaderITG.decodeString("")) ){
									((FrameLayout) v).setBackgroundDrawable(ResourceManager.getSingleNineImage(WidgetLBSSessionSender.decodeString(""), true));
								}else{
									((FrameLayout) v).setBackgroundDrawable(ResourceManager.getSingleNineImage(PacketHeaderITG.decodeString(""), true));					
								}

							}else { // 관심종목 등록 안되있음
								m_searchDialog.addInterestItem(oItem.getCode());

								if(oItem.sNearFlg.equals(WidgetLBSSessionSender.decodeString(""))){
									((FrameLayout) v).setBackgroundDrawable(ResourceManager.getSingleNineImage(PacketHeaderITG.decodeString(""), true));
								}else{
									((FrameLayout) v).setBackgroundDrawable(ResourceManager.getSingleNineImage(WidgetLBSSessionSender.decodeString(""), true));					
								}
							}

						}else { // 종목 선택				

							// Outside interest mode, a tap hands the instrument to the dialog as
							// the chosen item.
							m_searchDialog.selectItemCode(oItem);
						}
					}
				}
			});
			viewSubItem.setTag(oCodeItem);


			{					
				TextView txtCode = new TextView(getContext());					
				txtCode.setBackgroundColor(Color.TRANSPARENT);
				txtCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(-3));
				txtCode.setTypeface(ResourceManager.getFont());
				txtCode.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				txtCode.setTextColor(ResourceManager.getColor(306));
				txtCode.setSingleLine(true);
				// The cell's top line is the code with the group key's second half removed;
				// getCodeMonth builds the bottom line.
				txtCode.setText(getCodeText(oCodeItem.getCode(),_sItemName));		
				txtCode.setClickable(false);

				FrameLayout.LayoutParams lParamTextCode = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(24, 0), Gravity.TOP|Gravity.CENTER_HORIZONTAL);

				viewSubItem.addView(txtCode, lParamTextCode);
			}

			{					
				TextView txtMonth = new TextView(getContext());					
				txtMonth.setBackgroundColor(Color.TRANSPARENT);
				txtMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceManager.getFontSize(-8));
				txtMonth.setTypeface(ResourceManager.getFont());
				txtMonth.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				txtMonth.setTextColor(ResourceManager.getColor(306));
				txtMonth.setSingleLine(true);
				txtMonth.setText(getCodeMonth(oCodeItem.getCode(), _sItemName));		
				txtMonth.setClickable(false);

				FrameLayout.LayoutParams lParamTextMonth = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(23, 0), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

				viewSubItem.addView(txtMonth, lParamTextMonth);
			}

			LinearLayout.LayoutParams lParamSubItem = new LinearLayout.LayoutParams(Util.calcResize(88, 1), Util.calcResize(47, 0));
			lParamSubItem.rightMargin = Util.calcResize(3, 1);

			viewItem.addView(viewSubItem, lParamSubItem);
		}			

		// 91 is the 88 cell width plus the 3 margin, so with a max count of 5 the row is
		// calcResize(91,1) * 5 wide.
		iWidth = Util.calcResize(91, 1);			

		int nWidth = iWidth * m_iMaxCount;	

		LayoutParams lParamItem = new LayoutParams(nWidth, Util.calcResize(65, 0), Gravity.TOP|Gravity.LEFT);
		lParamItem.topMargin = Util.calcResize(65, 0) * _iPosIndex;

		_layoutRoot.addView(viewItem, lParamItem);

		{
			View viewGab = new View(getContext());
			viewGab.setBackgroundColor(ResourceManager.getColor(129));

			// The divider is stretched to at least the visible body width, m_viewWidth - 228, so
			// short rows still get a full-width line.
			if(nWidth <= Util.calcResize(m_viewWidth - 228, 1) )
				nWidth = Util.calcResize(m_viewWidth - 228, 1);

			LayoutParams lParamGap = new LayoutParams(nWidth, Util.calcResize(1, 0), Gravity.TOP|Gravity.LEFT);
			// +64 matches the divider offset in makeKeyList, so both halves of a row share one
			// line.
			lParamGap.topMargin = Util.calcResize(65, 0) * _iPosIndex + Util.calcResize(64, 0);

			_layoutRoot.addView(viewGab, lParamGap);
		}

	}

	/**
	 * Order Type View 갱신
	 */
	public void changeOrderType() {

		// The active tab gets the bold font and color 4, the other the regular font and color 48,
		// and their backgrounds are set per mode.
		if(m_currentIndex != ORDER_TYPE_MARKET) {

			m_btnClass.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled("")));
			m_btnMarket.setBackgroundDrawable(ResourceManager.getSingleNineImage(DataAttr.decodeString("")));

			m_btnClass.setTypeface(ResourceManager.getFontBold());
			m_btnMarket.setTypeface(ResourceManager.getFont());

			m_btnClass.setTextColor(ResourceManager.getColor(4));
			m_btnMarket.setTextColor(ResourceManager.getColor(48));

		}else{

			m_btnClass.setBackgroundDrawable(ResourceManager.getSingleNineImage(TRInfo.decodeScrambled("")));
			m_btnMarket.setBackgroundDrawable(ResourceManager.getSingleNineImage(DataAttr.decodeString("")));

			m_btnClass.setTypeface(ResourceManager.getFont());
			m_btnMarket.setTypeface(ResourceManager.getFontBold());

			m_btnClass.setTextColor(ResourceManager.getColor(48));
			m_btnMarket.setTextColor(ResourceManager.getColor(4));
		}

		// Saves the mode so initObject restores the same tab next time.
		ConfigUtil.setInt(TRInfo.decodeScrambled(""), m_currentIndex);

		changeOrderList();   
	}

	public String getCodeMonth( String sCode, String sClassCode){		
		// Strips the group key's second half from the code, then splits the rest into two legs.
		// replaceAll treats that half as a regex.
		String sMonth = sCode.replaceAll(sClassCode.substring(sClassCode.length()/2), "");	
		String[] aSplit = sMonth.split(TRInfo.decodeScrambled(""));

		// Each leg starts with a month letter, whose month number is given in the case comments;
		// the rest after the letter is kept, so "H24" keeps "24". A letter with no case leaves
		// sMonth as it was.
		switch( aSplit[0].charAt(0)){
		case 'F': // 1
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");						
			break;
		case 'G': // 2
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'H': // 3
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'J': // 4
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'K': // 5
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;	
		case 'M': // 6
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'N': // 7
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'Q': // 8
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");
			break;
		case 'U': // 9
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'V': // 10
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");
			break;
		case 'X': // 11
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'Z': // 12
			sMonth = aSplit[0].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;							
		}
		// Adds the second leg to the first, after the same letter check.
		switch( aSplit[1].charAt(0)){
		case 'F': // 1
			sMonth += DataAttr.decodeString("") + aSplit[1].substring(1) + TRInfo.decodeScrambled("") + DataAttr.decodeString("");						
			break;
		case 'G': // 2
			sMonth += TRInfo.decodeScrambled("") + aSplit[1].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'H': // 3
			sMonth += DataAttr.decodeString("") + aSplit[1].substring(1) + TRInfo.decodeScrambled("") + DataAttr.decodeString("");	
			break;
		case 'J': // 4
			sMonth += TRInfo.decodeScrambled("") + aSplit[1].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'K': // 5
			sMonth += DataAttr.decodeString("") + aSplit[1].substring(1) + TRInfo.decodeScrambled("") + DataAttr.decodeString("");
			break;	
		case 'M': // 6
			sMonth += TRInfo.decodeScrambled("") + aSplit[1].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'N': // 7
			sMonth += DataAttr.decodeString("") + aSplit[1].substring(1) + TRInfo.decodeScrambled("") + DataAttr.decodeString("");	
			break;
		case 'Q': // 8
			sMonth += TRInfo.decodeScrambled("") + aSplit[1].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");	
			break;
		case 'U': // 9
			sMonth += DataAttr.decodeString("") + aSplit[1].substring(1) + TRInfo.decodeScrambled("") + DataAttr.decodeString("");		
			break;
		case 'V': // 10
			sMonth += TRInfo.decodeScrambled("") + aSplit[1].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");
			break;
		case 'X': // 11
			sMonth += DataAttr.decodeString("") + aSplit[1].substring(1) + TRInfo.decodeScrambled("") + DataAttr.decodeString("");						
			break;
		case 'Z': // 12
			sMonth += TRInfo.decodeScrambled("") + aSplit[1].substring(1) + DataAttr.decodeString("") + TRInfo.decodeScrambled("");			
			break;						
		}
		return sMonth;
	}	

	private boolean isAutoOrderItem(ItemCode_OverFuture oItem) {

		// True when any of the three auto-order flags is set to the matching decoded value and
		// m_sAutoType matches too. A null flag counts as not set.
		if( (oItem.getAutoOrdGnrlYn() != null && oItem.getAutoOrdGnrlYn().equals(TRInfo.decodeScrambled("")) && DataAttr.decodeString("").equals(m_sAutoType)) || 
				(oItem.getAutoOrdTwapYn() != null && oItem.getAutoOrdTwapYn().equals(TRInfo.decodeScrambled("")) && DataAttr.decodeString("").equals(m_sAutoType)) ||
				(oItem.getAutoOrdEcnmYn() != null && oItem.getAutoOrdEcnmYn().equals(TRInfo.decodeScrambled("")) && DataAttr.decodeString("").equals(m_sAutoType)) )

			return true;

		return false;
	}

	public String getCodeText( String sCode , String sClassCode){		
		// Removes every match of the group key's second half, as a regex, from the code. With
		// group key "XYZXYZ", each "XYZ" is removed.
		String sMonth = sCode.replaceAll(sClassCode.substring(sClassCode.length()/2), "");	

		return sMonth;
	}

}
