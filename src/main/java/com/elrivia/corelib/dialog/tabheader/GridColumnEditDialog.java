/*
 * Builds a popup where the user reorders grid columns by dragging and switches each one shown or
 * hidden, with the leading fixed columns listed separately and not editable. setData splits an
 * incoming GridColumnItemList into fixedColumns and the editable columnList; initLayout then
 * builds the views from those two lists, so it must run after setData. GridFixedColumnAdapter
 * renders the fixed rows and GridColumnEditAdapter renders the editable rows, writing check
 * toggles straight into the shared GridColumnItem objects. Drops call changeOrder on columnList.
 * getData joins both lists back into one result.
 */
package com.elrivia.corelib.dialog.tabheader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.corelib.control.grid.GridDataCell;
import com.elrivia.corelib.control.grid.GridInfoCell;
import com.elrivia.corelib.control.grid.GridInfoStateComp;
import com.elrivia.corelib.dialog.CommonBasePopup;
import com.elrivia.corelib.net.util.ZipInt;
import com.elrivia.corelib.shared.data.OpenSSOInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 그리드 컬럼 편집 팝업
 * 컬럼이동,컬럼on/off을 지원한다
 */
public class GridColumnEditDialog extends CommonBasePopup
{
	public DragNDropListView dragListView; // 사용자가 실제로 보는 리스트뷰
	/**
	 * Screen (raw) coordinates of the last ACTION_DOWN on any row's drag handle, shared by all
	 * rows; the long-click listener reads them to start the drag from where the finger went down.
	 */
	public int touchRawX; // drag시작 x좌표
	public int touchRawY; // drag시작 y좌표
	public ListView fixedListView; // 고정컬럼 리스트뷰
	/**
	 * Left padding of each editable row's content area, computed once when the dialog is created.
	 */
	private final int dialogPadding = Util.calcMainResize(18, 1);

	public BaseAdapter editAdapter;
	public BaseAdapter fixedAdapter;
	public TextView visibleCountText; // 보이는 컬럼 카운트 텍스트

	/**
	 * Holds only the editable (non-fixed) columns while the popup is open; list positions here are
	 * the positions the drag list and drop callbacks use.
	 */
	public GridColumnItemList columnList;
	/**
	 * Leading columns copied out by setData; they are shown read-only and put back in front by
	 * getData.
	 */
	public ArrayList<GridColumnItem> fixedColumns;

	/**
	 * When set, replaces the default dismiss on the OK button, so a custom listener must dismiss
	 * the dialog itself if it should close.
	 */
	private View.OnClickListener okClickListener = null;
	private View.OnClickListener cancelClickListener = null;

	public LinearLayout scrollIndicator; // dragListView를 더 스크롤할 수 있음을 표시하는 뷰

	/**
	* 
	* 팝업 기본정보 초기화후 화면 셋팅
	*/
	public void initLayout()
	{
		// Reads columnList and fixedColumns sizes, so it gives an empty editor unless setData has
		// filled them first.
		LinearLayout mainLay = new LinearLayout(context);
		mainLay.setOrientation(LinearLayout.VERTICAL);
		mainLay.setBackgroundColor(Color.parseColor(OpenSSOInfo.decodeString("")));

		LinearLayout countLay = new LinearLayout(context);
		countLay.setOrientation(LinearLayout.HORIZONTAL);

		visibleCountText = new TextView(context);
		visibleCountText.setBackgroundColor(0xffffffff);
		visibleCountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		visibleCountText.setTypeface(ResourceManager.getFont());
		visibleCountText.setTextColor(ResourceManager.getColor(61)); // 카운트
		// 글자
		visibleCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-6));
		visibleCountText.setPadding(Util.calcMainResize(18, 1), 0, 0, 0);
		// Counts shown items in columnList only, so fixed columns never add to this number.
		visibleCountText.setText(String.valueOf(columnList.getVisibleItemCount()));
		countLay.addView(visibleCountText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		TextView showTxt = new TextView(context);
		showTxt.setBackgroundColor(0xffffffff);
		showTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		showTxt.setTypeface(ResourceManager.getFont());
		showTxt.setTextColor(ResourceManager.getColor(48)); // 보이는 컬럼
		// 텍스트
		showTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-6));
		showTxt.setText(GridInfoStateComp.decodeString(""));
		countLay.addView(showTxt, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mainLay.addView(countLay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.calcResize(40, 0)));

		View bdrlineView1 = new View(context);
		bdrlineView1.setBackgroundColor(ResourceManager.getColor(17));
		mainLay.addView(bdrlineView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

		// The fixed-column list and its adapter are created only when fixed columns exist;
		// otherwise fixedListView and fixedAdapter stay null.
		if (fixedColumns.size() > 0)
		{
			fixedListView = new ListView(context);
			fixedListView.setCacheColorHint(0);
			fixedListView.setDivider(new ColorDrawable(ResourceManager.getColor(17)));
			fixedListView.setDividerHeight(1);
			fixedAdapter = new GridFixedColumnAdapter();
			fixedListView.setAdapter((GridFixedColumnAdapter) fixedAdapter);
			// Height is the number of fixed columns times the same per-row height the fixed
			// ViewHolder uses, so this list grows with the fixed column count.
			mainLay.addView(fixedListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fixedColumns.size() * Util.calcResize(30, 0)));

			View bdrlineView0 = new View(context);
			bdrlineView0.setBackgroundColor(ResourceManager.getColor(17));
			mainLay.addView(bdrlineView0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// 드래그앤드롭리스트 생성
		dragListView = new DragNDropListView(context, null);
		dragListView.setCacheColorHint(0);
		dragListView.setDivider(new ColorDrawable(ResourceManager.getColor(17)));
		dragListView.setDividerHeight(1);
		editAdapter = new GridColumnEditAdapter();
		dragListView.setAdapter((GridColumnEditAdapter) editAdapter);

		dragListView.setDragListener(new DragNDropListView.DragListener()
		{
			@Override
			public void drag(int from, int to)
			{

			}
		});
		dragListView.setDropListener(new DragNDropListView.DropListener()
		{
			@Override
			public void drop(int from, int to)
			{
				// from and to are positions in columnList, because the drag list excludes the
				// fixed columns; the adapter is refreshed so rows rebind to the new order.
				columnList.changeOrder(from, to);
				editAdapter.notifyDataSetChanged();
			}
		});
		dragListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// scrollIndicator is public and only used if a caller assigns it; until then the
				// scroll callback does nothing.
				if (scrollIndicator != null)
				{
					// 끝까지 스크롤 되었다면 스크롤보기 토글을 보이지 않게한다.
					if (firstVisibleItem + visibleItemCount == totalItemCount)
					{
						scrollIndicator.setVisibility(View.INVISIBLE);
					}
					else
					{
						scrollIndicator.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// 컬럼 아이템갯수가 기본 행 갯수보다 많다면
		// 리스트뷰 세로 사이즈를 고정한다.
		int idx = -2;
		// titleFontSize is set to 7 by the constructors and serves here as a row limit: with more
		// than 7 columns the list gets a fixed height of 7 * titleBarHeight and scrolls; otherwise
		// idx stays -2, which is LayoutParams.WRAP_CONTENT.
		if (columnList.getList().size() > titleFontSize)
		{
			idx = titleFontSize * titleBarHeight;
		}
		mainLay.addView(dragListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, idx, 1f));

		// 하단 확인취소 버튼
		View bdrlineView2 = new View(context);
		bdrlineView2.setBackgroundColor(ResourceManager.getColor(17));
		mainLay.addView(bdrlineView2, Util.calcResize(460, 1), Util.calcResize(1, 0));

		LinearLayout.LayoutParams btnLayParam = new LinearLayout.LayoutParams(Util.calcResize(460, 1), Util.calcMainResize(84, 0));
		btnLayParam.gravity = Gravity.CENTER;

		FrameLayout btnLay = new FrameLayout(context);

		FrameLayout.LayoutParams okBtnParam = new FrameLayout.LayoutParams(Util.calcResize(206, 1), Util.calcResize(60, 0), Gravity.TOP | Gravity.RIGHT);
		okBtnParam.rightMargin = Util.calcResize(18, 1);
		okBtnParam.topMargin = Util.calcResize(12, 0);

		TextView okBtn = new TextView(context);
		okBtn.setBackgroundDrawable(ResourceManager.getImage(OpenSSOInfo.decodeString("")));
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		okBtn.setTextColor(ResourceManager.getColor(16));
		okBtn.setTypeface(ResourceManager.getFont());
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setText(GridInfoStateComp.decodeString(""));

		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without a custom listener the OK button only dismisses; the edits are already in
				// the GridColumnItem objects and are read later through getData.
				if (okClickListener != null)
				{
					okClickListener.onClick(v);
				}
				else
				{
					dismiss();
				}
			}
		});

		FrameLayout.LayoutParams cancelBtnParam = new FrameLayout.LayoutParams(Util.calcResize(206, 1), Util.calcResize(60, 0), Gravity.TOP | Gravity.LEFT);
		cancelBtnParam.leftMargin = Util.calcResize(18, 1);
		cancelBtnParam.topMargin = Util.calcResize(12, 0);

		TextView cancelBtn = new TextView(context);
		cancelBtn.setBackgroundDrawable(ResourceManager.getImage(OpenSSOInfo.decodeString("")));
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		cancelBtn.setTextColor(ResourceManager.getColor(193));
		cancelBtn.setTypeface(ResourceManager.getFont());
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setText(GridInfoStateComp.decodeString(""));

		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same rule as OK: a custom cancel listener takes over from the default dismiss.
				if (cancelClickListener != null)
				{
					cancelClickListener.onClick(v);
				}
				else
				{
					dismiss();
				}
			}
		});

		btnLay.addView(cancelBtn, cancelBtnParam);
		btnLay.addView(okBtn, okBtnParam);

		btnLay.setBackgroundDrawable(ResourceManager.getImage(OpenSSOInfo.decodeString("")));

		mainLay.addView(btnLay, btnLayParam);

		setContentView(mainLay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public GridColumnEditDialog(Context context, String title)
	{
		super(context);
		// Row limit read by initLayout to decide when the drag list stops wrapping its content.
		titleFontSize = 7;
		// A null or empty title falls back to a default title string.
		if (title == null || title.equals(""))
		{
			setTitle(OpenSSOInfo.decodeString(""));
		}
		else
		{
			setTitle(title);
		}

		// Touching outside the popup does not close it, so it closes only through the buttons or
		// the back key.
		setCanceledOnTouchOutside(false);
		columnList = new GridColumnItemList();
		fixedColumns = new ArrayList<GridColumnItem>();
	}

	public GridColumnEditDialog(Context context)
	{
		super(context);
		titleFontSize = 7;
		setTitle(GridInfoStateComp.decodeString(""));

		setCanceledOnTouchOutside(false);
		columnList = new GridColumnItemList();
		fixedColumns = new ArrayList<GridColumnItem>();
	}

	/**
	 * 편집팝업 최초 진입시 셋팅할 데이터
	 */
	public void setData(GridColumnItemList list)
	{
		GridColumnItem data;
		// The first getFixedColumnIndex() items count as fixed; e.g. 5 items with a fixed count of
		// 2 put items 0 and 1 in fixedColumns and items 2, 3 and 4 in columnList.
		int nFixedCnt = list.getFixedColumnIndex();
		for ( int i = 0; i < nFixedCnt; i++ )
		{
			data = list.getList().get(i);
			fixedColumns.add(data);
		}

		// Items are appended, not replaced, so each further setData call adds to what the lists
		// already hold.
		for ( int i = list.getFixedColumnIndex(); i < list.getList().size(); i++ )
		{
			data = list.getList().get(i);
			columnList.getList().add(data);
		}

		// The fixed count is kept on columnList so the list returned by getData still says how
		// many leading items are fixed.
		columnList.setFixedColumnIndex(list.getFixedColumnIndex());
	}

	/**
	 * 컬럼 이동및 보여주기 on/off 후 데이터취득
	 */
	public GridColumnItemList getData()
	{
		// Fixed columns go first in their original order, then the editable ones in their edited
		// order; e.g. fixed [A,B] and edited [E,C,D] give [A,B,E,C,D].
		ArrayList<GridColumnItem> arr = new ArrayList<GridColumnEditDialog.GridColumnItem>();
		arr.addAll(fixedColumns);
		for ( int i = 0; i < columnList.getList().size(); i++ )
		{
			GridColumnItem data = columnList.getList().get(i);
			arr.add(data);
		}
		// columnList's backing list is replaced with the combined one, so after this call
		// columnList itself also contains the fixed columns.
		columnList.setList(arr);
		return columnList;
	}

	/**
	* 
	* ok버튼 클릭 이벤트 커스터마이징 함수
	*/
	public void setOnOkClickLlistener(View.OnClickListener listener)
	{
		okClickListener = listener;
	}

	/**
	* 
	* cancel버튼 클릭 이벤트 커스터마이징 함수
	*/
	public void setOnCancelClickLlistener(View.OnClickListener listener)
	{
		cancelClickListener = listener;
	}

	/**
	 * 컬럼 리스트 VO
	 */
	public static class GridColumnItemList implements Serializable
	{
		public ArrayList<GridColumnItem> m_arrItemList; // 컬럼리스트VO 아이템리스트
		public int m_nFixedColumn; // 고정컬럼 갯수

		/**
		 * 컬럼 리스트 VO 정보값 생성자 ( 고정컬럼갯수 포함 )
		 */
		public GridColumnItemList(ArrayList<GridColumnItem> arrList, int fixedColumn)
		{
			// Keeps the given list itself as the backing list and records how many leading items
			// are fixed.
			super();
			m_nFixedColumn = fixedColumn;
			m_arrItemList = arrList;
		}

		/**
		 * 컬럼 리스트 VO 정보값 생성자
		 */
		public GridColumnItemList(ArrayList<GridColumnItem> arrList)
		{
			// The fixed count keeps its default of 0.
			super();
			m_arrItemList = arrList;
		}

		/**
		 * 컬럼 리스트 VO 기본값 생성자
		 */
		public GridColumnItemList()
		{
			super();
			m_arrItemList = new ArrayList<GridColumnEditDialog.GridColumnItem>();
		}

		/**
		 * params string[] strColumns 컬럼명리스트값이 현재 컬럼리스트와 매칭되는지 확인
		 * 
		 * @return boolean 매칭 여부
		 */
		public boolean isValid(String[] strColumns)
		{
			// Sizes must match first; the titles are then compared by column index, not by list
			// position, so a reordered list still matches the same title array.
			if (strColumns.length != m_arrItemList.size())
				return false;
			for ( int i = 0; i < strColumns.length; i++ )
			{
				// Every index from 0 to length-1 must belong to some item, since getByIdx returns
				// null for an index no item has and its title is read without a check.
				if (!getByIdx(i).m_strTitle.equals(strColumns[i]))
				{
					return false;
				}
			}
			return true;
		}

		/**
		 * params int 컬럼인덱스 m_columnIdx가 nIdx인 아이템을 찾아서 GridColumnItem 타입 으로 반환
		 * 
		 * @return GridColumnItem 해당 컬럼 아이템 VO, 없으면 null
		 */
		public GridColumnItem getByIdx(int nIdx)
		{
			// Linear search on m_columnIdx; the first item with a matching index wins.
			for ( int i = 0; i < m_arrItemList.size(); i++ )
			{
				if (nIdx == m_arrItemList.get(i).m_columnIdx)
				{
					return m_arrItemList.get(i);
				}
			}
			return null;
		}

		/**
		 * params int 리스트 위치 nIdx에 있는 아이템의 컬럼인덱스를 반환
		 * 
		 * @return int 컬럼인덱스
		 */
		public int getColumnIdx(int nIdx)
		{
			// nIdx is a list position and must be in range, or ArrayList throws.
			return m_arrItemList.get(nIdx).m_columnIdx;
		}

		/**
		 * params int 컬럼 위치 from에 있는 컬럼아이템을 to위치로 이동시킨다.(순서 변경)
		 */
		public void changeOrder(int from, int to)
		{
			try
			{
				// Remove then insert at the target; e.g. [A,B,C,D] with from 0 and to 2 becomes
				// [B,C,D] and then [B,C,A,D]. An index error is caught and printed rather than
				// thrown to the drop listener.
				GridColumnItem fromItem = m_arrItemList.get(from);
				m_arrItemList.remove(from);
				m_arrItemList.add(to, fromItem);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * @return int 컬럼 아이템중 isShow가 true인 아이템의 갯수 반환
		 */
		public int getVisibleItemCount()
		{
			// Counts items whose m_isShow is true; the edit adapter relies on this to stop the
			// last shown column from being hidden.
			int cnt = 0;
			for ( int i = 0; i < m_arrItemList.size(); i++ )
			{
				if (m_arrItemList.get(i).m_isShow)
				{
					cnt++;
				}
			}
			return cnt;
		}

		/**
		 * params int 순서 pos를 입력하면 isShow가 true인 컬럼 아이텀들의 리스트 순서에 따라 pos 순서의 아이템을 반환
		 * 
		 * @return GridColumnItem 컬럼 아이템의 순서상 위치값
		 */
		public GridColumnItem getVisibleItem(int nPos)
		{
			// offSet counts shown items passed so far; e.g. shown flags [T,F,T,T] with nPos 1 skip
			// item 0 (offSet becomes 1), skip hidden item 1 and return item 2. A negative nPos or
			// one at or beyond the shown count returns null.
			int offSet = 0;
			for ( int i = 0; i < m_arrItemList.size(); i++ )
			{
				if (m_arrItemList.get(i).m_isShow)
				{
					if (nPos == offSet)
					{
						return m_arrItemList.get(i);
					}
					else
					{
						offSet++;
					}
				}
			}
			return null;
		}

		public void setList(ArrayList<GridColumnItem> list)
		{
			m_arrItemList = list;
		}

		public ArrayList<GridColumnItem> getList()
		{
			return m_arrItemList;
		}

		public void setFixedColumnIndex(int nCnt)
		{
			m_nFixedColumn = nCnt;
		}

		public int getFixedColumnIndex()
		{
			return m_nFixedColumn;
		}
	}

	/**
	 * 컬럼 아이템 VO
	 */
	public static class GridColumnItem implements Serializable
	{
		/**
		 * Show flag toggled in place by the edit adapter, so the caller's item objects change
		 * directly.
		 */
		public boolean m_isShow;
		public String m_strTitle;
		public int m_columnIdx;
		/**
		 * Left null by the no-argument constructor; the edit adapter calls equals on it, so such
		 * items need it set before they are displayed.
		 */
		public String m_strSub;

		/**
		 * 컬럼 아이템 VO 기본 생성자
		 */
		public GridColumnItem()
		{
			super();
		}

		/**
		 * 컬럼 아이템 VO 생성자
		 */
		public GridColumnItem(boolean isShow, String strTitle, int columnIdx)
		{
			super();
			this.m_isShow = isShow;
			this.m_strTitle = strTitle;
			this.m_columnIdx = columnIdx;
			this.m_strSub = "";
		}

		/**
		 * 컬럼 아이템 VO 생성자 서브타이틀값 포함
		 */
		public GridColumnItem(boolean isShow, String strTitle, int columnIdx, String strSub)
		{
			super();
			this.m_isShow = isShow;
			this.m_strTitle = strTitle;
			this.m_columnIdx = columnIdx;
			this.m_strSub = strSub;
		}
	}

	/**
	 * 고정컬럼 뷰어 어댑터
	 */
	public class GridFixedColumnAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			// A null list is treated as empty.
			if (fixedColumns == null)
			{
				return 0;
			}
			else
			{
				return fixedColumns.size();
			}
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself rather than the column item; rows read fixedColumns
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder(context);
			}
			else
			{
				holder = (ViewHolder) convertView;
			}
			// Rows are reused, so the tag and text are set again on every bind.
			holder.setTag(position);
			// Setting a listener makes the row clickable, so a tap on a fixed row is taken by this
			// handler, which does nothing.
			holder.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

				}
			});
			holder.setText(fixedColumns.get(position).m_strTitle);
			holder.setBackgroundColor(ResourceManager.getColor(247));
			return holder;
		}

		class ViewHolder extends TextView
		{
			public ViewHolder(Context context)
			{
				super(context);
				this.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				this.setTypeface(ResourceManager.getFont());
				this.setTextColor(ResourceManager.getColor(65));
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				this.setPadding(Util.calcMainResize(18, 1), 0, 0, 0);
				this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.calcResize(30, 0)));
			}
		}

	}

	/**
	 * 컬럼 이동및 보기설정을 실제로 유저 동작에 따라 값을 지정해주는 컬럼 편집 어댑터
	 */
	public class GridColumnEditAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			if (columnList == null)
			{
				return 0;
			}
			else
			{
				return columnList.getList().size();
			}
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder(context);
			}
			else
			{
				holder = (ViewHolder) convertView;
			}

			// The first child of the row is the content layout built in ViewHolder, with the check
			// box as its first child.
			final LinearLayout contentLay = (LinearLayout) holder.getChildAt(0);
			contentLay.setTag(position);
			contentLay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is read from the tag at click time, not captured, so a reused
					// row toggles the item it currently shows.
					int pos = (Integer) contentLay.getTag();
					CheckBox chk = (CheckBox) contentLay.getChildAt(0);
					if (chk.isChecked())
					{
						// visible컬럼이 1개일경우 더이상 컬럼 visible on/off를 막는다.
						if (columnList.getVisibleItemCount() == 1)
						{
							// Refuses to hide the only shown editable column, so at least one
							// editable column always stays visible.
							Toast.makeText(context, GridDataCell.decode(""), Toast.LENGTH_LONG).show();
							return;
						}
						chk.setChecked(false);
						columnList.getList().get(pos).m_isShow = false;
					}
					else
					{
						chk.setChecked(true);
						columnList.getList().get(pos).m_isShow = true;
					}
					// The count label is refreshed after every successful toggle.
					visibleCountText.setText(String.valueOf(columnList.getVisibleItemCount()));
				}
			});
			// 저장된 체크 컬럼 값 원복
			holder.checkBox.setChecked(columnList.getList().get(position).m_isShow);
			// 타이틀 텍스트 설정
			holder.titleView.setText(columnList.getList().get(position).m_strTitle);
			// 서브타이틀 텍스트 설정
			holder.subTitleView.setText(columnList.getList().get(position).m_strSub);
			// 서브타이틀값 유무에 따른 레이아웃 조정
			if (columnList.getList().get(position).m_strSub.equals(""))
			{
				// With no subtitle the title alone fills a 70-unit-tall area, centered, and the
				// subtitle view is removed from layout.
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
				holder.titleView.setPadding(Util.calcResize(12, 1), 0, Util.calcResize(12, 1), 0);
				holder.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				FrameLayout.LayoutParams titleLayParam = (FrameLayout.LayoutParams) holder.titleView.getLayoutParams();
				titleLayParam.height = Util.calcResize(70, 0);
				titleLayParam.gravity = Gravity.CENTER;
				holder.subTitleView.setVisibility(View.GONE);
			}
			else
			{
				// With a subtitle the row splits into two 35-unit halves: the title sits at the
				// top aligned to its bottom edge, and the subtitle sits at the bottom aligned to
				// its top edge.
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
				holder.titleView.setPadding(Util.calcResize(12, 1), 0, Util.calcResize(12, 1), 0);
				holder.titleView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				FrameLayout.LayoutParams titleLayParam = (FrameLayout.LayoutParams) holder.titleView.getLayoutParams();
				titleLayParam.height = Util.calcResize(35, 0);
				titleLayParam.gravity = Gravity.TOP;

				holder.subTitleView.setVisibility(View.VISIBLE);
				holder.subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-5));
				holder.subTitleView.setPadding(Util.calcResize(12, 1), Util.calcResize(5, 0), Util.calcResize(12, 1), 0);
				holder.subTitleView.setGravity(Gravity.LEFT | Gravity.TOP);

				FrameLayout.LayoutParams subTitleLayParam = (FrameLayout.LayoutParams) holder.subTitleView.getLayoutParams();
				subTitleLayParam.height = Util.calcResize(35, 0);
				subTitleLayParam.gravity = Gravity.BOTTOM;
			}

			// 각 아이템별 drag&drop 이벤트 처리
			holder.dragHandle.setTag(position);
			// The drag starts from the coordinates saved by the touch listener below, because
			// ACTION_DOWN always arrives before the long click fires.
			holder.dragHandle.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					// 긴 클릭 시 리스트 아이템 drag 시작
					dragListView.startDrag(v, touchRawX, touchRawY);
					return false;
				}
			});
			holder.dragHandle.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// 리스트뷰 dragging 시작 위치 좌표값 저장
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						// Raw screen coordinates are stored because the drag starts from the
						// finger's position on screen, not its position inside the handle.
						touchRawX = (int) event.getRawX();
						touchRawY = (int) event.getRawY();
					}
					// Returning false leaves the event unconsumed, so the button still detects the
					// long click.
					return false;
				}
			});

			return holder;
		}

		class ViewHolder extends LinearLayout
		{
			public CheckBox checkBox;
			public TextView titleView; // 컬럼 타이틀 텍스트
			public TextView subTitleView; // 서브 타이틀 텍스트
			public Button dragHandle; // 드래그앤드롭 핸들 버튼

			public ViewHolder(Context context)
			{
				super(context);
				setOrientation(LinearLayout.HORIZONTAL);
				setGravity(Gravity.CENTER);
				setBackgroundColor(ResourceManager.getColor(28));

				LinearLayout contentLay = new LinearLayout(context);
				contentLay.setOrientation(LinearLayout.HORIZONTAL);
				contentLay.setGravity(Gravity.CENTER);
				contentLay.setPadding(dialogPadding, 0, Util.calcResize(10, 1), 0);

				checkBox = new CheckBox(context);
				checkBox.setButtonDrawable(ResourceManager.getImage(GridInfoCell.decode("")));
				// The check box only displays the state; taps go to the enclosing content layout,
				// whose listener updates both the box and the item.
				checkBox.setClickable(false);

				titleView = new TextView(context);
				titleView.setGravity(Gravity.CENTER_VERTICAL);
				titleView.setTypeface(ResourceManager.getFont());
				titleView.setTextColor(ResourceManager.getColor(4));
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
				titleView.setPadding(Util.calcMainResize(5, 1), 0, Util.calcMainResize(5, 1), 0);

				subTitleView = new TextView(context);
				subTitleView.setGravity(Gravity.CENTER_VERTICAL);
				subTitleView.setTypeface(ResourceManager.getFont());
				subTitleView.setTextColor(ResourceManager.getColor(13));
				subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				subTitleView.setPadding(Util.calcMainResize(5, 1), 0, Util.calcMainResize(5, 1), 0);

				FrameLayout mainTitleLay = new FrameLayout(context);

				mainTitleLay.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
				mainTitleLay.addView(subTitleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

				dragHandle = new Button(context);
				dragHandle.setBackgroundDrawable(ResourceManager.getSingleImage(ZipInt.L("")));

				contentLay.addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				contentLay.addView(mainTitleLay, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
				// Content takes the remaining width through weight 1, leaving fixed room for the
				// square drag handle at the right.
				addView(contentLay, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.calcMainResize(70, 0), 1.0f));
				addView(dragHandle, new LinearLayout.LayoutParams(Util.calcResize(60, 1), Util.calcResize(60, 1)));
			}
		}
	}

}
