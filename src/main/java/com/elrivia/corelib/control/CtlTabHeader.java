/*
 * A FrameLayout that shows a horizontally scrollable row of CheckedTextView tabs for an ITabBase
 * screen, with left and right arrow images laid over the row when it is wider than the visible
 * area. When the config file is in use, a TabHeaderItemList (show flag, title, header index and
 * type per tab) is read from the SD card or an asset, can be edited in TabHeaderEditDialog, and is
 * written back by saveConfigFile. reOrderHeader rebuilds the row: it hands all titles to tabBase,
 * refills tabTypes, adds a view for each item not marked hidden, sizes the views with
 * adjustTabWidth and selects the first shown item. A tab view's id is its item index, and the
 * tabTypes entry at that index picks its background and text color. dispatchDraw recomputes
 * arrowState on each draw, and drawArrow shows or hides the arrows from it.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.elrivia.corelib.baseintrf.ITabBase;
import com.elrivia.corelib.control.chart.ChartDraw.DATAITEM;
import com.elrivia.corelib.control.chart.ChartDraw.DrawBlock;
import com.elrivia.corelib.control.grid.GridInfoCell;
import com.elrivia.corelib.dialog.tabheader.TabHeaderEditDialog;
import com.elrivia.corelib.dialog.tabheader.TabHeaderEditDialog.TabHeaderItem;
import com.elrivia.corelib.dialog.tabheader.TabHeaderEditDialog.TabHeaderItemList;
import com.elrivia.corelib.form.AniRotation;
import com.elrivia.corelib.net.lite.WidgetLBSSessionSender;
import com.elrivia.corelib.util.CtlStateColor;
import com.elrivia.corelib.util.CtlStateDrawable;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CtlTabHeader extends FrameLayout
{
	/**
	 * Image names are resolved once per instance through the decode helpers and read by
	 * setBackgroundImage and initLayout.
	 */
	public final String TAB_ON_IMAGE		    = WidgetLBSSessionSender.decodeString("");
	public final String TAB_ON_BUY_IMAGE	    = GridInfoCell.decode("");
	public final String TAB_ON_SELL_IMAGE	    = WidgetLBSSessionSender.decodeString("");
	public final String TAB_ON_MODY_IMAGE	    = GridInfoCell.decode("");
	public final String TAB_OFF_IMAGE	        = WidgetLBSSessionSender.decodeString("");
	public final String LEFT_ARROW_IMAGE	    = GridInfoCell.decode("");
	public final String RIGHT_ARROW_IMAGE 	    = WidgetLBSSessionSender.decodeString("");

    /**
     * Type codes parsed from tabTypes strings; getTextActiveColor and setBackgroundImage switch on
     * them, and any other value gets the default look.
     */
    public final int TYPE_NORMAL     = 0;
    public final int TYPE_BUY	    = 2;
    public final int TYPE_SELL       = 1;
    public final int TYPE_MODY       = 3;

	/**
	 * addTabView bolds and checks the tab whose index equals this value; -1 matches no tab.
	 * initTabHeaderInfo sets it from tabBase.
	 */
	public int          selectedTab         = -1;   /* 선택한 탭의 번호 */
	public int          tabCount            = 0;    /* 총 탭의 개수 */
	/**
	 * Fixed tab width used by adjustTabWidth when tabWidthType is neither 1 nor 2; type 1
	 * overwrites it with an even share of the width.
	 */
	public int          tabHeadWidth;               /* 탭의 넓이   */
	public int          tabHeadHeight;              /* 탭의 높이   */
    /**
     * 1 splits tabBase's width evenly over the shown tabs, 2 sizes each tab by its caption width
     * plus a gap, and any other value uses tabHeadWidth.
     */
    public int          tabWidthType;               /* 탭의 넓이 타입  */
	/**
	 * Static, so these are shared by every instance; destroy on any instance clears them for all.
	 */
	public static Bitmap cachedBitmapFirst;
	public static Bitmap cachedBitmapSecond;

	/**
	 * Measures caption widths; its typeface and size must be set before measuring, which
	 * adjustTabWidth does first.
	 */
	public DrawPaint    drawPaint;                  /* 글씨크기 체크 */

    /**
     * Each child is a CheckedTextView. Most methods below cast getChildAt results without checking
     * the type.
     */
    private LinearLayout tabContainer;  /* 탭의 컨테이너 */
    private HorizontalScrollView scrollView;
    public ITabBase    tabBase;        /* 탭을 가지는 FrameWork 화면모듈 */

	private int     fontSize;           /* 폰트크기 */
	private boolean fontBold = false;

	/**
	 * -1 means no state yet, 0 the row is at its start (right arrow only), 1 somewhere in the
	 * middle (both arrows), 2 at its end (left arrow only).
	 */
	public int  arrowState = -1;
    private ImageView leftArrow = null;
    private ImageView rightArrow = null;

    /**
     * Indexed by tab item index. addTabView reads tabTypes.get(index), so an entry must exist for
     * an index before its view is added, or the call throws.
     */
    private ArrayList<String> tabTypes = null;
    /**
     * When false, setTabHeader adds the views straight from the captions, and initTabHeaderInfo
     * loads no file.
     */
    private boolean     useConfigFile = true;

    //탭텍스트 색 - 매수, 매도, 정정, 기본
    private int     colorDefault       = ResourceManager.getColor(61);
    /**
     * Colors are looked up once when the instance is built.
     */
    private int     colorBuy           = ResourceManager.getColor(6);
    private int     colorSell          = ResourceManager.getColor(7);
    private int     colorModify        = ResourceManager.getColor(8);
    private int     colorPressed       = ResourceManager.getColor(49);

	private final int   unsetValue  = 0;
	private final int   firstValue  = 1;
	private final int   secondValue = 2;

	/**
	 * When set, drawArrow calls reScrollPos on each draw. reScrollPos clears it only after it
	 * actually scrolls, so it stays set while the current tab is already fully in view.
	 */
	private boolean     needScrollReposition = false;

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // Children are drawn first so the measured sizes are current. The 5 pixel margin keeps the
        // arrows hidden when the row is only slightly wider than the view.
        super.dispatchDraw(canvas);
        int width = tabContainer.getWidth();

        if (scrollView.getWidth() < width - 5)
        {
            // Right edge of the visible part of the row. Example: view 300 wide, row 800: at
            // scroll 0 the edge is 300 and equals the view width, so state 0; scrolled by 200 the
            // edge is 500, below 800, so state 1; scrolled by 500 the edge reaches 800, so state
            // 2.
            int scrollX = scrollView.getMeasuredWidth() + scrollView.getScrollX(); //실제로 탭텍스트가 보이는 부분의 끝 x좌표
            if (scrollX == scrollView.getWidth())//스크롤 시작지점일 경우
                arrowState = 0;
            else if (scrollX > 0 && scrollX < width)//스크롤 중간일 경우
                arrowState = 1;
            else if (scrollX >= width)//스크롤 끝에 도달했을 경우
            {
                arrowState = 2;
            }
            drawArrow(canvas);
        }
    }

	/**
	 * Takes child positions, not item indexes. It unchecks the previous tab and sets the regular
	 * font, then checks the next tab with the bold font; positions out of range are skipped, and
	 * nothing happens when there are no children.
	 */
	public void ChangeSelect(int prevSel, int nextSel)
	{
		if(tabContainer == null) return;
		if(tabContainer.getChildCount() == 0) return;

		if(prevSel >= 0 && prevSel < tabContainer.getChildCount())
		{
			View view = tabContainer.getChildAt(prevSel);
			if(view instanceof CheckedTextView)
			{
				CheckedTextView ctv = (CheckedTextView)view;
				ctv.setTypeface(ResourceManager.getFont());
				ctv.setChecked(false);
			}
		}

		if(nextSel >= 0 && nextSel < tabContainer.getChildCount())
		{
			View view = tabContainer.getChildAt(nextSel);
			if(view instanceof CheckedTextView)
			{
				CheckedTextView ctv = (CheckedTextView)view;
				ctv.setTypeface(ResourceManager.getFontBold());
				ctv.setChecked(true);
			}
		}
	}

    /** 탭에서 선택이 발생했을때 */
    public View.OnClickListener tabClickListener = new View.OnClickListener()
    {
		// The clicked view's id is its item index, but hidden items have no view, so the loops
		// below turn item indexes into child positions by subtracting one for each hidden item
		// before them. Example: items 0 to 3 with item 1 hidden; clicking id 3 gives position 2.
		@Override
		public void onClick(View v)
		{
			int prevClickedIndex = 0;
			int currClickedIndex = 0;

			CheckedTextView ctv = (CheckedTextView)v;

			// tabBase reports the current tab as a string; it must parse as an int or the click
			// throws NumberFormatException.
			prevClickedIndex = Integer.parseInt(tabBase.getCurrentTab());
			currClickedIndex = ctv.getId();

			if (getItemList(CtlTabHeader.this) != null)
			{
				// getList().get(i) assumes the item list has at least as many entries as the
				// clicked id.
				for (int i = 0; i < ctv.getId(); i++)
				{
					if (!getItemList(CtlTabHeader.this).getList().get(i).m_isShow)
					{
						if (currClickedIndex > 0)
							currClickedIndex--;
					}
				}

				for (int i = 0; i < Integer.parseInt(tabBase.getCurrentTab()); i++)
				{
					if (!getItemList(CtlTabHeader.this).getList().get(i).m_isShow)
					{
						if (prevClickedIndex > 0)
							prevClickedIndex--;
					}
				}
			}

			v.invalidate();

			// When the clicked tab is already the selected one, the checked state is left alone.
			if (prevClickedIndex != currClickedIndex)
				ChangeSelect(prevClickedIndex, currClickedIndex);

			// tabBase receives the item index (the view id), not the child position worked out
			// above.
			tabBase.setCurrentTab(ctv.getId());
		}
	};

	/** editDialog */
    public View.OnClickListener editClickListener = new View.OnClickListener()
    {
        // Opens the edit dialog on the current item list. OK stores the edited list, rebuilds the
        // row and saves it, with a message on save failure. Cancel only closes the dialog, whereas
        // in showConfig cancel restores the default header.
        @Override
        public void onClick(View v)
        {
            TabHeaderEditDialog dialog = new TabHeaderEditDialog(getContext());
            dialog.setData(getItemList(CtlTabHeader.this));
            dialog.initLayout();

            dialog.setOnOkClickLlistener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    setItemList(CtlTabHeader.this, dialog.getData());
                    reOrderHeader(getItemList(CtlTabHeader.this));

                    if (!saveConfigFile())
                        Util.getIMainView().sendMessage(TRInfo.decodeScrambled(""), AniRotation.decodeString(""), "");
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelClickLlistener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss(); }
            });

            dialog.show();
        }
    };

    /**
     * Null until a config file is loaded or setTabHeader builds one; null means the tabs have no
     * saved item data.
     */
    private TabHeaderItemList itemList;

    /**
     * Builds the view tree at once. Sizes, fonts and the config file come later, from
     * initTabHeaderInfo.
     */
    public CtlTabHeader(Context context, ITabBase _b)
    {
        super(context);
        tabBase = _b;
		initLayout(context);
    }
    /**
     * Only drops references. Afterwards, methods that read tabContainer without a null check
     * throw. The static bitmaps are cleared for every instance.
     */
    public void destroy()
    {
        if(this.drawPaint != null)
        {
            this.drawPaint = null;
        }

        if(this.tabContainer != null)
        {
            this.tabContainer = null;
        }
        if(this.scrollView != null)
        {
            this.scrollView = null;
        }
        if(this.drawPaint != null)
        {
            this.drawPaint = null;
        }
        if(this.cachedBitmapFirst != null)
        {
            this.cachedBitmapFirst = null;
        }
        if(this.cachedBitmapSecond != null)
        {
            this.cachedBitmapSecond = null;
        }

        if(this.tabBase != null)
        {
            this.tabBase = null;
        }
        if(this.itemList != null)
        {
            this.itemList = null;
        }

        if(this.leftArrow != null)
        {
            this.leftArrow = null;
        }

        if(this.rightArrow != null)
        {
            this.rightArrow = null;
        }

        if(this.tabTypes != null)
        {
            this.tabTypes.clear();
            this.tabTypes = null;
        }
    }

    /**
     * idx 번째 탭 앞에 있는 탭들의 넓이만큼 스크롤
     * @param idx 탭 번호
     */
    public void scrollHeader(int idx)
    {
        if (this.scrollView == null)
            return;
        if (this.tabContainer == null)
            return;
        int histW = 0;
        for (int i = 0; i < idx && i < this.tabContainer.getChildCount(); i++ )
        {
            View child = tabContainer.getChildAt(i);
            if (child != null)
                histW += child.getWidth();
        }

        this.scrollView.smoothScrollTo(histW, 0);
    }

    /**
     * Static accessors let the anonymous listeners reach the item list through CtlTabHeader.this.
     */
    public static TabHeaderItemList getItemList(CtlTabHeader obj)
	{
		return obj.itemList;
	}

	public static TabHeaderItemList setItemList(CtlTabHeader obj, TabHeaderItemList item)
	{
		obj.itemList = item;
		return obj.itemList;
	}

	/**
	 * Call this before setTabHeader, so that a saved item list is present for its size check.
	 * Fonts are also applied again to tabs already in the row.
	 */
	public void initTabHeaderInfo()
    {
        selectedTab = Integer.parseInt(tabBase.getCurrentTab());
        tabCount    = tabBase.getTabCount();
        tabHeadWidth  = tabBase.getTabHeadWidth();
        tabHeadHeight = tabBase.getTabHeadHeight();
        tabWidthType = tabBase.getTabWidthType();
        fontSize = tabBase.getFontSize();
        fontBold = tabBase.getFontBold();

        if (tabContainer != null){
            int size = tabContainer.getChildCount();
            for(int i = 0; i < size; i++){
                CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(i);
                if (tab != null){
                    tab.setTypeface(getFontTypeface());
                    // This call uses the single-argument setTextSize, while addTabView passes the
                    // size as pixels.
                    tab.setTextSize(ResourceManager.getFontSize(fontSize));
                }
            }
        }

        if (useConfigFile)
            itemList = loadConfigFile(false);
    }

    /**
     * Runs from dispatchDraw, so the arrow visibility follows each scroll position as it is drawn.
     */
    public void drawArrow(Canvas canvas)
    {
        if(arrowState == -1) return;

        if (arrowState == 0){
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        else if (arrowState == 1){
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        else if (arrowState == 2){
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        }

        if (needScrollReposition)
            reScrollPos();
    }

    public void reScrollPos()
    {
        // Looks up the child at the position equal to tabBase's current tab number, with no shift
        // for hidden items.
        View tabButton = this.tabContainer.getChildAt(Integer.parseInt(this.tabBase.getCurrentTab()));

        if (tabButton == null)
            return;

        int startPos = tabButton.getLeft();
        int endPos = tabButton.getRight();

        // Returns when both edges of the tab lie inside the visible range. Example: scroll 100,
        // width 300, tab from 350 to 450: the right edge 450 is past 400, so the row scrolls to
        // 350.
        if (this.scrollView.getScrollX() <= startPos && startPos <= this.scrollView.getScrollX() + this.scrollView.getMeasuredWidth()
                && this.scrollView.getScrollX() <= endPos && endPos <= this.scrollView.getScrollX() + this.scrollView.getMeasuredWidth())
        {
            return;
        }

        scrollView.scrollTo(startPos, 0);
        needScrollReposition = false;//원복
    }

    public void addTabView(String caption, int index)
    {
        // When the config is in use, an item marked hidden gets no view, so later child positions
        // shift down by one.
        if (this.useConfigFile && this.itemList != null)
        {
            if (this.itemList.getList().size() > index)
            {
                if (!this.itemList.getList().get(index).m_isShow)
                    return;
            }
        }

        Typeface faceType = getFontTypeface();
        float fontSize = ResourceManager.getFontSize(this.fontSize);

        CheckedTextView ctv = new CheckedTextView(getContext());
        // The id is the item index. The click listener and setEnableTabButton depend on it.
        ctv.setId(index);

        ctv.setTypeface(faceType);
        // The resource font size is applied as raw pixels.
        ctv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        // The type string for this index must parse as an int.
        int type = Integer.parseInt(tabTypes.get(index));
        setBackgroundImage(ctv, type);

        // 탭 중앙정렬
        ctv.setGravity(Gravity.CENTER);

        // A caption that does not split into more than one piece on this separator is kept to one
        // line.
        if(caption.split(WidgetLBSSessionSender.decodeString("")).length == 1)
            ctv.setSingleLine(true);

        ctv.setText(caption);

        new CtlStateColor();
        // Text color comes from the tab type, with colorPressed as the pressed color.
        CtlStateColor.setColorWithView(ctv, getTextActiveColor(type), colorPressed);

        if (this.selectedTab == index) {
            ctv.setTypeface(ResourceManager.getFontBold());
            ctv.setChecked(true);
        }

        // Listeners are attached only when tabBase is enabled; otherwise the tabs never report
        // clicks.
        if (tabBase.isEnable())
            ctv.setOnClickListener(tabClickListener);

        this.tabContainer.addView(ctv);
    }

	/**
	 * Without the config, the captions become tabs directly. With it, a saved list whose size
	 * differs from the caption count is deleted from the SD card and dropped.
	 */
	public void setTabHeader(String[] arr)
	{
		if (!useConfigFile)
		{
			setTabHeaderSecond(arr);
			return;
		}

		// tab item size not matched
		if (itemList != null && arr.length != itemList.m_arrItemList.size())
		{
			removeHeaderConfig(tabBase.getFormManager().getScreenNo());
			itemList = null;
		}

		if (itemList == null)
        {
            itemList = new TabHeaderItemList();

            // A new list is filled with one visible item per caption only when isValid rejects the
            // array. That reads tabTypes.get(i), so tabTypes needs one entry per caption.
            if (!itemList.isValid(arr))
            {
                for (int i = 0; i < arr.length; i++)
                    itemList.getList().add(new TabHeaderItem(true, arr[i], i, tabTypes.get(i)));
            }
        }
		// When a saved list of the right size exists, its titles and order are used and the
		// captions in arr are not read.
		reOrderHeader(itemList);
	}

    /**
     * Tree: this frame holds the HorizontalScrollView, which holds a centering LinearLayout, which
     * holds tabContainer. The two arrows are layered over the frame at its left and right edges,
     * centered vertically, and start hidden.
     */
    public void initLayout(Context context)
    {
        setVerticalFadingEdgeEnabled(false);
        drawPaint = new DrawPaint(context);

        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);

        this.tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER);

        this.scrollView = new HorizontalScrollView(context);
        this.scrollView.setHorizontalScrollBarEnabled(false);
        this.scrollView.setHorizontalFadingEdgeEnabled(false);

        container.addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        this.scrollView.addView(container);
        this.addView(this.scrollView);

        this.leftArrow = new ImageView(context);
        this.leftArrow.setBackgroundDrawable(ResourceManager.getSingleNineImage(LEFT_ARROW_IMAGE));
        this.leftArrow.setVisibility(View.GONE);
        this.addView(this.leftArrow, new LayoutParams(Util.calcResize(21, 1), Util.calcResize(55, 0), Gravity.LEFT | Gravity.CENTER_VERTICAL));

        this.rightArrow = new ImageView(context);
        this.rightArrow.setBackgroundDrawable(ResourceManager.getSingleNineImage(RIGHT_ARROW_IMAGE));
        this.rightArrow.setVisibility(View.GONE);
        this.addView(this.rightArrow, new LayoutParams(Util.calcResize(21, 1), Util.calcResize(55, 0), Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public void adjustTabWidth()
    {
        // Counts only visible children, while count below includes hidden ones.
        int tabCount = getShowTabCount();
        int count = tabContainer.getChildCount();
        int tabWidth = tabBase.getWidthVal();
        float fontSize = ResourceManager.getFontSize(this.fontSize);
        Typeface faceType = getFontTypeface();

        if (count <= 0) return;

        this.drawPaint.setTypeface(faceType);
        this.drawPaint.setTextSize(fontSize);

        int sum = 0;
        // For type 2 the caption widths of visible tabs are totaled first.
        if (tabWidthType == 2)
        {
            for (int i = 0; i < count; i++)
            {
                CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(i);
                if (tab.getVisibility() != View.VISIBLE)
                    continue;
                sum += drawPaint.getTextWidth(tab.getText().toString());
            }
        }

        int grap = (tabWidth-sum)/count;
        int gap = Util.calcResize(34, 1);

        // Example for type 1: width 640 with 3 shown tabs gives 213 each, and the last child gets
        // 640 - 426 = 214, so the rounding remainder fills the row.
        if (tabWidthType == 1 && tabCount > 0)
            tabHeadWidth = tabWidth/tabCount;

        int  width = tabHeadWidth;
        sum = 0;
        for (int i = 0; i < count; i++)
        {
            CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(i);
            // Hidden tabs keep their old layout params and add nothing to sum.
            if (tab.getVisibility() != View.VISIBLE)
                continue;

            if(tabWidthType == 2)
            {
                // Caption width plus a fixed scaled gap, so wider captions get wider tabs.
                width = (int)drawPaint.getTextWidth(tab.getText().toString()) + gap;
            }
            else if (tabWidthType == 1)
            {
                if (i == count-1)
                    width = tabWidth-sum;
            }

            sum += width;
            // Every visible tab is given tabHeadHeight as its height.
            tab.setLayoutParams(new LinearLayout.LayoutParams(width, tabHeadHeight));
        }
    }

    /**
     * Takes a child position. After the removal, ids are renumbered to the new positions, and the
     * matching tabTypes entry is removed so later types shift down with their tabs.
     */
    public void deleteHeader(int index)
    {
        if(index < 0 || index >= tabContainer.getChildCount())
            return;
		tabContainer.removeViewAt(index);
		if (tabTypes != null && tabTypes.size() > index)
			tabTypes.remove(index);
		int count = tabContainer.getChildCount();
		for(int i = 0; i < count; i++)
		{
			tabContainer.getChildAt(i).setId(i);
		}
    }

    /**
     * Unknown or normal types get colorDefault.
     */
    public int getTextActiveColor(int tabState)
    {
        switch(tabState){
            case TYPE_SELL:  return colorSell;
            case TYPE_BUY:   return colorBuy;
            case TYPE_MODY:  return colorModify;
            default:         return colorDefault;
        }
    }

    /**
     * isDefault reads only the asset copy. Otherwise the SD copy is tried first, and the asset
     * copy, under its own prefix, is the fallback. Returns null when no file opens or reading
     * fails.
     */
    public TabHeaderItemList loadConfigFile(boolean isDefault)
	{
		FileIOUtil fileIO = FileIOUtil.getInstance();
		StringBuilder str = new StringBuilder();
		if (isDefault)
			str.append(WidgetLBSSessionSender.decodeString(""))
					.append(getConfigFileName());
		else
			str.append(GridInfoCell.decode(""))
					.append(getConfigFileName());
		InputStream input = isDefault ? fileIO.getInputStreamFromAsset(str.toString()) :
				fileIO.getInputStreamFromSD(str.toString());

		if (input == null)
		{
			if (isDefault)
			{
				return null;
			}
			else
			{
				str.setLength(0);
				str.append(WidgetLBSSessionSender.decodeString(""))
						.append(getConfigFileName());

				input = fileIO.getInputStreamFromAsset(str.toString());

				if (input == null)
					return null;
			}
		}

		String tmpString = null;
		TabHeaderItemList list = new TabHeaderItemList();

		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(input, GridInfoCell.decode("")));
			// Each non-empty line needs at least four fields: show flag, title, header index and
			// type. Shorter lines are skipped. A non-numeric third field throws
			// NumberFormatException, which the IOException catch does not handle.
			while ((tmpString = reader.readLine()) != null)
			{
				tmpString = tmpString.trim();

				if (tmpString.length() <= 0)
					continue;

				String[] strArr = tmpString.split(WidgetLBSSessionSender.decodeString(""));
				if (strArr.length < 4)
					continue;

				// The item is shown only when the first field equals this constant; any other
				// value marks it hidden.
				list.getList().add(new TabHeaderItem(strArr[0].equals(GridInfoCell.decode("")), strArr[1], Integer.parseInt(strArr[2]), strArr[3]));
			}
			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}

		// A file with no usable lines gives an empty list, not null.
		return list;
	}

    /**
     * Takes a child position; an out-of-range position gives a null child and is ignored.
     */
    public void setCaption(int index, String text)
    {
        CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(index);
        if(tab == null)
            return;
        tab.setText(text);
    }

    public void setTabHeaderSecond(String[] arr)
    {
        int count = arr.length;
        Typeface faceType = getFontTypeface();
        float fontSize = ResourceManager.getFontSize(this.fontSize);

        this.drawPaint.setTypeface(faceType);
        this.drawPaint.setTextSize(fontSize);

        // The caption's array index becomes the item index.
        for (int i = 0; i < count; i++)
            addTabView(arr[i], i);
    }

    /**
     * Clears the types as well, so tabTypes must be filled again before any tabs are added.
     */
    public void deleteAll()
    {
        if (tabTypes != null)
            tabTypes.clear();

        if (tabContainer != null)
            tabContainer.removeAllViews();
    }

    public void reOrderHeader(TabHeaderItemList list)
    {
        // The row is rebuilt from scratch, so checked states and layout params are lost and set
        // again below.
        tabContainer.removeAllViews();

        String title[] = new String[list.getList().size()];

        for (int i = 0; i < title.length; i++)
            title[i] = list.getList().get(i).m_strTitle;
		// tabBase receives every title, hidden ones included, in list order.
		tabBase.changeListTabPage(title);

        if (tabTypes != null)
            tabTypes.clear();
        // Types are read from the itemList field; both callers pass that same field as list.
        for (int i = 0; i < itemList.getList().size(); i++)
            addHeaderType(itemList.getList().get(i).m_sType);

        setTabHeaderSecond(title);

        // Sizing runs after all views exist, because it needs the count of shown tabs.
        adjustTabWidth();

        // The first item marked shown becomes tabBase's current tab, by item index. ChangeSelect
        // is then run with position 1 and selectedTab.
        for (int i = 0; i < itemList.getList().size(); i++)
        {
            if (itemList.getList().get(i).m_isShow)
            {
                tabBase.setCurrentTab(i);
                ChangeSelect(1, selectedTab);
                break;
            }
        }
    }

	/**
	 * Loads the asset default. When it exists, the row is rebuilt and the default is written over
	 * the SD copy. When it is missing, itemList stays null and the row is left as it was.
	 */
	public void setDefaultHeader()
	{
		if (itemList != null)
			itemList = null;

		itemList = loadConfigFile(true);
		if (itemList != null)
		{
			reOrderHeader(itemList);
			saveConfigFile();
		}
	}

    public void setBackgroundImage(View tab, int tabState)
    {
        // The image for the tab's type goes in the first and third slots of the state drawable,
        // and the off image in the second.
        CtlStateDrawable dr = new CtlStateDrawable();
        Drawable checked = null;
        switch(tabState)
        {
            case TYPE_SELL:  //매도
                checked = ResourceManager.getSingleNineImage(TAB_ON_SELL_IMAGE, false);
                break;

            case TYPE_BUY:  //매수
                checked = ResourceManager.getSingleNineImage(TAB_ON_BUY_IMAGE, false);
                break;

			case TYPE_MODY: //정정
				checked = ResourceManager.getSingleNineImage(TAB_ON_MODY_IMAGE, false);
				break;

            default:
                checked = ResourceManager.getSingleNineImage(TAB_ON_IMAGE, false);
                break;
        }

        Drawable normal = ResourceManager.getSingleNineImage(TAB_OFF_IMAGE, false);
        dr.setDrawable(checked, normal, checked );
        tab.setBackgroundDrawable(dr);
    }

	/**
	 * An out-of-range position gives false.
	 */
	public boolean isCheckedTabButton(int index)
	{
		CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(index);
		if (tab == null)
			return false;

		return tab.isChecked();
	}

    /**
     * The list is created on first use. Entries are appended, so they must be added in tab index
     * order.
     */
    public void addHeaderType(String type)
    {
        if(tabTypes == null)
            tabTypes = new ArrayList<String>();
        tabTypes.add(type);
    }

    /**
     * Writes one line per item in the same field order that loadConfigFile reads. itemList must be
     * non-null. Returns false when the SD stream cannot open or a write fails.
     */
    public boolean saveConfigFile()
    {
        FileIOUtil fileIO = FileIOUtil.getInstance();
		StringBuilder str = new StringBuilder();
		str.append(GridInfoCell.decode(""))
				.append(getConfigFileName());

        OutputStream output = fileIO.getOutputStreamFromSD(str.toString());
		if (output == null)
			return false;

		try
		{
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, WidgetLBSSessionSender.decodeString("")));
			String tmpString = null;

			for (int i = 0; i < itemList.getList().size(); i++)
			{
				TabHeaderItem item = itemList.getList().get(i);
				// The show flag is written as one of two constants; loadConfigFile treats only one
				// of them as shown.
				tmpString = String.format(GridInfoCell.decode(""),
						item.m_isShow ? WidgetLBSSessionSender.decodeString("") : GridInfoCell.decode(""),
						item.m_strTitle, item.m_headerIdx, item.m_sType);

				writer.write(tmpString);
				writer.newLine();
			}
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

    /**
     * An out-of-range position gives false.
     */
    public boolean getVisibleTabButton(int index)
    {
        CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(index);
        if (tab == null)
            return false;
        return tab.getVisibility() == View.VISIBLE;
    }

    /**
     * Takes effect only on tabs already added; later addTabView calls are not affected.
     */
    public void setTabHeaderAble()
    {
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++)
            tabContainer.getChildAt(i).setClickable(true);
    }

    /**
     * The name is built from the screen number, a separator, the control name and a suffix, so
     * each control on each screen has its own file. tabBase must also implement ICtlBase, or the
     * cast throws.
     */
    public String getConfigFileName()
	{
		ICtlBase ctrl = (ICtlBase) tabBase;
		StringBuilder str = new StringBuilder();
		str.append(tabBase.getFormManager().getScreenNo())
				.append(GridInfoCell.decode(""))
				.append(ctrl.getCtlName())
				.append(WidgetLBSSessionSender.decodeString(""));
		return str.toString();
	}

    /**
     * Updates only the height of each existing tab and keeps the width set by adjustTabWidth.
     */
    public void adjustTabHeight()
    {
        tabHeadHeight = tabBase.getTabHeadHeight();

        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tab.getLayoutParams();
            lp.height = tabHeadHeight;
            tab.setLayoutParams(lp);
        }
    }

    /**
     * Counts views in the row, so hidden items are not included; tabBase.getTabCount may differ.
     */
    public int getTabCount()
    {
        if (tabContainer == null)
            return 0;
        return tabContainer.getChildCount();
    }

	/**
	 * Loads the item list if none is in memory. When no file exists anywhere, no dialog opens.
	 * Cancel here restores the asset default and saves it.
	 */
	public void showConfig(String title)
	{
		final TabHeaderEditDialog dialog = new TabHeaderEditDialog(getContext(), title);
		if (itemList == null)
			itemList = loadConfigFile(false);

		if (itemList != null)
        {
            dialog.setData(itemList);
            dialog.initLayout();

            dialog.setOnOkClickLlistener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
				{
					setItemList(CtlTabHeader.this, dialog.getData());
                    reOrderHeader(getItemList(CtlTabHeader.this));

					if (!saveConfigFile())
                        Util.getIMainView().sendMessage(DATAITEM.decodeString(""), DrawBlock.decodeString(""), "");
					dialog.dismiss();
				}
			});

            dialog.setOnCancelClickLlistener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
				{
					setDefaultHeader();
					dialog.dismiss();
				}
			});

            dialog.show();
        }
    }

	/**
	 * Unlike getVisibleTabButton, a position out of range throws here.
	 */
	public boolean isVisibleTabButton(int index)
	{
		CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(index);
		return tab.getVisibility() == View.VISIBLE;
	}

    public void setTabHeaderTablet(String arr[])
	{
	}

    /**
     * The position must be valid. When re-enabled, the color comes again from the type at the
     * view's id; when disabled, a fixed color is used.
     */
    public void setEnableTabButton(int idx, boolean enable)
	{
		CheckedTextView ctv = (CheckedTextView)tabContainer.getChildAt(idx);
		ctv.setEnabled(enable);

		if (enable)
        {
            new CtlStateColor();
            int colorState = getTextActiveColor(Integer.parseInt(tabTypes.get(ctv.getId())));
            CtlStateColor.setColorWithView(ctv, colorState, colorPressed);
        }
        else
		{
			ctv.setTextColor(ResourceManager.getColor(173));
		}
	}

    public void setTabHeaderUnable()
    {
        int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++)
            tabContainer.getChildAt(i).setClickable(false);
    }

	/**
	 * GONE takes the tab out of the layout, and adjustTabWidth, getShowTabCount and
	 * getFirstShowTabIndex all skip it.
	 */
	public void setVisibleTabButton(boolean isVisible, int idx)
	{
		CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(idx);

		if (isVisible)
			tab.setVisibility(View.VISIBLE);
        else
            tab.setVisibility(View.GONE);
    }

    /**
     * Counts children whose visibility is VISIBLE; both INVISIBLE and GONE are excluded.
     */
    public int getShowTabCount()
    {
        int tabCount = tabContainer.getChildCount();
        int index = 0;

        for(int i = 0; i < tabCount; i++)
        {
            CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE)
                index += 1;
        }

        return index;
    }

    /**
     * Builds the same name as getConfigFileName, but for the screen number passed in, and removes
     * that file from the SD card.
     */
    public void removeHeaderConfig(String s)
    {
		//file remove
		ICtlBase ctrl = (ICtlBase) tabBase;
		FileIOUtil fileIO = FileIOUtil.getInstance();
		StringBuilder str = new StringBuilder();
		str.append(WidgetLBSSessionSender.decodeString(""))
				.append(s)
				.append(GridInfoCell.decode(""))
				.append(ctrl.getCtlName())
				.append(WidgetLBSSessionSender.decodeString(""));
		fileIO.removeFileFromSD(str.toString());
	}

    /**
     * Must be set before initTabHeaderInfo and setTabHeader run, since both read it.
     */
    public void setUseConfig(boolean use)
    {
        this.useConfigFile = use;
    }

	/**
	 * Returns a child position, or -1 when every tab is hidden or there are none.
	 */
	public int getFirstShowTabIndex()
	{
		int count = tabContainer.getChildCount();

		for (int i = 0; i < count; i++)
		{
				CheckedTextView tab = (CheckedTextView)tabContainer.getChildAt(i);
			if (tab.getVisibility() == View.VISIBLE)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * An empty string is returned for a position with no child.
	 */
	public String getCaption(int index)
	{
		CheckedTextView button = (CheckedTextView)tabContainer.getChildAt(index);
		if (button != null)
		{
			return button.getText().toString();
		}
		return "";
	}

    /**
     * Chosen by the fontBold value that initTabHeaderInfo copies from tabBase.
     */
    public Typeface getFontTypeface()
    {
        return this.fontBold ? ResourceManager.getFontBold() : ResourceManager.getFont();
    }

	public TabHeaderItemList getHeaderItemList()
	{
		return this.itemList;
	}

    public boolean isUseConfig()
    {
        return this.useConfigFile;
    }
}
