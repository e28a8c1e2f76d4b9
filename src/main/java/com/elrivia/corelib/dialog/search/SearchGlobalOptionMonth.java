/*
 * Builds a search panel that lists option underlyings as rows, each row showing its month
 * contracts as tappable tiles, under six tabs chosen by m_currentIndex. inits runs initObject to
 * create the tab buttons and containers, then initLayout to place them, then changeOrderType.
 * changeOrderType styles the selected tab, stores the index through ConfigUtil and calls
 * changeOrderList to rebuild the body. For the Jisu and Etc weekly tabs the body is a
 * SearchOptionTotalWeeklyView; for the other tabs changeOrderList reads an underlying list from
 * ItemMaster and draws each row with makeKeyList plus makeItemList or makeStockItemList. Tapping a
 * tile passes the ItemCode and its sMonthList to the SearchDialog unless the dialog is in interest
 * mode.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivia.corelib.R;
import com.elrivia.corelib.control.CtlTableRow;
import com.elrivia.corelib.control.grid.InfoLayout;
import com.elrivia.corelib.form.AniRotation;
import com.elrivia.corelib.shared.ItemMaster.Global_OptionUnderLying;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OptionMonth;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_StockOptionMonth;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.DrawUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kotlin.Unit;

public class SearchGlobalOptionMonth extends SearchBaseView
{
	/**
	 * Tab indexes held in m_currentIndex. The same value picks the ItemMaster list in
	 * changeOrderList, is passed to ItemMaster.getMonthMaxCount and weeklyView.loadWeeklyData, and
	 * is saved through ConfigUtil.setInt. Values 4 and 5 show weeklyView instead of the scrolling
	 * body.
	 */
	public final int ORDER_TYPE_JISU			= 0;
	public final int ORDER_TYPE_ETC			= 1;
	public final int ORDER_TYPE_STOCK_MONTH	= 2;
	public final int ORDER_TYPE_STOCK_WEEKLY	= 3;
	public final int ORDER_TYPE_JISU_WEEKLY	= 4;
	public final int ORDER_TYPE_ETC_WEEKLY		= 5;
	/**
	 * Shown in place of m_viewBodyScrollView for ORDER_TYPE_JISU_WEEKLY and ORDER_TYPE_ETC_WEEKLY.
	 * It is created in initObject and attached or detached by changeOrderList on every tab change.
	 */
	private SearchOptionTotalWeeklyView weeklyView;

	/**
	 * Only nulls the fields. Nothing is built until inits calls initObject and initLayout, and
	 * initLayout skips any field still null.
	 */
	public SearchGlobalOptionMonth( Context context )
	{
		super( context );
		m_currentIndex = 0;
		m_btnJisu = null;
		m_btnJisuWeekly = null;
		m_btnEtc = null;
		m_btnEtcWeekly = null;
		m_btnMonth = null;
		m_btnWeekly = null;
		m_viewBodyScrollView = null;
		m_viewBodyLayout = null;
		m_viewItemScrollView = null;
		m_viewItemLayout = null;
		weeklyView = null;
	}

	//==============================================================================================
	public int m_currentIndex;
	/**
	 * Six tab buttons. changeOrderType gives the selected one the bold font and color index 4, and
	 * the other five the regular font and color index 48.
	 */
	public TextView m_btnJisu;
	public TextView m_btnJisuWeekly;
	public TextView m_btnEtc;
	public TextView m_btnEtcWeekly;
	public TextView m_btnMonth;
	public TextView m_btnWeekly;
	/**
	 * Outer vertical scroller for the non-weekly tabs. It holds m_viewBodyLayout, where
	 * makeKeyList draws the left key column and where m_viewItemScrollView is placed on the right.
	 */
	public ScrollView m_viewBodyScrollView;
	public FrameLayout m_viewBodyLayout;
	/**
	 * Horizontal scroller for the tile rows, so a long month list scrolls sideways while the key
	 * column stays in place. m_viewItemLayout inside it receives one LinearLayout row and one
	 * divider per drawn underlying.
	 */
	public HorizontalScrollView m_viewItemScrollView;
	public FrameLayout m_viewItemLayout;


	public void initObject()
	{
		// Restores the tab through ConfigUtil.getInt, with 0 as the second argument.
		// changeOrderType writes m_currentIndex through ConfigUtil.setInt each time it runs.
		m_currentIndex = ConfigUtil.getInt( DrawUtil.decodeString(""), 0 );
		m_btnJisu = new TextView( getContext() );
		m_btnJisu.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
		m_btnJisu.setTypeface( ResourceManager.getFont() );
		m_btnJisu.setGravity( Gravity.CENTER );
		m_btnJisu.setTextColor( ResourceManager.getColor( 4 ) );
		m_btnJisu.setBackgroundDrawable( ResourceManager.getSingleNineImage( CtlTableRow.decodeString("") ) );
		m_btnJisu.setText( getContext().getString( R.string.jisu_option ) );
		m_btnJisu.setContentDescription( getContext().getString( R.string.jisu_option ) );
		// Each tab listener returns early when its tab is already selected, so a repeat tap does
		// not rebuild the list. Otherwise it sets the index and calls changeOrderType, which
		// restyles all six buttons and redraws the body.
		m_btnJisu.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				if( m_currentIndex == ORDER_TYPE_JISU )
					return;

				m_currentIndex = ORDER_TYPE_JISU;
				changeOrderType();
			}
		} );
		// Only m_btnJisu gets a background here. The other buttons get theirs when changeOrderType
		// calls setButtonProperties, which inits does right after initLayout.
		m_btnJisuWeekly = new TextView( getContext() );
		m_btnJisuWeekly.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
		m_btnJisuWeekly.setTypeface( ResourceManager.getFont() );
		m_btnJisuWeekly.setGravity( Gravity.CENTER );
		m_btnJisuWeekly.setTextColor( ResourceManager.getColor( 4 ) );
		m_btnJisuWeekly.setText( getContext().getString( R.string.jisu_daily_option ) );
		m_btnJisuWeekly.setContentDescription( getContext().getString( R.string.jisu_daily_option ) );
		m_btnJisuWeekly.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				if( m_currentIndex == ORDER_TYPE_JISU_WEEKLY )
					return;
				m_currentIndex = ORDER_TYPE_JISU_WEEKLY;
				changeOrderType();
			}
		} );
		m_btnEtc = new TextView( getContext() );
		m_btnEtc.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
		m_btnEtc.setTypeface( ResourceManager.getFont() );
		m_btnEtc.setGravity( Gravity.CENTER );
		m_btnEtc.setTextColor( ResourceManager.getColor( 4 ) );
		m_btnEtc.setText( getContext().getString( R.string.etc_option ) );
		m_btnEtc.setContentDescription( getContext().getString( R.string.etc_option ) );
		m_btnEtc.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				if( m_currentIndex == ORDER_TYPE_ETC )
					return;

				m_currentIndex = ORDER_TYPE_ETC;
				changeOrderType();
			}
		} );
		m_btnEtcWeekly = new TextView( getContext() );
		m_btnEtcWeekly.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
		m_btnEtcWeekly.setTypeface( ResourceManager.getFont() );
		m_btnEtcWeekly.setGravity( Gravity.CENTER );
		m_btnEtcWeekly.setTextColor( ResourceManager.getColor( 4 ) );
		m_btnEtcWeekly.setText( getContext().getString( R.string.etc_daily_option ) );
		m_btnEtcWeekly.setContentDescription( getContext().getString( R.string.etc_daily_option ) );
		m_btnEtcWeekly.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				if( m_currentIndex == ORDER_TYPE_ETC_WEEKLY )
					return;

				m_currentIndex = ORDER_TYPE_ETC_WEEKLY;
				changeOrderType();
			}
		} );
		m_btnMonth = new TextView( getContext() );
		m_btnMonth.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
		m_btnMonth.setTypeface( ResourceManager.getFont() );
		m_btnMonth.setGravity( Gravity.CENTER );
		m_btnMonth.setTextColor( ResourceManager.getColor( 4 ) );
		m_btnMonth.setText( DrawUtil.decodeString("") );
		m_btnMonth.setContentDescription( CtlTableRow.decodeString("") );
		m_btnMonth.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				if( m_currentIndex == ORDER_TYPE_STOCK_MONTH )
					return;

				m_currentIndex = ORDER_TYPE_STOCK_MONTH;
				changeOrderType();
			}
		} );
		m_btnWeekly = new TextView( getContext() );
		m_btnWeekly.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
		m_btnWeekly.setTypeface( ResourceManager.getFont() );
		m_btnWeekly.setGravity( Gravity.CENTER );
		m_btnWeekly.setTextColor( ResourceManager.getColor( 4 ) );
		m_btnWeekly.setText( DrawUtil.decodeString("") );
		m_btnWeekly.setContentDescription( CtlTableRow.decodeString("") );
		m_btnWeekly.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				if( m_currentIndex == ORDER_TYPE_STOCK_WEEKLY )
					return;

				m_currentIndex = ORDER_TYPE_STOCK_WEEKLY;
				changeOrderType();
			}
		} );
		// Fading edges are turned off on both scrollers by setting the fade length to 0.
		m_viewBodyScrollView = new ScrollView( getContext() );
		m_viewBodyScrollView.setFadingEdgeLength( 0 );
		m_viewBodyLayout = new FrameLayout( getContext() );
		m_viewItemScrollView = new HorizontalScrollView( getContext() );
		m_viewItemScrollView.setFadingEdgeLength( 0 );
		m_viewItemLayout = new FrameLayout( getContext() );
		// Tile taps inside the weekly view are routed to onOptionMonthSelected through a method
		// reference, so they reach the dialog the same way as the tiles drawn here.
		weeklyView = new SearchOptionTotalWeeklyView(getContext());
		weeklyView.setOnClickStock(this::onOptionMonthSelected);
	}

	/**
	 * Sizes are design units passed to Util.calcResize, with second argument 1 for widths and left
	 * or right margins and 0 for heights and top margins. Buttons are 86 wide: the left three sit
	 * at left margins 12, 98 and 184 (12 + 86 = 98, 98 + 86 = 184), and the right three mirror
	 * them with right margins 184, 98 and 12.
	 */
	public void initLayout()
	{
		if( m_btnJisu != null )
		{
			addView( m_btnJisu, new FrameLayout.LayoutParams( Util.calcResize( 86,  1), Util.calcResize( 50,  0), Gravity.LEFT | Gravity.TOP ) );
			LayoutParams lp;
			// The margin edits go to the params object handed to addView. The view keeps that
			// object, so the new margins take effect at the next layout pass.
			lp = (LayoutParams) m_btnJisu.getLayoutParams();
			lp.topMargin = Util.calcResize( 12,  0);
			lp.leftMargin = Util.calcResize( 12,  1);
		}
		if( m_btnJisuWeekly != null )
		{
			addView( m_btnJisuWeekly, new FrameLayout.LayoutParams( Util.calcResize( 86,  1), Util.calcResize( 50,  0), Gravity.LEFT | Gravity.TOP ) );
			LayoutParams lp;
			lp = (LayoutParams) m_btnJisuWeekly.getLayoutParams();
			lp.topMargin = Util.calcResize( 12,  0);
			lp.leftMargin = Util.calcResize( 98,  1);
		}
		if( m_btnEtc != null )
		{
			addView( m_btnEtc, new FrameLayout.LayoutParams( Util.calcResize( 86,  1), Util.calcResize( 50,  0), Gravity.LEFT | Gravity.TOP ) );
			LayoutParams lp;
			lp = (LayoutParams) m_btnEtc.getLayoutParams();
			lp.topMargin = Util.calcResize( 12,  0);
			lp.leftMargin = Util.calcResize( 184,  1);
		}
		if( m_btnEtcWeekly != null )
		{
			addView( m_btnEtcWeekly, new FrameLayout.LayoutParams( Util.calcResize( 86,  1), Util.calcResize( 50,  0), Gravity.RIGHT | Gravity.TOP ) );
			LayoutParams lp;
			lp = (LayoutParams) m_btnEtcWeekly.getLayoutParams();
			lp.topMargin = Util.calcResize( 12,  0);
			lp.rightMargin = Util.calcResize( 184,  1);
		}
		if( m_btnMonth != null )
		{
			addView( m_btnMonth, new FrameLayout.LayoutParams( Util.calcResize( 86,  1), Util.calcResize( 50,  0), Gravity.RIGHT | Gravity.TOP ) );
			LayoutParams lp;
			lp = (LayoutParams) m_btnMonth.getLayoutParams();
			lp.topMargin = Util.calcResize( 12,  0);
			lp.rightMargin = Util.calcResize( 98,  1);
		}
		if( m_btnWeekly != null )
		{
			addView( m_btnWeekly, new FrameLayout.LayoutParams( Util.calcResize( 86,  1), Util.calcResize( 50,  0), Gravity.RIGHT | Gravity.TOP ) );
			LayoutParams lp;
			lp = (LayoutParams) m_btnWeekly.getLayoutParams();
			lp.topMargin = Util.calcResize( 12,  0);
			lp.rightMargin = Util.calcResize( 12,  1);
		}
		{	
			// Column headers at top 74, 30 tall. The left one is 143 wide over the key column and
			// the right one is 397 wide over the tiles, together matching the body width of 540.
			TextView tv = new TextView( getContext() );
			tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 0 ) );
			tv.setTypeface( ResourceManager.getFont() );
			tv.setTextColor( ResourceManager.getColor( 65) );
			tv.setBackgroundColor( ResourceManager.getColor( 66) );
			tv.setGravity( Gravity.CENTER );
			tv.setText( DrawUtil.decodeString("") );
			tv.setContentDescription( CtlTableRow.decodeString("") );
			addView( tv, new FrameLayout.LayoutParams( Util.calcResize( 143,  1), Util.calcResize( 30, 0 ), Gravity.LEFT | Gravity.TOP ) );
			LayoutParams lp = (LayoutParams) tv.getLayoutParams();
			lp.topMargin = Util.calcResize( 74,  0);

			tv = new TextView( getContext() );
			tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 0 ) );
			tv.setTypeface( ResourceManager.getFont() );
			tv.setTextColor( ResourceManager.getColor( 65) );
			tv.setBackgroundColor( ResourceManager.getColor( 66) );
			tv.setGravity( Gravity.CENTER );
			tv.setText( DrawUtil.decodeString("") );
			tv.setContentDescription( CtlTableRow.decodeString("") );
			addView( tv, new FrameLayout.LayoutParams( Util.calcResize( 397,  1), Util.calcResize( 30, 0 ), Gravity.RIGHT | Gravity.TOP ) );
			lp = (LayoutParams) tv.getLayoutParams();
			lp.topMargin = Util.calcResize( 74,  0);

			// Two 1-unit lines frame the header band, one at top 74 and one at 103, just above the
			// body that starts at 104.
			View v = new View( getContext() );
			v.setBackgroundColor( ResourceManager.getColor( 176) );
			addView( v, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, Util.calcResize( 1, 0 ), Gravity.LEFT | Gravity.TOP ) );
			lp = (LayoutParams) v.getLayoutParams();
			lp.topMargin = Util.calcResize( 74,  0);

			v = new View( getContext() );
			v.setBackgroundColor( ResourceManager.getColor( 27) );
			addView( v, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, Util.calcResize( 1, 0 ), Gravity.LEFT | Gravity.TOP ) );
			lp = (LayoutParams) v.getLayoutParams();
			lp.topMargin = Util.calcResize( 103,  0);
		}
		if( m_viewBodyScrollView != null )
		{
			// The body starts at top 104 and is m_viewHeight - 104 tall, so it ends at
			// m_viewHeight in design units. changeOrderList later removes it and re-adds it with
			// params of the same values.
			addView( m_viewBodyScrollView, new FrameLayout.LayoutParams( Util.calcResize( 540,  1), Util.calcResize( m_viewHeight - 104, 0 ), Gravity.LEFT | Gravity.TOP ) );
			LayoutParams lp;
			lp = (LayoutParams) m_viewBodyScrollView.getLayoutParams();
			lp.topMargin = Util.calcResize( 104,  0);

			if( m_viewBodyLayout != null )
				m_viewBodyScrollView.addView( m_viewBodyLayout, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP ) );
		}
		// m_viewItemLayout gets WRAP_CONTENT width so its width follows the widest tile row, which
		// is what gives the horizontal scroller something to scroll. m_viewItemScrollView itself
		// is attached to m_viewBodyLayout inside changeOrderList, not here.
		if( m_viewItemScrollView != null )
			m_viewItemScrollView.addView( m_viewItemLayout, new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP ) );
	}

	/**
	 * Callback for weeklyView. It forwards the chosen month item with its sMonthList the same way
	 * the tile listeners do, and returns Unit.INSTANCE so the method reference fits a Kotlin
	 * function type that returns Unit.
	 */
	private Unit onOptionMonthSelected(ItemCode_OptionMonth option) {
		if (m_searchDialog != null && !m_searchDialog.isInterest()) {
			m_searchDialog.selectItemCode(option, option.sMonthList);
		}
		return Unit.INSTANCE;
	}


	//==============================================================================================
	@Override
	public void inits( SearchDialog dlg, boolean bIsHoga )
	{
		// Order matters. super.inits receives the dialog first, because changeOrderType and
		// changeOrderList call methods on m_searchDialog. initObject must create the views before
		// initLayout adds them, and changeOrderType then draws the first list.
		super.inits( dlg, bIsHoga );

		initObject();
		initLayout();
		changeOrderType();
	}

	@Override
	public void destroy()
	{
		super.destroy();
	}

	//==============================================================================================
	public void changeOrderList()
	{
		// Both body variants are detached before one is re-added. A view that already has a parent
		// cannot be added again, so without these removals the addView calls below would throw
		// IllegalStateException. Clearing m_viewBodyLayout also detaches m_viewItemScrollView,
		// which is re-added near the end.
		removeView(m_viewBodyScrollView);
		removeView(weeklyView);
		m_viewBodyLayout.removeAllViews();
		m_viewItemLayout.removeAllViews();

		// The Jisu and Etc weekly tabs hand the whole body area to weeklyView, full width and at
		// the same top and height as the scroll body. The view then loads its own data for index 4
		// or 5.
		if (m_currentIndex == ORDER_TYPE_JISU_WEEKLY || m_currentIndex == ORDER_TYPE_ETC_WEEKLY) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(m_viewHeight - 104, 0));
			lp.topMargin = Util.calcResize(104, 0);
			addView(weeklyView, lp);
			weeklyView.loadWeeklyData(m_currentIndex);
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( Util.calcResize( 540,  1), Util.calcResize( m_viewHeight - 104, 0 ), Gravity.LEFT | Gravity.TOP );
			lp.topMargin = Util.calcResize( 104,  0);
			addView(m_viewBodyScrollView, lp);
			// Any index not listed, including an unexpected stored value, falls back to the Jisu
			// month list.
			ArrayList<Global_OptionUnderLying> arrList = null;
			switch( m_currentIndex )
			{
				case ORDER_TYPE_ETC:				arrList = ItemMaster.m_arrEtcUnderLying;				break;
				case ORDER_TYPE_STOCK_MONTH:		arrList = ItemMaster.m_arrMonthUnderLying;				break;
				case ORDER_TYPE_STOCK_WEEKLY:		arrList = ItemMaster.m_arrWeeklyUnderLying;				break;
				case ORDER_TYPE_JISU_WEEKLY:		arrList = ItemMaster.m_arrJisuWeeklyUnderLyingDetail;	break;
				case ORDER_TYPE_ETC_WEEKLY:			arrList = ItemMaster.m_arrEtcWeeklyUnderLyingDetail;	break;
				case ORDER_TYPE_JISU:
				default:							arrList = ItemMaster.m_arrJisuMonthUnderlying;			break;
			}
			int listNum = 0;
			Global_OptionUnderLying hw = null;
			// Each tile takes 52 width plus a 6 right margin, so a row is 58 units per month times
			// the largest month count for this tab. Every tile row and its divider get this width.
			int iListWidth = Util.calcResize( 58,  1) * ItemMaster.getMonthMaxCount( m_currentIndex );
			for( int w = 0; w < arrList.size(); w++ )
			{
				hw = arrList.get( w );
				if( hw != null )
				{
					// For Jisu and Etc, an underlying whose month list is empty is skipped.
					// listNum therefore counts only drawn rows, and the rows stay packed without
					// gaps.
					if( m_currentIndex == ORDER_TYPE_JISU || m_currentIndex == ORDER_TYPE_ETC )
					{
						if( ItemMaster.m_mapOptionMonthItems.get( hw.sCode ).isEmpty() == true )
							continue;
					}
					else if( m_currentIndex == ORDER_TYPE_JISU_WEEKLY || m_currentIndex == ORDER_TYPE_ETC_WEEKLY )
					{
						if( ItemMaster.m_mapOptionMonthDailyItems.get( hw.sCode ).isEmpty() == true )
							continue;
					}
	
					// listNum, not w, sets the row position: row n starts at 65 * n, so a skipped
					// underlying leaves no blank row between the key column and the tiles.
					makeKeyList( hw, listNum );
	
					// The Jisu and Etc tabs build tiles from the option month maps through
					// makeItemList. The stock month and stock weekly tabs use makeStockItemList
					// and the stock option month map.
					if( m_currentIndex == ORDER_TYPE_JISU || m_currentIndex == ORDER_TYPE_ETC || m_currentIndex == ORDER_TYPE_JISU_WEEKLY || m_currentIndex == ORDER_TYPE_ETC_WEEKLY )
						makeItemList( hw, listNum, iListWidth );
					else
						makeStockItemList( hw, listNum, iListWidth );
	
					++listNum;
				}
			}
	
			// iListWidth is reused here as the total body height, one calcResize(65, 0) per drawn
			// row. For example, 4 drawn rows give 4 * calcResize(65, 0).
			iListWidth = listNum * Util.calcResize( 65,  0);
			m_viewBodyLayout.setLayoutParams( new LayoutParams( LayoutParams.MATCH_PARENT, iListWidth, Gravity.LEFT | Gravity.TOP ) );
			// The tile scroller goes on the right, 397 wide, with the same height as the key
			// column. Vertical scrolling of the outer view therefore moves keys and tiles
			// together.
			FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams( Util.calcResize( 397,  1), iListWidth, Gravity.RIGHT | Gravity.TOP );
			m_viewBodyLayout.addView( m_viewItemScrollView, lp1 );
			// Both scrollers are reset to the top and left edges so a newly chosen tab does not
			// open at the previous scroll position.
			m_viewBodyScrollView.fullScroll( ScrollView.FOCUS_UP );
			m_viewItemScrollView.fullScroll( HorizontalScrollView.FOCUS_LEFT );
		}

		// Closes the waiting cursor opened by changeOrderType, after either the weekly view or the
		// scroll body has been set up.
		m_searchDialog.hideWaittingCursor();
	}

	public void changeOrderType()
	{
		// Shows the waiting cursor that changeOrderList hides at its end, so the pair brackets the
		// whole rebuild.
		m_searchDialog.showWaittingCursor();

		// Each case marks one button as selected (bold font, color index 4) and the rest as
		// unselected (regular font, color index 48). An unknown index falls into the Jisu case
		// here, matching the list fallback in changeOrderList.
		switch( m_currentIndex )
		{
			case ORDER_TYPE_JISU:
			default:
				{
					setButtonProperties( m_btnJisu, CtlTableRow.decodeString(""), ResourceManager.getFontBold(), 4 );
					setButtonProperties( m_btnJisuWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtc, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtcWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnMonth, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
				}
				break;
			case ORDER_TYPE_ETC:
				{
					setButtonProperties( m_btnJisu, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnJisuWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtc, CtlTableRow.decodeString(""), ResourceManager.getFontBold(), 4 );
					setButtonProperties( m_btnEtcWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnMonth, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
				}
				break;
			case ORDER_TYPE_JISU_WEEKLY:
				{
					setButtonProperties( m_btnJisu, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnJisuWeekly, DrawUtil.decodeString(""), ResourceManager.getFontBold(), 4 );
					setButtonProperties( m_btnEtc, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtcWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnMonth, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
				}
				break;
			case ORDER_TYPE_ETC_WEEKLY:
				{
					setButtonProperties( m_btnJisu, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnJisuWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtc, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtcWeekly, DrawUtil.decodeString(""), ResourceManager.getFontBold(), 4 );
					setButtonProperties( m_btnMonth, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
				}
				break;
			case ORDER_TYPE_STOCK_MONTH:
				{
					setButtonProperties( m_btnJisu, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnJisuWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtc, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtcWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnMonth, CtlTableRow.decodeString(""), ResourceManager.getFontBold(), 4 );
					setButtonProperties( m_btnWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
				}
				break;
			case ORDER_TYPE_STOCK_WEEKLY:
				{
					setButtonProperties( m_btnJisu, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnJisuWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtc, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnEtcWeekly, DrawUtil.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnMonth, CtlTableRow.decodeString(""), ResourceManager.getFont(), 48 );
					setButtonProperties( m_btnWeekly, DrawUtil.decodeString(""), ResourceManager.getFontBold(), 4 );
				}
				break;
		}

		ConfigUtil.setInt( CtlTableRow.decodeString(""), m_currentIndex );

		changeOrderList();
	}

	/**
	 * Applies the selected or unselected look to one tab. The background is looked up by name
	 * through ResourceManager.getSingleNineImage, and the text color is resolved from a color
	 * index by ResourceManager.getColor.
	 */
	private void setButtonProperties( TextView button, String backgroundResource, Typeface typeface, int textColor )
	{
		button.setBackground( ResourceManager.getSingleNineImage( backgroundResource ) );
		button.setTypeface( typeface );
		button.setTextColor( ResourceManager.getColor( textColor ) );
	}

	//==============================================================================================
	public void makeKeyList( Global_OptionUnderLying hw, int listNum )
	{
		{
			// Draws the fixed left cell of row listNum in m_viewBodyLayout. The underlying code is
			// shown in bold, 35 tall at 65 * listNum, with its text anchored to the bottom edge.
			TextView tv = new TextView( getContext() );
			tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( 2 ) );
			tv.setTypeface( ResourceManager.getFontBold() );
			tv.setGravity( Gravity.LEFT | Gravity.BOTTOM );
			tv.setTextColor( ResourceManager.getColor( 4 ) );
			tv.setPadding( Util.calcResize( 10, 1 ), 0, Util.calcResize( 10, 1 ), 0 );
			tv.setSingleLine( true );
			tv.setText( hw.sCode );
			tv.setContentDescription( hw.sCode );
			m_viewBodyLayout.addView( tv, new FrameLayout.LayoutParams( Util.calcResize( 143, 1 ), Util.calcResize( 35, 0 ), Gravity.LEFT | Gravity.TOP ) );

			FrameLayout.LayoutParams lp = (LayoutParams) tv.getLayoutParams();
			lp.topMargin = Util.calcResize( 65,  0) * listNum;
		}
		{
			// The underlying name sits under the code at 65 * listNum + 35, 30 tall, so code and
			// name fill the 65-unit row. For listNum 2 that puts the name at top 165 and the
			// divider below at 194.
			TextView tv = new TextView( getContext() );
			tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( -4 ) );
			tv.setTypeface( ResourceManager.getFont() );
			tv.setGravity( Gravity.LEFT | Gravity.TOP );
			tv.setTextColor( ResourceManager.getColor( 48) );
			tv.setPadding( Util.calcResize( 10, 1 ), 0, Util.calcResize( 10, 1 ), 0 );
			tv.setSingleLine( true );
			tv.setText( hw.sName );
			tv.setContentDescription( hw.sName );
			m_viewBodyLayout.addView( tv, new FrameLayout.LayoutParams( Util.calcResize( 143, 1 ), Util.calcResize( 30, 0 ), Gravity.LEFT | Gravity.TOP ) );

			FrameLayout.LayoutParams lp = (LayoutParams) tv.getLayoutParams();
			lp.topMargin = Util.calcResize( 65,  0 ) * listNum + Util.calcResize( 35,  0);
		}
		{	
			// A 1-unit divider on the last unit of the row (offset 64). It lines up with the
			// divider that makeItemList and makeStockItemList draw across the tile area for the
			// same listNum.
			View v = new View( getContext() );
			v.setBackgroundColor( ResourceManager.getColor( 129) );
			m_viewBodyLayout.addView( v, new FrameLayout.LayoutParams( Util.calcResize( 143, 1 ), Util.calcResize( 1, 0 ), Gravity.LEFT | Gravity.TOP ) );
			FrameLayout.LayoutParams lp = (LayoutParams) v.getLayoutParams();
			lp.topMargin = Util.calcResize( 65,  0 ) * listNum + Util.calcResize( 64,  0);
		}
	}

	/**
	 * Turns a stock contract code into the text joined into sMonthList. The code is cut before the
	 * first occurrence of a marker string when that is found past index 0, then the underlying
	 * code is removed. The first remaining letter picks the prefix and suffix wrapped around the
	 * rest. For example 'ABCH25' with no marker and underlying 'ABC' becomes 'H25', so 'H' picks
	 * the case and '25' is sDate. A letter with no case returns the stripped code unchanged.
	 */
	public String getStockFullMonth( String sCode, String sRemoveUnderYangCode )
	{
		String sOriginCode = DrawUtil.decodeString("");
		String sResultCode = sCode;
		String sConvertCode = "";

		int iPos = sCode.indexOf( sOriginCode );
		if( iPos > 0 )
			sConvertCode = sCode.substring( 0, iPos );
		else
			sConvertCode = sCode;

		// replaceAll treats sRemoveUnderYangCode as a regular expression and removes every match,
		// not only a leading one.
		sConvertCode = sConvertCode.replaceAll( sRemoveUnderYangCode, "" );

		// The stripped code must be non-empty, since substring(1) and charAt(0) throw
		// StringIndexOutOfBoundsException on an empty string.
		String sDate = sConvertCode.substring( 1 );

		switch( sConvertCode.charAt( 0 ) )
		{
			case 'F'://1월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'G'://2월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'H'://3월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'J'://4월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'K'://5월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'M'://6월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'N'://7월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'Q'://8월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'U'://9월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'V'://10월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'X'://11월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'Z'://12월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			default:
				sResultCode = sConvertCode;
				break;
		}

		return sResultCode;
	}

	public void makeStockItemList( Global_OptionUnderLying hw, int listNum, int listWidth )
	{
		// The map is looked up by underlying code. A missing entry draws no tiles, but the divider
		// below is still added, so the row keeps its line next to the key cell.
		ArrayList<ItemCode_StockOptionMonth> arrItem = ItemMaster.m_mapStockOptionMonthItems.get( hw.sCode );

		if( arrItem != null )
		{
			// Collections.sort reorders the list held in the map in place, so that list keeps the
			// DescStockMonthCompare order after the panel is drawn.
			Collections.sort( arrItem, new DescStockMonthCompare() );

			LinearLayout lo = new LinearLayout( getContext() );
			lo.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
			lo.setOrientation( LinearLayout.HORIZONTAL );

			ItemCode_StockOptionMonth hoc = null;
			String sMonthList = "";
			String sUnderAssetCode = "";
			for( int w = 0; w < arrItem.size(); w++ )
			{
				hoc = arrItem.get( w );

				if( hoc != null )
				{
					// The underlying asset is taken from the item at index 0 only. Each later item
					// is preceded by a separator, giving first, separator, second, separator,
					// third.
					if( w == 0 )
						sUnderAssetCode = hoc.sUnderAsset;
					else
						sMonthList += DrawUtil.decodeString("");

					sMonthList += getStockFullMonth( hoc.getCode(), hw.sCode );
				}
			}

			// The first item's underlying asset is appended once at the end, and the finished
			// string is shared by every tile of this row.
			sMonthList += CtlTableRow.decodeString("") + sUnderAssetCode;

			for( int w = 0; w < arrItem.size(); w++ )
			{
				hoc = arrItem.get( w );

				if( hoc != null )
				{
					// Every item in the row gets the same sMonthList, which the click listener
					// passes to selectItemCode along with the item.
					hoc.sMonthList = sMonthList;

					FrameLayout layout = new FrameLayout( getContext() );
					layout.setBackgroundDrawable( ResourceManager.getSingleNineImage( DrawUtil.decodeString(""), true ) );
					// The item is stored as the view's tag so the listener can recover which tile
					// was tapped. A null tag makes the tap do nothing.
					layout.setTag( hoc );
					layout.setOnClickListener( new OnClickListener()
					{
						public void onClick( View v )
						{
							if( v.getTag() == null )
								return;

							ItemCode_StockOptionMonth hoc = (ItemCode_StockOptionMonth) v.getTag();

							// Selection is forwarded only when a dialog exists and is not in
							// interest mode; otherwise the tap is ignored.
							if( m_searchDialog != null && m_searchDialog.isInterest() == false )
								m_searchDialog.selectItemCode( hoc, hoc.sMonthList );
						}
					} );

					String sCode = null;

					// The labels use the code cut before a marker string when it appears past
					// index 0. A result of 0 or -1 keeps the whole code.
					int iPos = hoc.getCode().indexOf( CtlTableRow.decodeString("") );

					if( iPos > 0 )
						sCode = hoc.getCode().substring( 0, iPos );
					else
						sCode = hoc.getCode();

					{
						TextView tv = new TextView( getContext() );
						tv.setBackgroundColor( 0 );
						tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( -3 ) );
						tv.setTypeface( ResourceManager.getFont() );
						tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM );
						tv.setTextColor( ResourceManager.getColor( 306) );
						tv.setSingleLine( true );
						// Top label: the code with the underlying code removed. The bottom label
						// below shows the month text from getCodeMonth. Both labels are
						// non-clickable, so taps reach the tile FrameLayout and its listener.
						tv.setText( getCodeText( sCode, hw.sCode ) );
						tv.setClickable( false );
						layout.addView( tv, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, Util.calcResize( 24, 0 ), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );
					}
					{
						TextView tv = new TextView( getContext() );
						tv.setBackgroundColor( 0 );
						tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( -5 ) );
						tv.setTypeface( ResourceManager.getFont() );
						tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.TOP );
						tv.setTextColor( ResourceManager.getColor( 306) );
						tv.setSingleLine( true );
						tv.setText( getCodeMonth( sCode, hw.sCode ) );
						tv.setClickable( false );
						layout.addView( tv, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, Util.calcResize( 23, 0 ), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ) );
					}

					// Tiles are 52 by 47 with a 6 right margin, the 58-unit step that
					// changeOrderList multiplies into listWidth.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( Util.calcResize( 52,  1), Util.calcResize( 47,  0) );
					lp.rightMargin = Util.calcResize( 6,  1);
					lo.addView( layout, lp );
				}
			}

			// The row goes at 65 * listNum in m_viewItemLayout, aligned with the key cell that
			// makeKeyList drew for the same listNum.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( listWidth, Util.calcResize( 65, 0 ), Gravity.LEFT | Gravity.TOP );
			lp.topMargin = Util.calcResize( 65,  0) * listNum;
			m_viewItemLayout.addView( lo, lp );
		}
		{	
			View v = new View( getContext() );
			v.setBackgroundColor( ResourceManager.getColor( 129) );
			m_viewItemLayout.addView( v, new FrameLayout.LayoutParams( listWidth, Util.calcResize( 1, 0 ), Gravity.LEFT | Gravity.TOP ) );
			FrameLayout.LayoutParams lp = (LayoutParams) v.getLayoutParams();
			lp.topMargin = Util.calcResize( 65,  0 ) * listNum + Util.calcResize( 64,  0);
		}
	}

	/**
	 * Builds the small month label for a tile. It strips the underlying code, then for each of the
	 * letters F, G, H, J, K, M, N, Q, U, V, X and Z returns the characters after the letter
	 * followed by the same two decoded pieces. Any other letter returns the stripped code. Unlike
	 * getStockFullMonth, it does not cut at a marker first.
	 */
	public String getCodeMonth( String sCode, String sRemoveUnderYangCode )
	{
		String sResultCode = sCode;
		String sConvertCode = sCode.replaceAll( sRemoveUnderYangCode, "" );
		String sDate = sConvertCode.substring( 1 );

		switch( sConvertCode.charAt( 0 ) )
		{
			case 'F':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'G':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'H':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'J':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'K':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'M':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'N':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'Q':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'U':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'V':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'X':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'Z':
				sResultCode =  sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			default:
				sResultCode = sConvertCode;
				break;
		}

		return sResultCode;
	}

	public void makeItemList( Global_OptionUnderLying hw, int listNum, int listWidth )
	{
		// The weekly tabs read the daily map instead of the month map, so the same drawing code
		// serves both.
		ArrayList<ItemCode_OptionMonth> arrItem = ItemMaster.m_mapOptionMonthItems.get( hw.sCode );

		if( m_currentIndex == ORDER_TYPE_JISU_WEEKLY || m_currentIndex == ORDER_TYPE_ETC_WEEKLY )
			arrItem = ItemMaster.m_mapOptionMonthDailyItems.get( hw.sCode );

		if( arrItem != null )
		{
			// Collections.sort reorders the list held in the map in place using DescMonthCompare.
			Collections.sort( arrItem, new DescMonthCompare() );

			LinearLayout lo = new LinearLayout( getContext() );
			lo.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
			lo.setOrientation( LinearLayout.HORIZONTAL );

			ItemCode_OptionMonth hoc = null;
			String sMonthList = "";
			for( int w = 0; w < arrItem.size(); w++ )
			{
				hoc = arrItem.get( w );

				if( hoc != null )
				{
					// Items are joined with a separator between them and none at the start; for
					// example three items give a, separator, b, separator, c.
					if( w != 0 )
						sMonthList += CtlTableRow.decodeString("");

					sMonthList += getFullMonth( hoc.getCode(), hw.sCode );
				}
			}

			for( int w = 0; w < arrItem.size(); w++ )
			{
				hoc = arrItem.get( w );

				if( hoc != null )
				{
					// Unlike makeStockItemList, each tile's sMonthList ends with its own item's
					// sUnderAsset, so items in one row can carry different strings.
					hoc.sMonthList = sMonthList + DrawUtil.decodeString("") + hoc.sUnderAsset;

					FrameLayout layout = new FrameLayout( getContext() );
					layout.setBackgroundDrawable( ResourceManager.getSingleNineImage( CtlTableRow.decodeString(""), true ) );
					layout.setTag( hoc );
					layout.setOnClickListener( new OnClickListener()
					{
						public void onClick( View v )
						{
							if( v.getTag() == null )
								return;

							ItemCode_OptionMonth hoc = (ItemCode_OptionMonth) v.getTag();

							if( m_searchDialog != null && m_searchDialog.isInterest() == false )
								m_searchDialog.selectItemCode( hoc, hoc.sMonthList );
						}
					} );
					{
						TextView tv = new TextView( getContext() );
						tv.setBackgroundColor( 0 );
						tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( -3 ) );
						tv.setTypeface( ResourceManager.getFont() );
						tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM );
						tv.setTextColor( ResourceManager.getColor( 306) );
						tv.setSingleLine( true );
						// Here the label uses the full code without cutting at a marker, unlike
						// the stock rows.
						tv.setText( getCodeText( hoc.getCode(), hw.sCode ) );
						tv.setClickable( false );
						layout.addView( tv, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, Util.calcResize( 24, 0 ), Gravity.TOP | Gravity.CENTER_HORIZONTAL ) );
					}
					{
						TextView tv = new TextView( getContext() );
						tv.setBackgroundColor( 0 );
						tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize( -5 ) );
						tv.setTypeface( ResourceManager.getFont() );
						tv.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.TOP );
						tv.setTextColor( ResourceManager.getColor( 306) );
						tv.setSingleLine( true );
						tv.setText( getCodeMonth( hoc.getCode(), hw.sCode ) );
						tv.setClickable( false );
						layout.addView( tv, new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, Util.calcResize( 23, 0 ), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ) );
					}

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( Util.calcResize( 52,  1), Util.calcResize( 47,  0) );
					lp.rightMargin = Util.calcResize( 6,  1);
					lo.addView( layout, lp );
				}
			}

			// The row is placed at 65 * listNum, the same top as the matching key cell in
			// m_viewBodyLayout.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( listWidth, Util.calcResize( 65, 0 ), Gravity.LEFT | Gravity.TOP );
			lp.topMargin = Util.calcResize( 65,  0) * listNum;
			m_viewItemLayout.addView( lo, lp );
		}
		{	
			View v = new View( getContext() );
			v.setBackgroundColor( ResourceManager.getColor( 129) );
			m_viewItemLayout.addView( v, new FrameLayout.LayoutParams( listWidth, Util.calcResize( 1, 0 ), Gravity.LEFT | Gravity.TOP ) );
			FrameLayout.LayoutParams lp = (LayoutParams) v.getLayoutParams();
			lp.topMargin = Util.calcResize( 65,  0 ) * listNum + Util.calcResize( 64,  0);
		}
	}

	/**
	 * Formats one option code for sMonthList. It removes the underlying code, then wraps the
	 * characters after the month letter in a prefix and suffix chosen by that letter; unknown
	 * letters return the stripped code. For example 'ABCZ24' with 'ABC' gives 'Z24', taking case
	 * 'Z' with sDate '24'. The stripped code needs at least one character, or substring and charAt
	 * throw.
	 */
	public String getFullMonth( String sCode, String sRemoveUnderYangCode )
	{
		String sResultCode = sCode;
		String sConvertCode = sCode.replaceAll( sRemoveUnderYangCode, "" );
		String sDate = sConvertCode.substring( 1 );

		switch( sConvertCode.charAt( 0 ) )
		{
			case 'F'://1월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'G'://2월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'H'://3월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'J'://4월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'K'://5월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'M'://6월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'N'://7월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'Q'://8월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'U'://9월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'V'://10월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			case 'X'://11월
				sResultCode =  DrawUtil.decodeString("") + sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'Z'://12월
				sResultCode =  CtlTableRow.decodeString("") + sDate + DrawUtil.decodeString("") + CtlTableRow.decodeString("");
				break;
			default:
				sResultCode = sConvertCode;
				break;
		}

		return sResultCode;
	}

	/**
	 * Stock form of getCodeMonth. It cuts the code before the marker when found past index 0,
	 * strips the underlying code, and returns the characters after the month letter followed by
	 * two decoded pieces. Unknown letters return the stripped code.
	 */
	public String getCodeStockMonth( String sCode, String sRemoveUnderYangCode )
	{
		String sOriginCode = DrawUtil.decodeString("");
		String sResultCode = sCode;
		String sConvertCode = "";

		int iPos = sCode.indexOf( sOriginCode );
		if( iPos > 0 )
			sConvertCode = sCode.substring( 0, iPos );
		else
			sConvertCode = sCode;

		sConvertCode = sConvertCode.replaceAll( sRemoveUnderYangCode, "" );

		String sDate = sConvertCode.substring( 1 );

		switch( sConvertCode.charAt( 0 ) )
		{
			case 'F'://1월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'G'://2월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'H'://3월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'J'://4월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'K'://5월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'M'://6월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'N'://7월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'Q'://8월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'U'://9월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'V'://10월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'X'://11월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			case 'Z'://12월
				sResultCode =  sDate + CtlTableRow.decodeString("") + DrawUtil.decodeString("");
				break;
			default:
				sResultCode = sConvertCode;
				break;
		}

		return sResultCode;
	}

	/**
	 * Removes every match of the underlying code, read as a regular expression, from the code; for
	 * example 'ABCH25' with 'ABC' gives 'H25'.
	 */
	public String getCodeText( String sCode, String sRemoveUnderYangCode )
	{
		String sConvertCode = sCode;
		String sResultCode = sConvertCode.replaceAll( sRemoveUnderYangCode, "" );
		return sResultCode;
	}

	//==============================================================================================
	static class DescMonthCompare implements Comparator<ItemCode>
	{
		/**
		 * Orders codes ascending by the number in their last two characters, then by the character
		 * just before those digits. For example 'xH25' comes before 'xF26' because 25 < 26, and
		 * 'xH25' before 'xM25' because 'H' < 'M'. Codes need at least three characters ending in
		 * two digits, or substring or parseInt throws.
		 */
		public int compare( ItemCode item1, ItemCode item2 )
		{
			String item1_Date = item1.getCode().substring( item1.getCode().length() - 2 );
			String item2_Date = item2.getCode().substring( item2.getCode().length() - 2 );

			if( Integer.parseInt( item1_Date ) == Integer.parseInt( item2_Date ) )
			{
				// When the digits tie, the single character three from the end decides, compared
				// as a string; equal characters return 0.
				String sFirstAlphabet1 = item1.getCode().substring( ( item1.getCode().length() - 3 ), ( item1.getCode().length() - 2 ) );
				String sFirstAlphabet2 = item2.getCode().substring( ( item2.getCode().length() - 3 ), ( item2.getCode().length() - 2 ) );

				if( sFirstAlphabet1.compareTo( sFirstAlphabet2 ) > 0 )
					return 1;
				else if( sFirstAlphabet1.compareTo( sFirstAlphabet2 ) < 0 )
					return -1;

				return 0;
			}
			else if( Integer.parseInt( item1_Date ) > Integer.parseInt( item2_Date ) )
				return 1;

			return -1;
		}
	}

	static class DescStockMonthCompare implements Comparator<ItemCode>
	{
		/**
		 * Same ordering as DescMonthCompare, but each code is first cut before a marker string
		 * when that is found past index 0, so text after the marker does not affect the digits
		 * compared. item1's marker comes from AniRotation.decodeString and item2's from
		 * InfoLayout.decrypt.
		 */
		public int compare( ItemCode item1, ItemCode item2 )
		{
			int iPos = item1.getCode().indexOf( AniRotation.decodeString("") );
			String sItem1 = "";
			String sItem2 = "";

			if( iPos > 0 )
				sItem1 = item1.getCode().substring( 0, iPos );
			else
				sItem1 = item1.getCode();

			iPos = item2.getCode().indexOf(InfoLayout.decrypt(""));
			if( iPos > 0 )
				sItem2 = item2.getCode().substring( 0, iPos );
			else
				sItem2 = item2.getCode();

			// The last two characters of the cut code must be digits, and the cut code must have
			// at least three characters for the tie-break substring below.
			String item1_Date = sItem1.substring( sItem1.length() - 2 );
			String item2_Date = sItem2.substring( sItem2.length() - 2 );

			if( Integer.parseInt( item1_Date ) == Integer.parseInt( item2_Date ) )
			{
				String sFirstAlphabet1 = sItem1.substring( ( sItem1.length() - 3 ), ( sItem1.length() - 2 ) );
				String sFirstAlphabet2 = sItem2.substring( ( sItem2.length() - 3 ), ( sItem2.length() - 2 ) );

				if( sFirstAlphabet1.compareTo( sFirstAlphabet2 ) > 0 )
					return 1;
				else if( sFirstAlphabet1.compareTo( sFirstAlphabet2 ) < 0 )
					return -1;

				return 0;
			}
			else if( Integer.parseInt( item1_Date ) > Integer.parseInt( item2_Date ) )
				return 1;

			return -1;
		}
	}
}
