/*
 * Builds a search panel for overseas stock options. The user picks a monthly or weekly listing and
 * call or put, chooses an underlying from a narrow left-hand list, and sees a grid of expiry
 * months across and strike prices down, with one tappable cell per option item. inits drops old
 * view references, creates the controls (initObject), places the fixed headers (initLayout), then
 * calls changeOrderType. That restyles the toggles, saves the listing choice and calls
 * changeOrderList, which refills the underlying list and calls changeBodyList. The grid is rebuilt
 * in bodyHandler from ItemMaster maps keyed by the selected code, and cell taps either toggle
 * interest items or hand the option to the owning SearchDialog.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivia.corelib.control.chart.ChartDraw.YLayer;
import com.elrivia.corelib.net.lite.WidgetLBSSessionSender;
import com.elrivia.corelib.net.packet.header.PacketHeaderITG;
import com.elrivia.corelib.net.util.TranCompressor;
import com.elrivia.corelib.shared.ItemMaster.Global_FutureClass;
import com.elrivia.corelib.shared.ItemMaster.Global_OptionUnderLying;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OverStockOption;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.LineDescription;

import java.util.ArrayList;

/**
 * A FrameLayout-based search page whose whole layout is positioned by absolute margins in design
 * units, converted through Util.calcResize; along x the code passes 1 and along y it passes 0.
 */
public class SearchGlobalStockOption extends SearchBaseView {
	
	/**
	 * Values held in m_currentIndex; every branch tests only for ORDER_TYPE_WEEKLY, so any other
	 * stored value behaves as monthly.
	 */
	public final int ORDER_TYPE_MONTH		= 0;
	public final int ORDER_TYPE_WEEKLY		= 1;
	
	/**
	 * Values held in m_CallPutIndex; the switch in changeOrderType styles only these two cases.
	 */
	public final int TYPE_CALL				= 0;
	public final int TYPE_PUT				= 1;
	
	/**
	 * Listing type, restored from ConfigUtil in initObject (default 0, monthly) and written back
	 * on every changeOrderType, so the choice survives reopening the panel.
	 */
	public int m_currentIndex				= 0;
	
	public TextView m_btnMonth			= null;
	public TextView m_btnWeekly		= null;
	
	/**
	 * Reset to TYPE_CALL each time initObject runs, so call/put is not remembered between
	 * openings, unlike the listing type.
	 */
	public int m_CallPutIndex			= 0;
	public TextView m_btnCall			= null;
	public TextView m_btnPut			= null;
	
	public ListView m_viewOrderList	= null;
	public SearchOrderAdapter m_oListAdapter	= null;
	
	public TextView m_viewOptionName	= null;
	/**
	 * Holds the header month strip and the body's horizontal scroller; a scroll in either one
	 * calls scrollTo on every entry, keeping month labels aligned over their columns.
	 */
	public ArrayList<SearchOptionHScrollView>	m_arrHScrollView	= null;
	public ScrollView		m_viewBodyScroll	= null;
	
	/**
	 * Set in bodyHandler to row height times the ATM row index minus 2 (landscape) or minus 5
	 * (portrait), then clamped at 0; with a 60 px row and ATM at index 7 in portrait this gives
	 * 120, while index 3 gives a negative value and so 0.
	 */
	public int m_nAtmPosition			= 0;	// ATM 위치의 스크롤값 (로딩시에 위치 잡아줌)
	
	/**
	 *  자동주문 타입 설정
	 */
	public String m_sAutoType			= null;
	
	public SearchGlobalStockOption(Context context) {
		super(context);
		
	}

	/**
	 * The type string is kept for isAutoOrderItem; with the one-argument constructor it stays
	 * null, and String.equals with a null argument returns false, so no item is treated as an
	 * auto-order item.
	 */
	public SearchGlobalStockOption(Context context, String type) {
		super(context);
		m_sAutoType = type;
	}

	/**
	 * Creates the toggle buttons, the underlying list and its adapter but adds none of them to the
	 * layout; initLayout does that, and changeOrderType later applies the selected/unselected
	 * styling.
	 */
	public void initObject() {
		m_currentIndex	= ConfigUtil.getInt(OpenScriptInfo.decodeString(""), 0);
		m_CallPutIndex		= TYPE_CALL;
		
		// 매월
		m_btnMonth	= new TextView(getContext());
		m_btnMonth.setText(Global_FutureClass.decodeString(""));
		m_btnMonth.setContentDescription(OpenScriptInfo.decodeString(""));
		m_btnMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_btnMonth.setTypeface(ResourceManager.getFont());
		m_btnMonth.setGravity(Gravity.CENTER);
		m_btnMonth.setTextColor(ResourceManager.getColor(4));
		m_btnMonth.setBackgroundDrawable(ResourceManager.getSingleNineImage(Global_FutureClass.decodeString("")));
		// Tapping the already-selected type returns at once, so no needless rebuild and waiting
		// cursor; otherwise the new type is stored and the whole list and grid rebuilt.
		m_btnMonth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( m_currentIndex == ORDER_TYPE_MONTH )
					return;
				
				m_currentIndex	= ORDER_TYPE_MONTH;
				
				changeOrderType();
			}
		});
		// 매주
		m_btnWeekly	= new TextView(getContext());
		m_btnWeekly.setText(OpenScriptInfo.decodeString(""));
		m_btnWeekly.setContentDescription(Global_FutureClass.decodeString(""));
		m_btnWeekly.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_btnWeekly.setTypeface(ResourceManager.getFont());
		m_btnWeekly.setGravity(Gravity.CENTER);
		m_btnWeekly.setTextColor(ResourceManager.getColor(4));
		m_btnWeekly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( m_currentIndex == ORDER_TYPE_WEEKLY )
					return;
				
				m_currentIndex	= ORDER_TYPE_WEEKLY;
				
				changeOrderType();
			}
		});
		// 콜
		m_btnCall	= new TextView(getContext());
		m_btnCall.setText(OpenScriptInfo.decodeString(""));
		m_btnCall.setContentDescription(Global_FutureClass.decodeString(""));
		m_btnCall.setContentDescription(OpenScriptInfo.decodeString(""));
		m_btnCall.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		m_btnCall.setTypeface(ResourceManager.getFont());
		m_btnCall.setGravity(Gravity.CENTER);
		m_btnCall.setTextColor(ResourceManager.getColor(4));
		m_btnCall.setBackgroundDrawable(ResourceManager.getSingleNineImage(Global_FutureClass.decodeString("")));
		// Call/put taps also go through changeOrderType, which rebuilds the underlying list as
		// well as the grid, keeping the current listing type.
		m_btnCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( m_CallPutIndex == TYPE_CALL )
					return;
				
				m_CallPutIndex	= TYPE_CALL;
				
				changeOrderType();
			}
		});
		// 풋
		m_btnPut	= new TextView(getContext());
		m_btnPut.setText(OpenScriptInfo.decodeString(""));
		m_btnPut.setContentDescription(Global_FutureClass.decodeString(""));
		m_btnPut.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		m_btnPut.setTypeface(ResourceManager.getFont());
		m_btnPut.setGravity(Gravity.CENTER);
		m_btnPut.setTextColor(ResourceManager.getColor(4));
		m_btnPut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( m_CallPutIndex == TYPE_PUT )
					return;
				
				m_CallPutIndex	= TYPE_PUT;
				
				changeOrderType();
			}
		});
		// 리스트
		m_viewOrderList	= new ListView(getContext());
		m_viewOrderList.setBackgroundColor(ResourceManager.getColor(66));
		m_viewOrderList.setFocusableInTouchMode(true);
		m_viewOrderList.setFadingEdgeLength(0);
		m_viewOrderList.setDividerHeight(0);
		m_viewOrderList.setSelector(ResourceManager.getSingleNineImage(OpenScriptInfo.decodeString("")));
		// arg2 is the tapped row position. Re-tapping the highlighted row does nothing; a new row
		// is saved to config under a key chosen by the listing type, so monthly and weekly each
		// remember their own selection, then the highlight is redrawn and the grid rebuilt for the
		// new code.
		m_viewOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if( m_oListAdapter != null ) {
					if( m_oListAdapter.getSelectIndex() == arg2 )
						return;

					if( m_currentIndex == ORDER_TYPE_WEEKLY )
						ConfigUtil.setInt(Global_FutureClass.decodeString(""), arg2);
					else
						ConfigUtil.setInt(YLayer.decodeString(""), arg2);
						
					m_oListAdapter.setSelectIndex(arg2);
					m_oListAdapter.notifyDataSetChanged();
					
					changeBodyList();
				}
			}
		});
		// The adapter is created after the click listener is set, which is why the listener checks
		// it for null.
		m_oListAdapter	= new SearchOrderAdapter(getContext());
		m_oListAdapter.setItemHeight(60);
		m_viewOrderList.setAdapter(m_oListAdapter);
	}
	
	/**
	 * Order matters: releaseViews clears references so initObject builds fresh controls;
	 * initLayout adds only the controls that are non-null; changeOrderType dereferences all four
	 * buttons, so it must come after initObject.
	 */
	@Override
	public void inits(SearchDialog s, boolean debugMode) {
		super.inits(s, debugMode);

		releaseViews();
		initObject();
		initLayout();
		changeOrderType();
	}
	
	/**
	 * Places the static parts: type buttons at top 86, call/put buttons at 162, a 30-unit column
	 * header row at 223 and the underlying list from 253 down.
	 */
	public void initLayout() {
		int gap	= 12;
		if( m_btnMonth != null ) {
			int wh	= 258;
			
			// Both type buttons anchor to the right edge; weekly has right margin 12 and month
			// 258+12=270, so weekly spans 12..270 from the right and month 270..528, side by side
			// with no overlap.
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(wh, 1), Util.calcResize(50, 0), Gravity.TOP | Gravity.RIGHT);
			p.topMargin		= Util.calcResize(86, 0);
			p.rightMargin	= Util.calcResize(wh+gap, 1);
			addView(m_btnMonth, p);
		}
		
		if( m_btnWeekly != null ) {
			int wh	= 258;
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(wh, 1), Util.calcResize(50, 0), Gravity.TOP | Gravity.RIGHT);
			p.topMargin		= Util.calcResize(86, 0);
			p.rightMargin	= Util.calcResize(gap, 1);
			addView(m_btnWeekly, p);
		}
		
		// 구분
		{
			View v	= new View(getContext());
			v.setBackgroundColor(ResourceManager.getColor(27));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(73, 0);
			addView(v, p);
		}
		
		if( m_btnCall != null ) {
			int wh	= 76;
			
			// Same scheme at width 76: call has right margin 76+12=88 and spans 88..164 from the
			// right edge, put spans 12..88.
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(wh, 1), Util.calcResize(50, 0), Gravity.TOP | Gravity.RIGHT);
			p.topMargin		= Util.calcResize(86+76, 0);
			p.rightMargin	= Util.calcResize(76+gap, 1);
			addView(m_btnCall, p);
		}
		
		if( m_btnPut != null ) {
			int wh	= 76;
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(wh, 1), Util.calcResize(50, 0), Gravity.TOP | Gravity.RIGHT);
			p.topMargin		= Util.calcResize(86+76, 0);
			p.rightMargin	= Util.calcResize(gap, 1);
			addView(m_btnPut, p);
		}
		
		// 구분
		{
			View v	= new View(getContext());
			v.setBackgroundColor(ResourceManager.getColor(176));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(148, 0);
			addView(v, p);
		}
		
		// 상단 명칭
		{
			View v	= new View(getContext());
			v.setBackgroundColor(ResourceManager.getColor(66));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(30, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+137, 0);
			addView(v, p);
		}
		
		{
			// Left header cell, 86 units wide, which matches the underlying list's width below it.
			TextView v	= new TextView(getContext());
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
			v.setTypeface(ResourceManager.getFont());
			v.setTextColor(ResourceManager.getColor(65));
			v.setGravity(Gravity.CENTER);
			v.setBackgroundColor(ResourceManager.getColor(66));
			v.setText(OpenScriptInfo.decodeString(""));
			v.setContentDescription(Global_FutureClass.decodeString(""));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(86, 1), Util.calcResize(30, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+137, 0);
			addView(v, p);
		}
		
		{
			// Second header cell, starting at 86 and 94 wide, covering the strike-price column
			// area.
			TextView v	= new TextView(getContext());
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
			v.setTypeface(ResourceManager.getFontBold());
			v.setTextColor(ResourceManager.getColor(4));
			v.setGravity(Gravity.CENTER);
			v.setBackgroundColor(ResourceManager.getColor(66));
			v.setText(OpenScriptInfo.decodeString(""));
			v.setContentDescription(Global_FutureClass.decodeString(""));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(94, 1), Util.calcResize(30, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+137, 0);
			p.leftMargin	= Util.calcResize(86, 1);
			addView(v, p);
		}
		
		{
			View v	= new View(getContext());
			v.setBackgroundColor(ResourceManager.getColor(176));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+137, 0);
			addView(v, p);
		}

		// 구분
		{
			View v	= new View(getContext());
			v.setBackgroundColor(ResourceManager.getColor(27));
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+137+29, 0);
			addView(v, p);
		}
		
		if( m_viewOrderList != null ) {
			// 74+74+74+30 = 252 design units are subtracted from m_viewHeight, roughly the list's
			// top offset of 253, so the list fills the remaining height; m_viewHeight is passed
			// through calcResize, so it is in design units here.
			int h		= m_viewHeight - (74+74+74+30);
			
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(86, 1), Util.calcResize(h, 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+137+30, 0);
			addView(m_viewOrderList, p);
		}
		
		{
			// Vertical divider at x=85, the last unit of the 86-wide list, running the same height
			// as the list.
			View v	= new View(getContext());
			v.setBackgroundColor(ResourceManager.getColor(27));
			
			int h	= m_viewHeight - (74+74+74+30);
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(1, 0), Util.calcResize(h, 0), Gravity.TOP | Gravity.LEFT);
			p.leftMargin = Util.calcResize(85, 1);
			p.topMargin	= Util.calcResize(86+137+30, 0);
			addView(v, p);
		}
	}
	
	/**
	 * The adapter is released before the base class tears down the view.
	 */
	@Override
	public void destroy() {
		if( m_oListAdapter != null )
			m_oListAdapter.destroy();
		
		super.destroy();
	}
	
	/**
	 * Only clears references; because m_viewOptionName and m_arrHScrollView become null, the next
	 * bodyHandler run creates a new name label and a new scroll-link list.
	 */
	private void releaseViews() {
		m_btnMonth		= null;
		m_btnWeekly		= null;
		m_btnCall	= null;
		m_btnPut		= null;
		m_viewOrderList	= null;
		m_oListAdapter	= null;
		m_viewOptionName	= null;
		m_arrHScrollView	= null;
		m_viewBodyScroll	= null;
	}
	
	/**
	 * Builds one SearchOrderData per non-null underlying, with both sCode and sName set to the
	 * code, so the list shows codes. Null entries are skipped, so the saved index refers to
	 * positions in this filtered list. The saved index is restored (default 0), applied to the
	 * ListView and the adapter, and then the grid is rebuilt.
	 */
	public void changeOrderList() {
		ArrayList<SearchOrderData> arr	= new ArrayList<SearchOrderData>();
		int select	= 0;
		
		if( m_currentIndex == ORDER_TYPE_WEEKLY ) {
			for( int i = 0; i < ItemMaster.m_arrWeeklyUnderLying.size(); i++ ) {
				Global_OptionUnderLying u	= ItemMaster.m_arrWeeklyUnderLying.get(i);
				
				if( u != null ) {
					SearchOrderData d	= new SearchOrderData();
					
					d.sCode	= u.sCode;
					d.sName	= u.sCode;
					arr.add(d);
				}
			}
			
			select	= ConfigUtil.getInt(Global_FutureClass.decodeString(""), 0);
		}
		else {
			for( int i = 0; i < ItemMaster.m_arrMonthUnderLying.size(); i++ ) {
				Global_OptionUnderLying u	= ItemMaster.m_arrMonthUnderLying.get(i);
				
				if( u != null ) {
					SearchOrderData d	= new SearchOrderData();
					
					d.sCode	= u.sCode;
					d.sName	= u.sCode;
					arr.add(d);
				}
			}
			
			select	= ConfigUtil.getInt(OpenScriptInfo.decodeString(""), 0);
		}
		
		// The whole block depends on the adapter; when it is null the grid is not rebuilt from
		// here.
		if( m_oListAdapter != null ) {
			m_viewOrderList.setSelection(select);
			m_oListAdapter.setSelectIndex(select);
			m_oListAdapter.setOrderList(arr);
			m_oListAdapter.notifyDataSetChanged();
			
			changeBodyList();
		}
	}
	
	/**
	 * Shows the waiting cursor, which bodyHandler hides when its rebuild ends. The selected type
	 * button gets the bold font and colour 4 and the other the plain font and colour 48. The
	 * selected call or put button gets bold with colour 10 for call or 11 for put. Then
	 * changeOrderList runs.
	 */
	public void changeOrderType() {
		m_searchDialog.showWaittingCursor();
		
		if( m_currentIndex == ORDER_TYPE_WEEKLY ) {
			m_btnMonth.setBackgroundDrawable(ResourceManager.getSingleNineImage(Global_FutureClass.decodeString("")));
			m_btnWeekly.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenScriptInfo.decodeString("")));
			m_btnMonth.setTypeface(ResourceManager.getFont());
			m_btnWeekly.setTypeface(ResourceManager.getFontBold());
			m_btnMonth.setTextColor(ResourceManager.getColor(48)); 
			m_btnWeekly.setTextColor(ResourceManager.getColor(4));
		}
		else {
			m_btnMonth.setBackgroundDrawable(ResourceManager.getSingleNineImage(Global_FutureClass.decodeString("")));
			m_btnWeekly.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenScriptInfo.decodeString("")));
			m_btnMonth.setTypeface(ResourceManager.getFontBold());
			m_btnWeekly.setTypeface(ResourceManager.getFont());
			m_btnMonth.setTextColor(ResourceManager.getColor(4));
			m_btnWeekly.setTextColor(ResourceManager.getColor(48));
		}
		
		// Persisting here makes initObject restore the last listing type on the next opening.
		ConfigUtil.setInt(Global_FutureClass.decodeString(""), m_currentIndex);
		
		switch( m_CallPutIndex ) {
		case TYPE_CALL :
			m_btnCall.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenScriptInfo.decodeString("")));
			m_btnPut.setBackgroundDrawable(ResourceManager.getSingleNineImage(Global_FutureClass.decodeString("")));
			m_btnCall.setTypeface(ResourceManager.getFontBold());
			m_btnPut.setTypeface(ResourceManager.getFont());
			m_btnCall.setTextColor(ResourceManager.getColor(10)); 
			m_btnPut.setTextColor(ResourceManager.getColor(48));
			break;
		case TYPE_PUT :
			m_btnCall.setBackgroundDrawable(ResourceManager.getSingleNineImage(OpenScriptInfo.decodeString("")));
			m_btnPut.setBackgroundDrawable(ResourceManager.getSingleNineImage(Global_FutureClass.decodeString("")));
			m_btnCall.setTypeface(ResourceManager.getFont());
			m_btnPut.setTypeface(ResourceManager.getFontBold());
			m_btnCall.setTextColor(ResourceManager.getColor(48)); 
			m_btnPut.setTextColor(ResourceManager.getColor(11));
			break;
		}

		changeOrderList();
	}
	
	/**
	 * The worker thread only sends an empty message; all view building runs in bodyHandler's
	 * handleMessage, on the Looper of the thread that created this view, because the no-argument
	 * Handler binds to the current thread's Looper.
	 */
	public void changeBodyList() {
		m_searchDialog.showWaittingCursor();
		
		Thread t	= new Thread() {
			
			@Override
			public void run() {
				Message msg	= bodyHandler.obtainMessage();
				bodyHandler.sendMessage(msg);
			}
		};
		
		t.start();
	}
	
	/**
	 * Rebuilds the month header strip, the strike-price column and the option cell grid for the
	 * selected underlying and call/put, then swaps them in for the previous ones.
	 */
	public final Handler bodyHandler	= new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			// The name label is created and added once, then reused on later rebuilds as long as
			// the reference is non-null.
			if( m_viewOptionName == null ) {
				int h	= 74;
				int y	= 149;
				
				m_viewOptionName	= new TextView(getContext());
				m_viewOptionName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(7));
				m_viewOptionName.setTypeface(ResourceManager.getFont());
				m_viewOptionName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				m_viewOptionName.setTextColor(ResourceManager.getColor(4));
				m_viewOptionName.setPadding(Util.calcResize(24, 1), 0, 0, 0);
				FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(Util.calcResize(376, 1), Util.calcResize(h, 0), Gravity.TOP | Gravity.LEFT);
				p.topMargin		= Util.calcResize(y, 0);
				addView(m_viewOptionName, p);
			}
				
			if( m_arrHScrollView == null )
				m_arrHScrollView	= new ArrayList<SearchOptionHScrollView>();
			
			// Clearing first means only the two scrollers built in this pass are kept in step.
			m_arrHScrollView.clear();
				
			FrameLayout l;
			
			// Header strip: its content frame l receives the month labels, and its scroll listener
			// moves every linked scroller to the same x.
			SearchOptionHScrollView scroll	= new SearchOptionHScrollView(getContext());
			scroll.setFadingEdgeLength(0);
			scroll.setTag(TranCompressor.decodeString(""));
			scroll.setOnScrollChangedListener(new SearchOptionHScrollView.OnScrollChangedListener() {
				@Override
				public void onScrollChanged(int l) {
					for(int i = 0; i < m_arrHScrollView.size(); i++) {
						SearchOptionHScrollView v	= m_arrHScrollView.get(i);
						v.scrollTo(l, 0);
					}
				}
			});
			m_arrHScrollView.add(scroll);
			l	= new FrameLayout(getContext());
			scroll.addView(l, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
			
			// Vertical scroller for the body; ll holds the strike-price labels at the left and
			// bodyHScroll at the right.
			ScrollView sView	= new ScrollView(getContext());
			sView.setFadingEdgeLength(0);
			
			FrameLayout ll	= new FrameLayout(getContext());
			SearchOptionHScrollView bodyHScroll;
			FrameLayout bodyLayout;
			{	// body 좌우 스크롤을 위한 프래임 뷰
				bodyHScroll	= new SearchOptionHScrollView(getContext());
				bodyHScroll.setFadingEdgeLength(0);
				bodyHScroll.setTag(LineDescription.xorString(""));
				bodyHScroll.setOnScrollChangedListener(new SearchOptionHScrollView.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(int l) {
						for(int i = 0; i < m_arrHScrollView.size(); i++) {
							SearchOptionHScrollView v	= m_arrHScrollView.get(i);
							v.scrollTo(l, 0);
						}
					}
				});
				m_arrHScrollView.add(bodyHScroll);
				bodyLayout	= new FrameLayout(getContext());
				bodyHScroll.addView(bodyLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
			}
			
			// 선택된 주월물에 따른 풋 콜 가져온다.
			String optionCode	= "";
			
			// The selected underlying code keys all four ItemMaster lookups below; if there is no
			// adapter it stays an empty string.
			if( m_oListAdapter != null )
				optionCode	= m_oListAdapter.getSelectCode();
			
			 m_nAtmPosition		= 0;
			
			ArrayList<String> months			= null;
			ArrayList<String> strikePrices	= null;
			String sAtmStrkPrc					= null;
			ArrayList<ItemCode> items		= null;
			
			// Put and call each have their own month, strike-price, ATM and item maps; any lookup
			// may return null for a code with no data.
			if( m_CallPutIndex == TYPE_PUT ) {
				months			= ItemMaster.m_mapStockOptionOverPutMonth.get(optionCode);
				strikePrices	= ItemMaster.m_mapStockOptionOverPutPrice.get(optionCode);
				sAtmStrkPrc			= ItemMaster.m_mapStockOptionOverPutAtm.get(optionCode);
				items			= ItemMaster.m_mapStockOptionOverPutItems.get(optionCode);
			}
			else {
				months			= ItemMaster.m_mapStockOptionOverCallMonth.get(optionCode);
				strikePrices	= ItemMaster.m_mapStockOptionOverCallPrice.get(optionCode);
				sAtmStrkPrc			= ItemMaster.m_mapStockOptionOverCallAtm.get(optionCode);
				items			= ItemMaster.m_mapStockOptionOverCallItems.get(optionCode);
			}
			
			int months_w	= 65;
			int w			= Util.calcResize(months_w, 1);
			// 상단 월 추가
			if( months == null ) {
				m_searchDialog.hideWaittingCursor();
				return;
			}
			
			for(int i = 0; i < months.size(); i++) {
				String month	= months.get(i);
				
				if( month != null ) {
					TextView t	= new TextView(getContext());
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
					t.setTypeface(ResourceManager.getFont());
					t.setTextColor(ResourceManager.getColor(65));
					t.setGravity(Gravity.CENTER);
					t.setBackgroundColor(Color.TRANSPARENT);
					// Takes characters 2-3, a separator string, then everything from index 4; for
					// the six-character value 202406 this yields 24 and 06 around the separator.
					// Values shorter than four characters would throw here.
					t.setText(month.substring(2, 4) + TranCompressor.decodeString("") + month.substring(4));
					t.setContentDescription(month);
					
					FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(w, Util.calcResize(30, 0), Gravity.TOP | Gravity.LEFT);
					// Column i starts at i*w pixels; a null month leaves its column empty but
					// keeps later columns at their indexed positions, matching the cell placement
					// below.
					p.leftMargin				= w*i;
					l.addView(t, p);
				}
			}
			
			// 본문 스크롤 붙인다.
			int h		= Util.calcResize(60, 0);
			FrameLayout.LayoutParams p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, strikePrices.size() * h, Gravity.TOP | Gravity.LEFT);
			sView.addView(ll, p);
			
			
			// 스크롤 붙인다.
			p	= new FrameLayout.LayoutParams(Util.calcResize(m_viewWidth - 180, 1), strikePrices.size() * h, Gravity.TOP | Gravity.RIGHT);
			ll.addView(bodyHScroll, p);
			
			// Each strike row gets an 86-wide centred label at the left and a 1-unit divider at
			// design offset 59 inside the 60-unit row.
			for(int i = 0; i < strikePrices.size(); i++) {
				String strkPrice	= strikePrices.get(i);
				
				if( strkPrice != null ) {
					TextView t	= new TextView(getContext());
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
					t.setTypeface(ResourceManager.getFont());
					t.setTextColor(ResourceManager.getColor(4));
					
					// The ATM row is highlighted with colour 87 and its scroll offset recorded; if
					// the price appears more than once, the last match sets m_nAtmPosition.
					if( sAtmStrkPrc != null ) {
						if( sAtmStrkPrc.equals(strkPrice) ) {
							t.setBackgroundColor(ResourceManager.getColor(87));
							
							if( Util.isLandscape() )
								m_nAtmPosition		= (h*(i-2));
							else
								m_nAtmPosition		= (h*(i-5));
						}
					}
					
					t.setGravity(Gravity.CENTER);
					t.setText(strkPrice);
					t.setContentDescription(strkPrice);
					
					p	= new FrameLayout.LayoutParams(Util.calcResize(82+4, 1), h, Gravity.TOP | Gravity.LEFT);
					p.topMargin	= i*h;
					ll.addView(t, p);
					
					View v	= new View(getContext());
					v.setBackgroundColor(ResourceManager.getColor(178));
					
					p	= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP | Gravity.LEFT);
					p.topMargin		= i*h + Util.calcResize(60-1, 0);
					ll.addView(v, p);
				}
			}
			
			// Keeps ATM rows near the top from producing a negative scroll.
			if( m_nAtmPosition < 0 )
				m_nAtmPosition	= 0;
			
			// 행사가에 따른 버튼을 붙인다.
			if( strikePrices != null && months != null && items != null ) {
				ImageView v;
				
				// Each entry is cast to ItemCode_OverStockOption, so the item list must hold only
				// that type. Row and column are found by linear search on sStrikePrc and sYearMon;
				// a value with no match leaves index 0, placing the cell in the first row or
				// column.
				for(int i = 0; i < items.size(); i++) {
					ItemCode_OverStockOption option	= (ItemCode_OverStockOption)items.get(i);
					
					if( option != null ) {
						int strkPriceTo	= 0;
						int monthTo		= 0;
						
						// 행사가 인덱스 가져온다.
						for(int x = 0; x < strikePrices.size(); x++) {
							if( option.sStrikePrc.equals(strikePrices.get(x)) ) {
								strkPriceTo	= x;
								break;
							}
						}
						
						// 만기월 인덱스 가져온다.
						for(int x = 0; x < months.size(); x++) {
							if( option.sYearMon.equals(months.get(x)) ) {
								monthTo	= x;
								break;
							}
						}
						
						v	= new ImageView(getContext());
						
						// Icon choice: in interest mode it reflects whether the code is in the
						// dialog's interest set; otherwise it reflects isAutoOrderItem.
						if( m_CallPutIndex == TYPE_PUT ) {
							if( m_searchDialog.isInterest() ) {
								String key	= option.getCode();
								
								if( m_searchDialog.isInterestItem(key) )
									v.setBackgroundDrawable(ResourceManager.getSingleImage(LineDescription.xorString(""), true));
								else
									v.setBackgroundDrawable(ResourceManager.getSingleImage(TranCompressor.decodeString(""), true));
							}
							else {
								if( isAutoOrderItem(option) )
									v.setBackgroundDrawable(ResourceManager.getSingleImage(LineDescription.xorString(""), true));
								else
									v.setBackgroundDrawable(ResourceManager.getSingleImage(TranCompressor.decodeString(""), true));
							}
						}
						else {
							if( m_searchDialog.isInterest() ) {
								String key	= option.getCode();
								
								if( m_searchDialog.isInterestItem(key) )
									v.setBackgroundDrawable(ResourceManager.getSingleImage(LineDescription.xorString(""), true));
								else
									v.setBackgroundDrawable(ResourceManager.getSingleImage(TranCompressor.decodeString(""), true));
							}
							else {
								if( isAutoOrderItem(option) )
									v.setBackgroundDrawable(ResourceManager.getSingleImage(LineDescription.xorString(""), true));
								else
									v.setBackgroundDrawable(ResourceManager.getSingleImage(TranCompressor.decodeString(""), true));
							}
						}
						
						// The icon does not take taps, so they reach the wrapping frame, which
						// carries the option in its tag.
						v.setClickable(false);
						
						FrameLayout fl	= new FrameLayout(getContext());
						fl.setClickable(true);
						fl.setTag(option);
						// Tagless frames and auto-order items ignore taps. Child 0 is the icon
						// added below. In interest mode the tap toggles the code's membership and
						// swaps the icon; otherwise the option is passed to selectItemCode.
						fl.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if( v.getTag() == null )
									return;

								ItemCode_OverStockOption option	= (ItemCode_OverStockOption)v.getTag();

								if( isAutoOrderItem(option) )
									return;
								
								FrameLayout fl			= (FrameLayout)v;
								ImageView iv			= (ImageView)fl.getChildAt(0);

								if( m_searchDialog == null )
									return;
								
								if( m_CallPutIndex == TYPE_PUT ) {
									if( m_searchDialog.isInterest() ) {
										String key	= option.getCode();
										
										if( m_searchDialog.isInterestItem(key) ) {
											m_searchDialog.delInterestItem(key);
											iv.setBackgroundDrawable(ResourceManager.getSingleImage(PacketHeaderITG.decodeString(""), true));
										}
										else {
											m_searchDialog.addInterestItem(key);
											iv.setBackgroundDrawable(ResourceManager.getSingleImage(PacketHeaderITG.decodeString(""), true));
										}
									}
									else {
										m_searchDialog.selectItemCode(option);
									}
								}
								else {
									if( m_searchDialog.isInterest() ) {
										String key	= option.getCode();
										
										if( m_searchDialog.isInterestItem(key) ) {
											m_searchDialog.delInterestItem(key);
											iv.setBackgroundDrawable(ResourceManager.getSingleImage(WidgetLBSSessionSender.decodeString(""), true));
										}
										else {
											m_searchDialog.addInterestItem(key);
											iv.setBackgroundDrawable(ResourceManager.getSingleImage(WidgetLBSSessionSender.decodeString(""), true));
										}
									}
									else {
										m_searchDialog.selectItemCode(option);
									}
								}
							}
						});
						
						// The 48x47 icon is centred in a w-by-h cell, the same size as a month
						// column by a strike row.
						fl.addView(v, new FrameLayout.LayoutParams(Util.calcResize(48, 1), Util.calcResize(47, 0), Gravity.CENTER));
						
						// The cell sits at column monthTo and row strkPriceTo, matching the header
						// label and strike label positions.
						p	= new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
						p.leftMargin	= monthTo * w;
						p.topMargin		= strkPriceTo * h;
						
						bodyLayout.addView(fl, p);
					}
				}
			}
			
			// 기존꺼 제거해야함.
			if( m_viewBodyScroll != null )
				removeView(m_viewBodyScroll);
			
			if( m_viewBodyScroll != null )
				m_viewBodyScroll.removeAllViews();
			
			for(int i = 0; i < getChildCount(); i++) {
				if( getChildAt(i) instanceof SearchOptionHScrollView ) {
					removeViewAt(i);
					break;
				}
			}
			
			// Shows the sName of the underlying whose sCode matches the selection; with no match
			// the label keeps its earlier text, and with several matches the last one wins.
			if( m_oListAdapter != null ) {
				if( m_currentIndex == ORDER_TYPE_WEEKLY ) {
					for( Global_OptionUnderLying u : ItemMaster.m_arrWeeklyUnderLying ) {
						if( u != null && u.sCode.equals(optionCode) ) {
							m_viewOptionName.setText(u.sName);
						}
					}
				}
				else {
					for( Global_OptionUnderLying u : ItemMaster.m_arrMonthUnderLying ) {
						if( u != null && u.sCode.equals(optionCode) ) {
							m_viewOptionName.setText(u.sName);
						}
					}
				}
			}
			
			// Kept so the next rebuild can remove this body scroller.
			m_viewBodyScroll	= sView;
			
			// The body starts at top 253 and left 86, beside the underlying list, and takes the
			// same 252-unit height reduction as the list.
			p	= new FrameLayout.LayoutParams(Util.calcResize(m_viewWidth - 86, 1), Util.calcResize(m_viewHeight - (74+74+74+30), 0), Gravity.TOP | Gravity.LEFT);
			p.topMargin		= Util.calcResize(86+167, 0);
			p.leftMargin	= Util.calcResize(86, 1);
			addView(m_viewBodyScroll, p);
			
			// The header strip goes in the 30-unit header row at 223, right-aligned with the same
			// width as the body scroller.
			p	= new FrameLayout.LayoutParams(Util.calcResize(m_viewWidth - 180, 1), Util.calcResize(30, 0), Gravity.TOP | Gravity.RIGHT);
			p.topMargin		= Util.calcResize(86+137, 0);
			addView(scroll, p);
			// Both horizontal scrollers start at the left so the first month column is visible and
			// the two stay aligned.
			scroll.fullScroll(FOCUS_LEFT);
			
			bodyHScroll.fullScroll(FOCUS_LEFT);

			// The 50 ms delay lets the new views be laid out first, because ScrollView clamps
			// scrollTo to its child's size. The runnable reads the field values when it runs, so a
			// rebuild within the delay uses the newer scroller and offset.
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					m_viewBodyScroll.scrollTo(0, m_nAtmPosition);
				}
			}, 50);
			
			// Matches the showWaittingCursor call in changeBodyList; the early return for missing
			// months also hides it.
			m_searchDialog.hideWaittingCursor();
		}
	};
	
	/**
	 * True when any of the three flags (getAutoOrdGnrlYn, getAutoOrdTwapYn, getAutoOrdEcnmYn)
	 * equals a Global_FutureClass.decodeString result and m_sAutoType equals an
	 * OpenScriptInfo.decodeString result; null flags are skipped. The result picks the cell icon
	 * outside interest mode and makes the cell ignore taps.
	 */
	private boolean isAutoOrderItem(ItemCode_OverStockOption option) {
		if(((option.getAutoOrdGnrlYn() != null) && (option.getAutoOrdGnrlYn().equals(Global_FutureClass.decodeString("")) && OpenScriptInfo.decodeString("").equals(m_sAutoType)) )
				|| ((option.getAutoOrdTwapYn() != null) && (option.getAutoOrdTwapYn().equals(Global_FutureClass.decodeString("")) && OpenScriptInfo.decodeString("").equals(m_sAutoType))) 
				|| ((option.getAutoOrdEcnmYn() != null) && (option.getAutoOrdEcnmYn().equals(Global_FutureClass.decodeString("")) && OpenScriptInfo.decodeString("").equals(m_sAutoType))))
			return true;
		return false;
	}
}
