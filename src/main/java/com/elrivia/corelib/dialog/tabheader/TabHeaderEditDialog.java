/*
 * Builds a popup where the user reorders header items by dragging them and chooses which items are
 * shown. The dialog holds one TabHeaderItemList. setData copies the caller's items into it,
 * initLayout builds the drag list, the buttons and the adapter, and the adapter draws one row per
 * list entry. Row clicks flip m_isShow in place, and drops call changeOrder and refresh the
 * adapter, so getData returns the edited list. setData should run before initLayout, because the
 * list height is chosen from the item count when the layout is built.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridDataCell;
import com.elrivia.corelib.dialog.CommonBasePopup;
import com.elrivia.corelib.form.AniRotation;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 헤더 메뉴 편집용 Dialog.
 */
public class TabHeaderEditDialog extends CommonBasePopup {
	/**
	 * Created only in initLayout. The row drag handles call its startDrag, so a drag cannot start
	 * before initLayout has run.
	 */
	public DragNDropListView dragListView;
	public BaseAdapter adapter;
	/**
	 * Created empty by each constructor and filled by setData. Row clicks and drops edit it in
	 * place.
	 */
	public TabHeaderItemList itemList;
	public String headerTitle = "";
	private final int leftPadding = Util.calcMainResize(18, 1);
	/**
	 * When one of these is null, its button only dismisses the dialog. When it is set, the button
	 * calls it instead and does not dismiss on its own.
	 */
	private View.OnClickListener okClickListener = null, cancelClickListener = null;

	/**
	 * List position is the display order. m_headerIdx is a separate id that getByIdx and isValid
	 * match against.
	 */
	public static class TabHeaderItemList implements Serializable {
		public ArrayList<TabHeaderItem> m_arrItemList;

		public TabHeaderItemList() {
			super();

			m_arrItemList = new ArrayList<>();
		}

		public TabHeaderItemList(ArrayList<TabHeaderItem> list) {
			super();

			m_arrItemList = (list);
		}

		/**
		 * Matches strItems[i] against the item whose m_headerIdx is i, not the item at position i.
		 * For example, titles {A,B} pass in any list order as long as A has header index 0 and B
		 * has header index 1. If no item has a given index, getByIdx returns null and the title
		 * comparison throws a NullPointerException.
		 */
		public boolean isValid(String[] strItems) {
			if (strItems.length != m_arrItemList.size()) {
				return false;// 입력으로 들어온 아이템들의 갯수와 실제 아이템들의 갯수가 틀림
			}
			for (int i = 0; i < strItems.length; i++) {
				if (getByIdx(i).m_strTitle.equals(strItems[i]) == false) {
					return false;
				}
			}

			return true;
		}

		public int getVisibleItemCount() {
			int nCount = 0;
			for (int i = 0; i < m_arrItemList.size(); i++) {
				if (m_arrItemList.get(i).m_isShow == true) {
					nCount++;
				}
			}

			return nCount;
		}

		/**
		 * @return the list
		 */
		public ArrayList<TabHeaderItem> getList() {
			return m_arrItemList;
		}

		/**
		 * Linear search by m_headerIdx. If two items share an index, the first one in list order
		 * is returned, and null is returned when none match.
		 */
		public TabHeaderItem getByIdx(int idx) {
			for (int i = 0; i < m_arrItemList.size(); i++) {
				if (idx == m_arrItemList.get(i).m_headerIdx) {
					return m_arrItemList.get(i);
				}
			}

			return null;
		}

		/**
		 * Counts only shown items, in list order. For example, with flags {true,false,true},
		 * nVisibleIdx 1 returns the third item. Returns null when fewer items are shown.
		 */
		public TabHeaderItem getVisibleItem(int nVisibleIdx) {
			int nCount = 0;

			for (int i = 0; i < m_arrItemList.size(); i++) {
				if (m_arrItemList.get(i).m_isShow == true) {
					if (nVisibleIdx == nCount) {
						return m_arrItemList.get(i);
					}
					nCount++;
				}
			}

			return null;
		}

		/**
		 * @param list
		 *            the list to set
		 */
		public void setList(ArrayList<TabHeaderItem> list) {
			// Stores the given reference as is, so later changes through either reference affect
			// the same list.
			m_arrItemList = list;
		}

		/**
		 * The target index refers to the list after the removal. For example, moving 0 to 2 in
		 * [A,B,C] gives [B,C,A]. An out-of-range index is caught and printed rather than thrown to
		 * the caller.
		 */
		public void changeOrder(int from, int to) {
			try {
				TabHeaderItem item = m_arrItemList.get(from);

				m_arrItemList.remove(from);

				m_arrItemList.add(to, item);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 리스트의 index 값을 m_headerIdx 값으로 치환
		 *
		 * @param index
		 *            리스트의 실제 인덱스
		 * @return m_headerIdx 값
		 */
		public int getHeaderIdx(int index) {
			return m_arrItemList.get(index).m_headerIdx;
		}//getHeaderIdx
	}//class TabHeaderItemList

	public static class TabHeaderItem implements Serializable {
		public boolean m_isShow;//노출
		public String m_strTitle;//타이틀
		public int m_headerIdx;// index
		public String m_sType;//타입

		public TabHeaderItem() {
			super();

			// Nothing to do.
		}

		public TabHeaderItem(boolean isShow, String strTitle, int headerIdx, String sType) {
			super();

			m_isShow = isShow;
			m_strTitle = strTitle;
			m_headerIdx = headerIdx;
			m_sType = sType;
		}
	}//class TabHeaderItem

	/**
	 * An inner class, so it reads the dialog's itemList, dragListView and leftPadding directly.
	 * Adapter positions map one to one onto list indices.
	 */
	public class TabHeaderEditAdapter extends BaseAdapter {
		/**
		 * Serves as the row view itself. Its first child is the clickable area holding the
		 * checkbox and the title, and its second child is the drag handle. getView relies on this
		 * child order through getChildAt(0).
		 */
		class ViewHolder extends LinearLayout {
			public ImageView dragHandle;
			public CheckBox checkBox;
			public TextView titleView;

			public ViewHolder(Context context) {
				super(context);

				setOrientation(LinearLayout.HORIZONTAL);
				setGravity(Gravity.CENTER);
				setBackgroundColor(ResourceManager.getColor(28));

				LinearLayout layout	= new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(leftPadding, 0, 0, 0);

				checkBox = new CheckBox(context);
				checkBox.setButtonDrawable(ResourceManager.getImage(AniRotation.decodeString("")));
				// 체크 상태는 행의 클릭 리스너에서 변경함.
				checkBox.setClickable(false);

				titleView = new TextView(context);
				titleView.setGravity(Gravity.CENTER_VERTICAL);
				titleView.setTypeface(ResourceManager.getFont());
				titleView.setTextColor(ResourceManager.getColor(4));
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
				titleView.setPadding(Util.calcMainResize(12, 1), 0,
						Util.calcMainResize(12, 1), 0);

				dragHandle = new ImageView(context);
				dragHandle.setBackgroundDrawable(ResourceManager.getSingleImage(GridCell.decode("")));

				layout.addView(checkBox, new LinearLayout.LayoutParams(Util.calcResize(31, 1),
						Util.calcResize(31, 1)));
				layout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

				// Weight 1 lets the click area take all the width left beside the fixed-size drag
				// handle.
				addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.calcResize(70,
						0), 1));
				addView(dragHandle, new LinearLayout.LayoutParams(Util.calcResize(60, 1),
						Util.calcResize(60, 1)));
			}//ViewHolder
		}//class ViewHolder

		@Override
		public int getCount() {
			if (itemList == null) {
				return 0;
			}

			return itemList.getList().size();
		}//getCount

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the TabHeaderItem. Callers read itemList by
			// position instead.
			return position;
		}//getItem

		@Override
		public long getItemId(int position) {
			return position;
		}//getItemId

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A recycled convertView can be cast back safely only because this adapter returns
			// nothing but ViewHolder rows.
			if (convertView == null) {
				holder = new ViewHolder(getPopupContext());
			} else {
				holder = ((ViewHolder)convertView);
			}////

			LinearLayout linear = (LinearLayout)holder.getChildAt(0);
			// The position is kept as a tag and read back on each click, and the listener is
			// replaced on every bind. This way a recycled row acts on the position it currently
			// shows, not the one it was first built for.
			linear.setTag(position);

			linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (int)v.getTag();

					CheckBox chk = (CheckBox)(((LinearLayout)v).getChildAt(0));
					// Unchecking is refused only while exactly five items are visible. For
					// example, with five checked, tapping one shows the toast and leaves it
					// checked, while with three checked the tap unchecks it. Checking an item has
					// no limit here.
					if (chk.isChecked() == true) {
						if (itemList.getVisibleItemCount() == 5) {
							Toast toast = Toast.makeText(getHostContext(), PacketMemory.decode(
									""), Toast.LENGTH_LONG);
							toast.show();
						} else {
							chk.setChecked(false);
							// Updates both the checkbox and the model flag, so the row and
							// itemList agree without a full refresh.
							itemList.getList().get(index).m_isShow = false;
						}////
					} else {
						chk.setChecked(true);
						itemList.getList().get(index).m_isShow = true;
					}////
				}//onClick
			});

			// Checkbox and title are set again from the model on every bind, so a recycled row
			// never keeps the previous item's state.
			holder.checkBox.setChecked(itemList.getList().get(position).m_isShow);
			holder.titleView.setText(itemList.getList().get(position).m_strTitle);
			holder.dragHandle.setTag(position);
			holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the down event starts a drag, using raw screen coordinates. Other
					// actions return false and are not consumed here.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						dragListView.startDrag(v, (int)event.getRawX(), (int)event.getRawY());
						return true;
					}

					return false;
				}//onTouch
			});//setOnTouchListener -> dragHandle

			return holder;
		}//getView
	}//class TabHeaderEditAdapter

	/**
	 * Sets the row threshold to 8, while the other constructor uses 7. headerTitle is also placed
	 * in the caption that initLayout builds.
	 */
	public TabHeaderEditDialog(Context context, String title) {
		super(context);

		// Used in initLayout as a row count: both the threshold for fixing the list height and the
		// multiplier for it.
		titleFontSize = 8;
		headerTitle = title;
		if (title != null && !title.equals("")) {
			setTitle(title + GridDataCell.decode(""));
		} else {
			setTitle(GridDataCell.decode(""));
		}////

		setShowClose(true);
		setCanceledOnTouchOutside(false);


		itemList = new TabHeaderItemList();
	}//생성자

	public TabHeaderEditDialog(Context context) {
		super(context);

		titleFontSize = 7;
		setTitle(GridDataCell.decode(""));

		setShowClose(true);
		setCanceledOnTouchOutside(false);

		itemList = new TabHeaderItemList();
	}//생성자

	/**
	 * Builds, top to bottom: the caption, a divider, the drag list, another divider, then the
	 * cancel/ok row. dragListView and adapter stay null until this method runs.
	 */
	public void initLayout() {
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundDrawable(ResourceManager.getSingleNineImage(GridDataCell.decode("")));

		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-6));
		textView.setTextColor(ResourceManager.getColor(48));
		textView.setTypeface(ResourceManager.getFont());
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(Util.calcResize(18, 1), 0, 0, 0);
		textView.setText(GridDataCell.decode("") + headerTitle + GridDataCell.decode(""));
		contentLayout.addView(textView, Util.calcResize(460, 1), Util.calcResize(40, 0));

		View divider = new View(context);
		divider.setBackgroundColor(ResourceManager.getColor(17));
		contentLayout.addView(divider, Util.calcResize(460, 1), Util.calcResize(1, 0));

		dragListView = new DragNDropListView(context, null);
		dragListView.setCacheColorHint(Color.TRANSPARENT);
		dragListView.setDivider(new ColorDrawable(ResourceManager.getColor(17)));
		dragListView.setDividerHeight(1);

		adapter = new TabHeaderEditAdapter();
		dragListView.setAdapter(adapter);

		// The listener is empty, so nothing changes while a row is moving. Only a drop reorders
		// the data.
		dragListView.setDragListener(new DragNDropListView.DragListener() {
			@Override
			public void drag(int from, int to) {

			}//drag
		});//setDragListener

		dragListView.setDropListener(new DragNDropListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// The model is reordered first and then every row is rebound. This updates the
				// position tags that the click and drag handlers read.
				itemList.changeOrder(from, to);
				adapter.notifyDataSetChanged();

			}//drop
		});//DropListener

		//항목 수가 표시 행 수보다 많으면 높이를 고정하고, 아니면 내용에 맞춤
		int nHeight = ((itemList.getList().size() > titleFontSize) ? titleFontSize * titleBarHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
		// For example, with the threshold at 8 and 10 items, the list is 8 * titleBarHeight tall
		// and scrolls. With 6 items it wraps its content.
		contentLayout.addView(dragListView, Util.calcResize(460, 1), nHeight);

		divider = new View(context);
		divider.setBackgroundColor(ResourceManager.getColor(17));
		contentLayout.addView(divider, Util.calcResize(460, 1), Util.calcResize(1, 0));

		LinearLayout.LayoutParams params = null;
		// Holds cancel at the top left and ok at the top right, each with the same side and top
		// margins, inside a fixed-height strip.
		FrameLayout frame = new FrameLayout(context);
		params = new LinearLayout.LayoutParams(Util.calcResize(460, 1), Util.calcMainResize(84,
				0));
		params.gravity = Gravity.CENTER;

		//Layer: LinearLayout(FrameLayout(TextView)
		FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(Util.calcResize(206, 1),
				Util.calcResize(60, 0), Gravity.TOP | Gravity.RIGHT);
		framParams.rightMargin = Util.calcResize(18, 1);
		framParams.topMargin = Util.calcResize(12, 0);

		TextView okBtn = new TextView(context);
		okBtn.setBackgroundDrawable(ResourceManager.getImage(GridDataCell.decode("")));
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		okBtn.setTextColor(ResourceManager.getColor(16));
		okBtn.setTypeface(ResourceManager.getFont());
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setText(GridDataCell.decode(""));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okClickListener != null) {// 외부에서 등록한 ok 리스너 호출
					okClickListener.onClick(v);
				} else {
					// With no listener set, ok closes the dialog and the edits remain in itemList
					// for getData.
					dismiss();
				}////
			}//onClick
		});//setOnClickListener -> okBtn

		FrameLayout.LayoutParams cancelFramParams = new FrameLayout.LayoutParams(Util.calcResize(206, 1), Util.calcResize(60,
				0), Gravity.TOP | Gravity.LEFT);
		cancelFramParams.leftMargin = Util.calcResize(18, 1);
		cancelFramParams.topMargin = Util.calcResize(12, 0);

		TextView cancelBtn = new TextView(context);
		cancelBtn.setBackgroundDrawable(ResourceManager.getImage(GridDataCell.decode("")));
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		cancelBtn.setTextColor(ResourceManager.getColor(193));
		cancelBtn.setTypeface(ResourceManager.getFont());
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setText(GridDataCell.decode(""));
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null) {// 외부에서 등록한 cancel 리스너 호출
					cancelClickListener.onClick(v);
				} else {
					// With no listener set, cancel also just closes. It does not undo any edits
					// already made to itemList.
					dismiss();
				}////
			}//onClick
		});//setOnClickListener -> cancelBtn

		frame.addView(cancelBtn, cancelFramParams);
		frame.addView(okBtn	, framParams);
		contentLayout.addView(frame, params);

		setContentView(contentLayout, new LinearLayout.LayoutParams(Util.calcResize(460, 1),
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}//initLayout

	/**
	 * @return the data
	 */
	public TabHeaderItemList getData() {
		return itemList;
	}//getData

	/**
	 * Appends a copy of each item rather than replacing the list, so dialog edits never touch the
	 * caller's objects. A second call adds the items again after the existing ones.
	 */
	public void setData(TabHeaderItemList data) {
		for (int i = 0; i < data.getList().size(); i++) {
			TabHeaderItem item = data.getList().get(i);
			itemList.getList().add(new TabHeaderItem(item.m_isShow, item.m_strTitle, item.m_headerIdx, item.m_sType));
		}
	}//setData

	/**
	 * @param okClickListener
	 *            the okClickListener to set
	 */
	public void setOnOkClickLlistener(View.OnClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}//setOnOkClickLlistener

	/**
	 * @param cancelClickListener
	 *            the cancelClickListener to set
	 */
	public void setOnCancelClickLlistener(View.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
	}

	/**
	 * Both context getters return the same context passed to the constructor.
	 */
	private Context getHostContext() {
		return context;
	}//getHostContext

	/**
	 * get popup context.
	 */
	private Context getPopupContext() {
		return context;
	}

}//class TabHeaderEditDialog
