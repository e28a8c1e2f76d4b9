/*
 * Shows interest groups in a drop-down popup as buttons, four per row and twelve per page, in a
 * swipeable pager with a dot row marking the current page. requestIntrTotalEdit sends a
 * transaction. tranListener then refills the shared static group lists from its rows, puts a fixed
 * recent-view entry at index 0 and hands the list to setData. setData builds one vertical layout
 * per page, and PagerAdapterClass serves those layouts by index. setData must run before
 * showPopup, because makeMenuView reads m_arrGrpData's size and makePointView sizes the dots from
 * pageCount. Tapping a button saves that group in config under keys chosen by the screen number,
 * reports its code to the result listener and closes the popup.
 */
package com.elrivia.mainlib.interest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatix.engine.data.MVDataManager;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.form.InterestView;

import java.util.ArrayList;

public class TabmenuCombo extends PopupWindow
{
	private Context mContext = null;
	private SmartBaseActivity activity = null;
	TextView menuTitle;
	/**
	 * tabLayout is the popup's content root; contentLayout is centered in it and receives the
	 * title, pager and dot views in showPopup.
	 */
	private FrameLayout tabLayout, contentLayout;
	/**
	 * Holds one dot image per page; makePointView creates it, tranListener clears and refills it,
	 * and onPageSelected indexes into it by page position.
	 */
	private LinearLayout pointFrame;
	PagerAdapterClass pagerAdapter;
	private int pageCount = 0;
	/**
	 * Page whose dot is currently highlighted, so onPageSelected can reset it; starts at 0 to
	 * match the first dot being highlighted.
	 */
	private int mPrevPosition;
	private String m_StrPopupListBgImg = "form_dropdown.9";
	/**
	 * One vertical layout per page, rebuilt by setData and handed to the pager by page index.
	 */
	private ArrayList<LinearLayout> m_tabPagerView;
	/**
	 * Copy of the list given to setData; when filled by tranListener, index 0 is the recent-view
	 * entry, which is why the title count subtracts one.
	 */
	private ArrayList<IntrList6Item> m_arrGrpData;	// 그룹 정보 데이터
	/**
	 * Screen number read in the constructor and compared with the STRING constants to pick which
	 * config keys are read and written.
	 */
	private String ScreenNo = "";
	
	public interface OnResultListener
	{
		void onResult(String value);
	}
	
	/**
	 * Must be set before any group button is tapped, because tabOnClick calls it without a null
	 * check.
	 */
	public OnResultListener m_oResultListener = null;
	
	public void setOnResultListener(OnResultListener listener)
    {
        this.m_oResultListener = listener;
    }
    
	// 관심 데이터 조회 6 : 편집
	public final String INTR_FORM_FILE = "tickerdata";
	/**
	 * Transaction id sent by requestIntrTotalEdit and matched in tranListener, whose rows are read
	 * from the INTR_OUTPUT block.
	 */
	private final String TR_INTR_TOTAL_EDIT = "HKCM113000C8";
	private final String INTR_OUTPUT = "OutBlock1";
	private final String INTR_OUTPUT_DATE = "DATE";				// 일자
	private final String INTR_OUTPUT_TRNM_HOUR = "TRNM_HOUR";	// 전송시간
	private final String INTR_OUTPUT_DATA_RANK = "DATA_RANK";	// 데이터 순위
	private final String INTR_OUTPUT_INTR_GRP_CODE = "INTER_GRP_CODE";	// 관심 그룹 코드
	private final String INTR_OUTPUT_INTR_GRP_NAME = "INTER_GRP_NAME";	// 관심 그룹 명
	private final String INTR_OUTPUT_ASK_CNT = "ASK_CNT";		// 조회 갯수
	private String FID_ETC_CD = "";
	private final String C8_READ = "00";
	
	// 관심 데이터 조회
	private DataManager m_oDataManager = null;
	
	
	private MVDataManager.OnReceiveTranCompleteListener tranListener = new MVDataManager.OnReceiveTranCompleteListener()
	{
		@Override
		public void onReceiveTranComplete(String tranID, int req)
		{
			TRACE.i("yjm", "onReceiveTranComplete - tranID : " + tranID);
			// Responses for other transaction ids are ignored. Both static lists are emptied and
			// refilled here: IntrDBManager's list gets only the server rows, while InterestView's
			// list also gets the recent entry at index 0.
			if (tranID.equals(TR_INTR_TOTAL_EDIT))
			{
				int nCount = m_oDataManager.GetDataCount(0, tranID, INTR_OUTPUT);
				TRACE.i("yjm", "nCount : " + nCount);
				if (IntrDBManager.arryGroupItem != null )
				{
					IntrDBManager.arryGroupItem.clear();
				}
				if (InterestView.recentArrGroupItem != null )
				{
					InterestView.recentArrGroupItem.clear();
				}
				
				// 0 위치 (최근조회) 데이터 추가
				IntrList6Item itemRecent = new IntrList6Item("", "", "", "HO", "최근조회", "");
				// Fixed recent-view entry with group code HO; getPosIntr falls back to index 0
				// when no saved code matches, so this entry is then the highlighted one.
				InterestView.recentArrGroupItem.add(0, itemRecent);
				
				// Each output row i becomes one item with six fields, and the same object is added
				// to both lists.
				for ( int i=0; i<nCount; i++ )
				{
					String mDate = m_oDataManager.GetDataValue(0, tranID, INTR_OUTPUT, INTR_OUTPUT_DATE, i);
					String mTrnmHour = m_oDataManager.GetDataValue(0, tranID, INTR_OUTPUT, INTR_OUTPUT_TRNM_HOUR, i);
					String mDataRank = m_oDataManager.GetDataValue(0, tranID, INTR_OUTPUT, INTR_OUTPUT_DATA_RANK, i);
					String mInterGrpCode = m_oDataManager.GetDataValue(0, tranID, INTR_OUTPUT, INTR_OUTPUT_INTR_GRP_CODE, i);
					String mInterGrpName = m_oDataManager.GetDataValue(0, tranID, INTR_OUTPUT, INTR_OUTPUT_INTR_GRP_NAME, i);
					String mAskCnt = m_oDataManager.GetDataValue(0, tranID, INTR_OUTPUT, INTR_OUTPUT_ASK_CNT, i);
					
					IntrList6Item item = new IntrList6Item(mDate, mTrnmHour, mDataRank, mInterGrpCode, mInterGrpName, mAskCnt);
					IntrDBManager.arryGroupItem.add(item);
					InterestView.recentArrGroupItem.add(item);
				}
				// setData copies the list and recomputes pageCount, which the dot loop below
				// depends on.
				setData(InterestView.recentArrGroupItem);
				
				// 페이지 하단 dot
				if ( pointFrame != null )
				{
					// An existing dot row is cleared and reused, so it stays attached where
					// showPopup placed it; a new row is made only when none exists, and this code
					// does not add that new row to any view.
					pointFrame.removeAllViews();
				}
				if ( pointFrame == null )
				{
					pointFrame = new LinearLayout(mContext);
				}
				pointFrame.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = Util.calcResize(5, 1);
				for (int i=0; i<pageCount; i++)
				{
					ImageView image = new ImageView(mContext);
					image.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_pager_n"));
					pointFrame.addView(image, params);
				}
				
				// With no pages there is no child 0, so no dot is highlighted.
				if ( pointFrame.getChildAt(0) != null )
				{
					pointFrame.getChildAt(0).setBackgroundDrawable(ResourceManager.getSingleImage("bullet_pager_o"));	// 최초 선택상태 이미지 표시
				}
				
				pointFrame.invalidate();
				
				// 타이틀 갯수 변경
				int nTotalCount = m_arrGrpData.size() - 1;	// -1 : 최근조회 제외
				// Example: the recent entry plus 7 groups gives a size of 8 and a title count of
				// 7.
				menuTitle.setText("그룹 전체보기 (" + nTotalCount + "/10)");
			}
		}
	};
	
	/**
	 * Builds the fixed container pair and sets it as the popup content; the constructor calls it
	 * once, before any content views exist.
	 */
	public void initDialog(Context ctx)
	{
		tabLayout = new FrameLayout(ctx);
		contentLayout = new FrameLayout(ctx);
		tabLayout.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		
		setContentView(tabLayout);
	}
	
	/**
	 * Adds the header, pager and dot views to contentLayout at width × height, then shows the
	 * popup below pView, shifted up by a scaled 55. Each call adds another set of these three
	 * views.
	 */
	public void showPopup(View pView, int width, int height)
	{
		int yOffset = Util.calcResize(-55, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		contentLayout.setLayoutParams(params);
		contentLayout.addView(makeMenuView());
		contentLayout.addView(makeGrpView());
		
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		params2.bottomMargin = Util.calcResize(6, 0);
		params2.leftMargin = Util.calcResize(3, 1);
		contentLayout.addView(makePointView(), params2);
		
		update(0, 0, width, height);
		showAsDropDown(pView, 0, yOffset);
	}
	
	public void setData(ArrayList<IntrList6Item> arrData)
	{
		// Null input leaves the current pages and pageCount untouched.
		if (arrData == null)
		{
			return;
		}
		
		if (m_arrGrpData != null)
		{
			m_arrGrpData.clear();
			m_arrGrpData = null;
		}
		// A new list is kept, so later adds or removes on arrData do not change the pages.
		m_arrGrpData = new ArrayList<IntrList6Item>(arrData);
		
		// 페이지 갯수 확인
		pageCount = arrData.size() / 12;
		// pageCount is the size divided by 12, rounded up: 25 items give 25/12 = 2 with remainder
		// 1, so 3 pages; 24 items give exactly 2; an empty list gives 0.
		pageCount = (arrData.size() % 12 > 0) ? (pageCount += 1) : pageCount;
		TRACE.i("yjm", "pageCount : " + pageCount);
		TRACE.i("yjm", "item cnt : " + m_arrGrpData.size());
		
		if (m_tabPagerView != null)
		{
			m_tabPagerView.clear();
			m_tabPagerView = null;
		}
		
		// Empty pages are created up front so that rows can be added by page index.
		m_tabPagerView = new ArrayList<LinearLayout>();
		for (int i=0; i<pageCount; i++)
		{
			LinearLayout mTabPagerView = new LinearLayout(mContext);
			mTabPagerView.setOrientation(LinearLayout.VERTICAL);
			m_tabPagerView.add(mTabPagerView);
		}
		
		int nRowBtnCnt = 0;	// 현재 줄의 버튼 수
		int nPageIdx = 0;	// 현재 페이지 인덱스
		int nPageItemCnt = 0;	// 현재 페이지의 항목 수
		
		// 슬라이딩 페이지 : (120 * 4) 갯수 만큼씩 나눠서 draw
		LinearLayout llRow = new LinearLayout(mContext);
		llRow.setOrientation(LinearLayout.HORIZONTAL);
		
		// Each button is a scaled 120 by 53; a spacer of scaled width 12 follows each one in the
		// row.
		LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(Util.calcResize(120, 1), Util.calcResize(53, 0));
		paramsBtn.gravity = Gravity.CENTER_VERTICAL;
		
		// Margins around each row inside its page.
		LinearLayout.LayoutParams paramsWrapper = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsWrapper.leftMargin = Util.calcResize(12, 1);
		paramsWrapper.rightMargin = Util.calcResize(12, 1);
		paramsWrapper.bottomMargin = Util.calcResize(12, 0);
		
		// Items fill rows of four. A full row is flushed to its page only when the next item
		// arrives, at the top of that item's iteration and before the page index moves, so the row
		// lands on the page its items belong to. Trace for item 12: the row holding items 8–11
		// goes to page 0, and item 12 starts a new row with nRowBtnCnt set to 1. Then nPageItemCnt
		// is 12 (>11), so nPageIdx becomes 1 and the count restarts at 1.
		for (int i=0; i<m_arrGrpData.size(); i++)
		{
			if ( nRowBtnCnt < 4) 
			{
				TextView mLabel = new TextView(mContext);
				mLabel.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_menu_n", false));
				mLabel.setTextColor(Color.parseColor("#444444"));
				mLabel.setTypeface(ResourceManager.getFont());
				mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
				
				// Names longer than 12 characters are cut to their first 12.
				if ( m_arrGrpData.get(i).txtNAME.length() > 12 )
				{
					mLabel.setText(m_arrGrpData.get(i).txtNAME.substring(0, 12));
				}
				else
				{
					mLabel.setText(m_arrGrpData.get(i).txtNAME);
				}
				mLabel.setIncludeFontPadding(false);
				mLabel.setGravity(Gravity.CENTER);
				// The item is stored as the tag; tabOnClick reads it back to learn which group was
				// tapped.
				mLabel.setTag(m_arrGrpData.get(i));
				mLabel.setOnClickListener(tabOnClick);
				
				// On the FF and FX screens, the button at getPosIntr of the saved group code gets
				// red text and the selected background; other screens highlight nothing.
				if ( ScreenNo.equals(STRING.FF_SCRNO) )	// 선물(국내)
				{
					if (i == getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""))) // 이전화면
					{
						mLabel.setTextColor(Color.parseColor("#d73931"));
						mLabel.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_menu_o", false));
					}
				}
				else if ( ScreenNo.equals(STRING.FX_SCRNO) )	// 선물(해외)
				{
					if (i == getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, ""))) // 이전화면
					{
						mLabel.setTextColor(Color.parseColor("#d73931"));
						mLabel.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_menu_o", false));
					}
				}
				
				llRow.addView(mLabel, paramsBtn);
				llRow.addView(new View(mContext), Util.calcResize(12, 1), ViewGroup.LayoutParams.MATCH_PARENT);
				
				nRowBtnCnt++;
			}
			else
			{
				// Flushes the full row to the current page before a new row is started for this
				// item.
				if (llRow.getChildCount() != 0)
				{
					TRACE.i("yjm", "pager뷰에 row add.");
					m_tabPagerView.get(nPageIdx).addView(llRow, paramsWrapper);
				}
				llRow = new LinearLayout(mContext);
				llRow.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView mLabel = new TextView(mContext);
				mLabel.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_menu_n", false));
				mLabel.setTextColor(Color.parseColor("#444444"));
				mLabel.setTypeface(ResourceManager.getFont());
				mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
				if ( m_arrGrpData.get(i).txtNAME.length() > 12 )
				{
					mLabel.setText(m_arrGrpData.get(i).txtNAME.substring(0, 12));
				}
				else
				{
					mLabel.setText(m_arrGrpData.get(i).txtNAME);
				}
				mLabel.setIncludeFontPadding(false);
				mLabel.setGravity(Gravity.CENTER);
				mLabel.setTag(m_arrGrpData.get(i));
				mLabel.setOnClickListener(tabOnClick);
				
				if ( ScreenNo.equals(STRING.FF_SCRNO) )	// 선물(국내)
				{
					if (i == getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""))) // 이전화면
					{
						mLabel.setTextColor(Color.parseColor("#d73931"));
						mLabel.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_menu_o", false));
					}
				}
				else if ( ScreenNo.equals(STRING.FX_SCRNO) )	// 선물(해외)
				{
					if (i == getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, ""))) // 이전화면
					{
						mLabel.setTextColor(Color.parseColor("#d73931"));
						mLabel.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_menu_o", false));
					}
				}
				
				llRow.addView(mLabel, paramsBtn);
				llRow.addView(new View(mContext), Util.calcResize(12, 1), ViewGroup.LayoutParams.MATCH_PARENT);
				
				// 카운트 리셋
				nRowBtnCnt = 1;
			}
			
			// 한 페이지(12개)가 차면 다음 페이지로
			if (nPageItemCnt > 11)
			{
				nPageIdx++; // 페이지 증가
				nPageItemCnt = 0; // 카운트 리셋
			}
			nPageItemCnt++;
		}
		
		// add left row
		if (llRow.getChildCount() > 0)
		{
			// The last row is never flushed inside the loop, so it is added here; with 13 items,
			// item 12 alone goes on page 1.
			m_tabPagerView.get(nPageIdx).addView(llRow, paramsWrapper);
		}
		
		// 갱신
		if ( pagerAdapter != null )
		{
			// getItemPosition returns POSITION_NONE, so this makes the pager drop its pages and
			// rebuild them from the new m_tabPagerView.
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds the header: a title with the group count, a close image at the top right that
	 * dismisses the popup, and a gray line one scaled unit high at top 54. m_arrGrpData must
	 * already be set, since its size is read here.
	 */
	public View makeMenuView()
	{
		FrameLayout mFrame = new FrameLayout(mContext);
		
		menuTitle = new TextView(mContext);
		menuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
		menuTitle.setTypeface(ResourceManager.getFont());
		menuTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		menuTitle.setSingleLine(true);
		menuTitle.setTextColor(Color.parseColor("#444444"));
		
		// 그룹 리스트 갯수 변경
		int nTotalCount = m_arrGrpData.size() - 1;	// -1 : 최근조회 제외
		menuTitle.setText("그룹 전체보기 (" + nTotalCount + "/10)");
		
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(Util.calcResize(300, 1), Util.calcResize(50, 0), Gravity.LEFT|Gravity.TOP);
		params1.leftMargin = Util.calcResize(5, 1);
		mFrame.addView(menuTitle, params1);
		
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_more_up"));
		mFrame.addView(closeBtn, new FrameLayout.LayoutParams(Util.calcResize(50, 1), Util.calcResize(55, 0), Gravity.RIGHT|Gravity.TOP));
		
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (isShowing())
				{
					dismiss();
				}
			}
		});
		
		LinearLayout lineBox = new LinearLayout(mContext);
		lineBox.setBackgroundColor(Color.parseColor("#666666"));
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(Util.calcResize(540, 1), Util.calcResize(1, 0), Gravity.TOP);
		params2.setMargins(0, Util.calcResize(54, 0), 0, 0);	// left, top, right, bottom
		mFrame.addView(lineBox, params2);
		
		return mFrame;
	}
	
	/**
	 * Creates the pager and its adapter 71 scaled units down, below the header. The adapter reads
	 * pageCount and m_tabPagerView when the pager asks, so a later setData shows up through
	 * notifyDataSetChanged.
	 */
	public View makeGrpView()
	{
		FrameLayout mFrame = new FrameLayout(mContext);
		
		// 슬라이딩 페이지
		ViewPager mPager = new ViewPager(mContext);
		pagerAdapter = new PagerAdapterClass(mContext);
		mPager.setAdapter(pagerAdapter);
		
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(300, 0), Gravity.LEFT|Gravity.TOP);
		params1.topMargin = Util.calcResize(71, 0);
		mFrame.addView(mPager, params1);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int newPosition)
			{
				// Expects pointFrame to have a child for both the old and the new position, that
				// is, one dot per page.
				pointFrame.getChildAt(mPrevPosition).setBackgroundDrawable(ResourceManager.getSingleImage("bullet_pager_n"));
				pointFrame.getChildAt(newPosition).setBackgroundDrawable(ResourceManager.getSingleImage("bullet_pager_o"));
				mPrevPosition = newPosition;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		return mFrame;
	}
	
	/**
	 * Builds the dot row from the current pageCount with the first dot highlighted, and stores it
	 * in pointFrame, which tranListener later reuses.
	 */
	public View makePointView()
	{
		pointFrame = new LinearLayout(mContext);
		pointFrame.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.calcResize(5, 1);
		for (int i=0; i<pageCount; i++)
		{
			ImageView image = new ImageView(mContext);
			image.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_pager_n"));
			pointFrame.addView(image, params);
		}
		
		if ( pointFrame.getChildAt(0) != null )
		{
			pointFrame.getChildAt(0).setBackgroundDrawable(ResourceManager.getSingleImage("bullet_pager_o"));	// 최초 선택상태 이미지 표시
		}
		
		return pointFrame;
	}
	
	View.OnClickListener tabOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Views without an IntrList6Item tag are ignored.
			if (v.getTag() instanceof IntrList6Item)
			{
				IntrList6Item item = (IntrList6Item)v.getTag();
				TRACE.i("yjm", "item.NAME : " + item.txtNAME);
				TRACE.i("yjm", "item.CODE : " + item.txtCODE);
				// The group's code, rank and name are saved under the current screen's keys, and
				// setData reads the code back through getPosIntr to highlight it next time. On
				// other screens nothing is saved.
				if (ScreenNo.equals(STRING.FF_SCRNO))
				{
					ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, item.txtCODE);		// 관심 그룹코드 저장
					ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_RANK, item.txtRANK);		// 관심 그룹순위 저장
					ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_NAME, item.txtNAME);		// 관심 그룹명 저장
				}
				else if (ScreenNo.equals(STRING.FX_SCRNO))
				{
					ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_GROUP, item.txtCODE);		// 관심 그룹코드 저장
					ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_RANK, item.txtRANK);		// 관심 그룹순위 저장
					ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_NAME, item.txtNAME);		// 관심 그룹명 저장
				}
				
				// The code is reported before the popup is dismissed.
				m_oResultListener.onResult(item.txtCODE);
				if (isShowing())
				{
					dismiss();
				}
			}
		}
	};
	
	
	/**
	 * Reads the screen number through the SmartBaseActivity instance, builds the containers, and
	 * enables outside touch and focus with the list background.
	 */
	public TabmenuCombo(Context context)
	{
		mContext = context;
		activity = SmartBaseActivity.getInstance();
		ScreenNo = activity.getMainView().getViewManager().getMainFormManager().getScreenNo();
		initDialog(context);
		
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(ResourceManager.getSingleNineImage(m_StrPopupListBgImg));
	}
	
	public void requestIntrTotalEdit(String FID_CODE)
	{
		TRACE.i("yjm", "[requestIntrTotalEdit] FID_CODE : " + FID_CODE);
		// The data manager is created and the listener registered on the first call only; later
		// calls reuse them.
		if (m_oDataManager == null)
		{
			Activity mActivity = Util.getMainActivity();
			m_oDataManager = FormFactory.getDataManager(mActivity, INTR_FORM_FILE);
			m_oDataManager.setOnReceiveTranCompleteListener(tranListener);
		}
		
		// Input block values: TYPE is 1 and FID_ETC_CLS_CODE is the argument.
		m_oDataManager.SetDataValue(0, TR_INTR_TOTAL_EDIT, "InBlock1", "TYPE", 0, "1");
		m_oDataManager.SetDataValue(0, TR_INTR_TOTAL_EDIT, "InBlock1", "FID_ETC_CLS_CODE", 0, FID_CODE);
		
		// user_id 세팅
		String userID = SessionInfo.getUserID();
		// The request is sent only when the session user id is not empty; otherwise nothing is
		// sent and tranListener is not called.
		if (!userID.equals("") && !userID.equals(null))
		{
			m_oDataManager.SetDataValue(0, TR_INTR_TOTAL_EDIT, "InBlock1", "USER_ID", 0, userID);
			m_oDataManager.RequestTranData(TR_INTR_TOTAL_EDIT);
		}
	}
	
	
	/**
	 * Searches InterestView.recentArrGroupItem rather than m_arrGrpData, so the index matches the
	 * buttons only when setData was given that list. Example: codes [HO, A, B, A] with posstr A
	 * give 3.
	 */
	public int getPosIntr(String posstr)
	{
		// 그룹코드가 일치하는 마지막 위치, 없으면 0
		int pos = 0;
		for(int i = 0 ; i < InterestView.recentArrGroupItem.size() ; i++)
		{
			if(InterestView.recentArrGroupItem.get(i).txtCODE.equals(posstr))
			{
				pos = i;
			}
		}
		
		return pos;
	}
	
	/**
	 * Screen numbers that select the FF or FX config keys.
	 */
	private interface STRING
	{
		String FF_SCRNO = "1110";
		String FX_SCRNO = "2110";
	}
	
	
	/**
	 * Serves the prebuilt page layouts from m_tabPagerView instead of inflating new views.
	 */
	private class PagerAdapterClass extends PagerAdapter
	{
		private LayoutInflater mInflater;
		
		public PagerAdapterClass(Context c)
		{
			super();
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public Object instantiateItem(ViewGroup pager, int position)
		{
			TRACE.i("yjm", "PagerAdapterClass, pos : " + position);
			
			// position is below getCount's pageCount, so m_tabPagerView has a page at that index.
			LinearLayout mPagerFrame = m_tabPagerView.get(position);
			pager.addView(mPagerFrame);
			
			return mPagerFrame;
		}
		
		@Override
		public int getCount()
		{
			return pageCount;
		}
		
		/**
		 * Removes the page from the pager; it stays in m_tabPagerView for reuse.
		 */
		@Override
		public void destroyItem(View pager, int position, Object view)
		{
			((ViewPager)pager).removeView((View)view);
		}
		
		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}
		
		@Override
		public boolean isViewFromObject(View pager, Object obj)
		{
			// Each page is its own key object, so an identity compare matches view and key.
			return pager == obj;
		}
	}
}
