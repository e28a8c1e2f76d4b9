/*
 * Builds and drives a fixed-height header bar. It holds a back button, a title area and optional
 * refresh and add buttons, and the title area shows one of three modes chosen by the menu item's
 * caption type: a horizontally scrolling strip of sibling screen buttons, a plain name label, or a
 * name with four action buttons. The constructor loads a per-screen list of extra functions from a
 * data file into m_mapFuncExtra. initView must run before setScreenInfo or changeTitle, since
 * those use the child views without null checks. setScreenInfo picks the screen's extra list, lays
 * out the bar through changeTitle and then remembers the menu in m_currentMenu. The click and
 * touch listeners pass actions on to MainView, ViewManager's form manager or MenuManager.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.TesterID;
import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A FrameLayout that holds one inner frame, centred at the top, in which every header control is
 * placed by gravity and margins.
 */
public class CaptionView extends FrameLayout
{
	/**
	 * These sizes are computed once, when the class is initialised, from Util's resize helpers;
	 * they are public, static and not final, so any code can change them for every instance.
	 */
	public static int LAYOUT_HEIGHT							= Util.calcResize(63, 0);
	
	// back button image width
	public static int BACK_WIDTH							= Util.calcResize(50, 1);
	// back button image height 
	public static int BACK_HEIGHT							= Util.calcResize(63, 0);
	// contents width
	public static int CONTENTS_WIDTH						= Util.calcResize(540, 1) -BACK_WIDTH -BACK_WIDTH;
	// contents width except add button
	public static int WITHOUT_ADD_WIDTH						= Util.calcResize(540, 1) -BACK_WIDTH;
	
	/**
	 * Width of the item-edit and group-edit buttons in the name-and-buttons layout.
	 */
	public static int BUTTON_WIDTH							= Util.calcResize(59, 1);
	
	/**
	 * MENU_HEIGH is the height given to each screen button in the scrolling strip by
	 * makeScreenLayout.
	 */
	public static int MENU_WIDTH							= Util.calcResize(150, 1);
	public static int MENU_HEIGH							= Util.calcResize(45, 0);
	
	/**
	 * Width of the fade images drawn over the left and right ends of the screen strip; this one
	 * uses calcMainResize instead of calcResize.
	 */
	public static int SCROLL_EDGE_WIDTH						= Util.calcMainResize(18, 1);
	
	/**
	 * Character buffer size for the BufferedReader in loadAddedFuncData.
	 */
	public final int FILEIO_BUFFERSIZE						= 8192;
	
	/**
	 * Read from the system folder, first through the SD path and then from the assets.
	 */
	public final String ADDED_FUNC_FILENAME				= "addedfunction.dat";
	
	/**
	 * Only FO_INTR_SCREENNO is compared in changeTitle. For caption type 1, that screen number
	 * shows the stock button and one option label, and every other number hides the stock button
	 * and shows the other label; FX_INTR_SCREENNO is not read in the code shown.
	 */
	public final String FO_INTR_SCREENNO					= "1110";
	public final String FX_INTR_SCREENNO					= "2110";
	
	/**
	 * m_viewManager is taken from MainView once, in the constructor, while changeTitle and
	 * REFRESH_CLICK ask MainView for its ViewManager each time.
	 */
	private Context m_Context								= null;
	private MainView m_viewMain								= null;
	private ViewManager m_viewManager						= null;
	
	// back button
	private ImageView m_viewBack							= null;
	// front edge image
	private ImageView m_viewFrontEdge						= null;
	// end edge image
	private ImageView m_viewEndEdge							= null;
	// screen menu table view
	private BottomMenuScrollView m_viewScreen				= null;
	/**
	 * Horizontal row inside m_viewScreen that holds one TextView per visible sibling screen, each
	 * tagged with its MainMenuItem.
	 */
	private LinearLayout m_layoutScreen						= null;
	
	/**
	 * Single-line title used by caption type 2.
	 */
	private TextView m_viewName								= null;
	
	/**
	 * Layout for caption type 1, built by makeIntrLayout; the three text fields below belong to
	 * it.
	 */
	private FrameLayout m_viewIntr							= null;
	private TextView m_viewIntrName							= null;
	private TextView m_viewIntrOption						= null;
	private TextView m_viewIntrStock						= null;
	
	// refresh button
	private ImageView m_viewRefresh							= null;
	// add button
	private ImageView m_viewAdd								= null;
	
	// under line
	private View m_viewLine									= null;
	
	// added functions view
	public AddedFuncView m_extraView						= null;
	
	/**
	 * The extra-function list for the current screen; setExtraFuncList takes it from the map. A
	 * non-empty list makes the add button visible, and the same list is handed to AddedFuncView.
	 */
	public ArrayList<ADDED_FUNCTION_EXTRA> m_oCurrentExtraList	= null;
	/**
	 * Maps a screen number to the functions parsed from the data file; a screen listed twice keeps
	 * only its last block.
	 */
	public HashMap<String, ArrayList<ADDED_FUNCTION_EXTRA>> m_mapFuncExtra	= null;
	
	/**
	 * Menu last passed to setScreenInfo. changeTitle compares it with the new menu to decide
	 * whether to rebuild the strip, and the touch listener uses it to restore the highlight.
	 */
	public MainMenuItem m_currentMenu						= null;

	
    /**
     * Only stores references and loads the data file; no child views exist until initView is
     * called.
     */
    public CaptionView(Context context, MainView viewMain) 
    {
        super(context);
        
        m_Context = context;
        m_viewMain = viewMain;
        m_viewManager = m_viewMain.getViewManager();
        m_mapFuncExtra = new HashMap<String, ArrayList<ADDED_FUNCTION_EXTRA>>();
       
        // Runs after the map is created because the loader puts entries into it directly.
        loadAddedFuncData();
    }
    
    /**
     * After this call m_mapFuncExtra is null, so setExtraFuncList clears m_oCurrentExtraList and
     * the add button stays hidden from then on.
     */
    public void releaseView()
    {
    	if(m_mapFuncExtra != null)
    		m_mapFuncExtra.clear();
    	m_mapFuncExtra = null;
    	

    	if(m_oCurrentExtraList != null)
    		m_oCurrentExtraList.clear();
    	m_oCurrentExtraList = null;
    	
    	// Only empties the extra view; the reference is kept, and ADD_CLICK replaces it on the
    	// next tap.
    	if(m_extraView != null)
    		m_extraView.removeAllViews();
    }
    
    //
    // init View
    //
    public void initView()
    {
    	// Every control is added to this inner frame, which is then added to this view at the
    	// fixed header size; views added later are drawn on top of earlier ones at the same spot.
    	FrameLayout viewTemp = new FrameLayout(m_Context);
    	viewTemp.setBackgroundColor(ResourceManager.getColor(28));
    	
    	// back button
    	m_viewBack = new ImageView(m_Context);
    	m_viewBack.setBackgroundDrawable(ResourceManager.getSingleImage("btn_top_back"));
    	m_viewBack.setOnClickListener(BACK_CLICK);
    	
    	// The back button sits at the left edge, and the title widgets start one BACK_WIDTH to its
    	// right.
    	viewTemp.addView(m_viewBack, new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT, Gravity.LEFT|Gravity.CENTER_VERTICAL));

    	
    	// Scroll bars and built-in fading are turned off; the edge images added below show instead
    	// when more buttons lie past either end.
    	m_viewScreen = new BottomMenuScrollView(m_Context);
    	m_viewScreen.setHorizontalScrollBarEnabled(false);
    	m_viewScreen.setHorizontalFadingEdgeEnabled(false);
    	m_viewScreen.setFadingEdgeLength(0);
    	// The scroll view reports whether content is hidden before (bReduce) or after (bAppend)
    	// the visible part, and each flag switches one edge image between VISIBLE and GONE.
    	m_viewScreen.setOnScrollStateChangedListener(new BottomMenuScrollView.OnScrollStateChangedListener()
		{
			@Override
			public void onScrollStateChanged(boolean bReduce, boolean bAppend) {
				if(bReduce)
					m_viewFrontEdge.setVisibility(View.VISIBLE);
				else
					m_viewFrontEdge.setVisibility(View.GONE);
				
				if(bAppend)
					m_viewEndEdge.setVisibility(View.VISIBLE);
				else
					m_viewEndEdge.setVisibility(View.GONE);
			}
		});
    	
    	m_layoutScreen = new LinearLayout(m_Context);
    	m_layoutScreen.setOrientation(LinearLayout.HORIZONTAL);
    	m_layoutScreen.setGravity(Gravity.LEFT|Gravity.TOP);
    	// The row is as wide as its buttons, so it can grow past the strip and scroll.
    	m_viewScreen.addView(m_layoutScreen, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	
    	// screen name
    	m_viewName = new TextView(m_Context);
		m_viewName.setSingleLine();
		m_viewName.setBackgroundColor(Color.TRANSPARENT);
		m_viewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewName.setTextColor(ResourceManager.getColor(4));
		m_viewName.setTypeface(ResourceManager.getFont());
		m_viewName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		m_viewName.setPadding(Util.calcResize(5, 1), 0, 0, 0);
		
		// Built before the shared params below so it can be added at the same position as the
		// strip and the name.
		m_viewIntr = makeIntrLayout();
		
		// Starting width for the title area, between the back button and the two right buttons,
		// for example 540 - 50 - 50 = 440 if calcResize returned its input; changeTitle replaces
		// these params for the strip and the name.
		FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(CONTENTS_WIDTH, LAYOUT_HEIGHT, Gravity.LEFT|Gravity.CENTER_VERTICAL);
		parm.leftMargin = BACK_WIDTH;
		viewTemp.addView(m_viewScreen, parm);
		// The same params object is reused for three views placed over each other; changeTitle
		// later shows only one of them.
		viewTemp.addView(m_viewName, parm);
		viewTemp.addView(m_viewIntr, parm);
		
    	// The left fade image is added after the strip so it is drawn over the strip's first
    	// button.
    	m_viewFrontEdge = new ImageView(m_Context);
    	m_viewFrontEdge.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_menu_white_left"));
    	parm = new FrameLayout.LayoutParams(SCROLL_EDGE_WIDTH, LAYOUT_HEIGHT, Gravity.LEFT|Gravity.CENTER_VERTICAL);
    	parm.leftMargin = BACK_WIDTH;
    	viewTemp.addView(m_viewFrontEdge, parm);
    	
    	m_viewEndEdge = new ImageView(m_Context);
    	m_viewEndEdge.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_menu_white_right"));
    	parm = new FrameLayout.LayoutParams(SCROLL_EDGE_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    	// The right fade image starts just left of the add button; changeTitle moves it according
    	// to which right buttons are shown.
    	parm.rightMargin = BACK_WIDTH;
    	viewTemp.addView(m_viewEndEdge, parm);

    	m_viewRefresh = new ImageView(m_Context);
    	m_viewRefresh.setBackgroundDrawable(ResourceManager.getSingleImage("btn_top_refresh"));
    	m_viewRefresh.setOnClickListener(REFRESH_CLICK);
    	parm = new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    	// By default the refresh button sits one BACK_WIDTH from the right, with the add button in
    	// the rightmost slot.
    	parm.rightMargin = BACK_WIDTH;
    	viewTemp.addView(m_viewRefresh, parm);
    	
    	m_viewAdd = new ImageView(m_Context);
    	m_viewAdd.setBackgroundDrawable(ResourceManager.getSingleImage("btn_top_more"));
    	m_viewAdd.setOnClickListener(ADD_CLICK);
    	parm = new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
    	viewTemp.addView(m_viewAdd, parm);

    	// The underline stays at the bottom of the header, and it is the only control here that
    	// initView does not hide; showUnderLine toggles it.
    	m_viewLine = new View(m_Context);
    	m_viewLine.setBackgroundColor(ResourceManager.getColor(176));
    	viewTemp.addView(m_viewLine, new FrameLayout.LayoutParams(
    			FrameLayout.LayoutParams.MATCH_PARENT, Util.calcResize(2, 0), Gravity.BOTTOM));
    	
    	// A small label at the top right, shown only when DevDefine.isConnectFormServ() is true,
    	// with the tester ID after one of two prefixes.
    	if(DevDefine.isConnectFormServ())
    	{
    		TextView m_viewStage = new TextView(getContext());
        	m_viewStage.setSingleLine();
        	m_viewStage.setBackgroundColor(Color.TRANSPARENT);
        	m_viewStage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1));
        	m_viewStage.setTextColor(Color.MAGENTA);
        	m_viewStage.setTypeface(ResourceManager.getFont());
        	m_viewStage.setGravity(Gravity.CENTER);
        	m_viewStage.setPadding(0, 0, 0, 0);
        	
        	// isDevSetting chooses which of the two literal prefixes goes before the ID.
        	if(DevDefine.isDevSetting())
        		m_viewStage.setText("(개발)" +TesterID.getID(getContext()));
        	else
        		m_viewStage.setText("(운영)" +TesterID.getID(getContext()));
        	viewTemp.addView(m_viewStage, new FrameLayout.LayoutParams(
        			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT|Gravity.TOP));
    	}
    	
    	// The inner frame has a fixed width, centred, so the header keeps the same size at any
    	// screen width.
    	addView(viewTemp, new FrameLayout.LayoutParams(
    			Util.calcResize(540, 1), LAYOUT_HEIGHT, Gravity.CENTER_HORIZONTAL|Gravity.TOP));
    	
    	// Everything except the underline and the optional label starts hidden, and a later
    	// changeTitle call decides what to show.
    	m_viewBack.setVisibility(View.GONE);
    	m_viewScreen.setVisibility(View.GONE);
    	m_viewFrontEdge.setVisibility(View.GONE);
    	m_viewEndEdge.setVisibility(View.GONE);
    	m_viewName.setVisibility(View.GONE);
    	m_viewIntr.setVisibility(View.GONE);
    	m_viewRefresh.setVisibility(View.GONE);
    	m_viewAdd.setVisibility(View.GONE);
    }
    
    /**
     * Builds the caption type 1 layout and stores its three text views in fields. Text and
     * visibility are set later in changeTitle.
     */
    public FrameLayout makeIntrLayout()
    {
    	FrameLayout layout = new FrameLayout(m_Context);
    	
    	m_viewIntrName = new TextView(m_Context);
		m_viewIntrName.setSingleLine();
		m_viewIntrName.setBackgroundColor(Color.TRANSPARENT);
		m_viewIntrName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewIntrName.setTextColor(ResourceManager.getColor(4));
		m_viewIntrName.setTypeface(ResourceManager.getFont());
		m_viewIntrName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		m_viewIntrName.setPadding(Util.calcResize(5, 1), 0, 0, 0);
		// The name is given a fixed width so it stays left of the option button, whose left margin
		// is 101 before scaling.
		layout.addView(m_viewIntrName, new FrameLayout.LayoutParams(Util.calcResize(181, 1), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT|Gravity.CENTER_VERTICAL));
		
		m_viewIntrOption = new TextView(m_Context);
		// Up to two lines are allowed so a long label can wrap inside the 90 by 40 scaled button.
		m_viewIntrOption.setSingleLine(false);
		m_viewIntrOption.setMaxLines(2);
		m_viewIntrOption.setBackgroundDrawable(ResourceManager.getNineImage("btn_basic_white"));
		m_viewIntrOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));
		m_viewIntrOption.setTextColor(ResourceManager.getColor(306));
		m_viewIntrOption.setTypeface(ResourceManager.getFont());
		m_viewIntrOption.setGravity(Gravity.CENTER);
		m_viewIntrOption.setOnClickListener(OPTION_CLICK);

		m_viewIntrStock = new TextView(m_Context);
		m_viewIntrStock.setSingleLine(false);
		m_viewIntrStock.setMaxLines(2);
		m_viewIntrStock.setBackgroundDrawable(ResourceManager.getNineImage("btn_basic_white"));
		m_viewIntrStock.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-4));
		m_viewIntrStock.setTextColor(ResourceManager.getColor(306));
		m_viewIntrStock.setTypeface(ResourceManager.getFont());
		m_viewIntrStock.setGravity(Gravity.CENTER);
		m_viewIntrStock.setOnClickListener(STOCK_CLICK);
		
		

		// The option and stock buttons are both placed from the top left with the same top margin
		// and left margins of 101 and 201, which puts the stock button to the right of the option
		// button.
		FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(
				Util.calcResize(90, 1), Util.calcResize(40, 0), Gravity.LEFT | Gravity.TOP);

		layout_params.leftMargin = Util.calcResize(101, 1);
		layout_params.topMargin = Util.calcResize(11, 0);

		layout.addView(m_viewIntrOption, layout_params);

		layout_params = new FrameLayout.LayoutParams(Util.calcResize(90, 1), Util.calcResize(40, 0),
				Gravity.LEFT | Gravity.TOP);

		layout_params.leftMargin = Util.calcResize(201, 1);
		layout_params.topMargin = Util.calcResize(11, 0);

		layout.addView(m_viewIntrStock, layout_params);		
		
		// The edit buttons are placed from the right edge with right margins of 80 and 15 before
		// scaling, so the item button is left of the group button.
		TextView viewitem = new TextView(m_Context);
		viewitem.setBackgroundDrawable(ResourceManager.getSingleImage("btn_top_edit_item"));
		viewitem.setOnClickListener(ITEMEDIT_CLICK);
		// These buttons are LAYOUT_HEIGHT tall, the full height of the bar.
		FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(BUTTON_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		parm.rightMargin = Util.calcResize(80, 1);
		layout.addView(viewitem, parm);
		
		TextView viewgroup = new TextView(m_Context);
		viewgroup.setBackgroundDrawable(ResourceManager.getSingleImage("btn_top_edit_group"));
		viewgroup.setOnClickListener(GROUPEDIT_CLICK);
		parm = new FrameLayout.LayoutParams(BUTTON_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		parm.rightMargin = Util.calcResize(15, 1);
		layout.addView(viewgroup, parm);
		
		return layout;
    }
    
   /**
    * Scrolls the strip so the button whose screen number equals info's lines up with the left
    * edge. It adds the width and left margin of each earlier button: with buttons 100 and 80 wide
    * and left margins 5 and 12, the third is reached at 100 + 5 + 80 + 12 = 197. If no button
    * matches, nothing scrolls.
    */
   public void moveScreenScroll(MainMenuItem info)
   {
	   if(m_viewScreen == null || m_layoutScreen == null) return;

	   int scrollX = 0;
	   // Buttons whose tag is null are skipped without adding their width.
	   int nDept = m_layoutScreen.getChildCount();
	   boolean isSelect = false;
	   for(int i = 0; i < nDept; i++)
	   {
		   TextView view = (TextView)m_layoutScreen.getChildAt(i);
		   if(view == null) continue;
		   MainMenuItem self = (MainMenuItem)view.getTag();
		   if(self == null) continue;
		   if(self.m_strScreenNo.equals(info.m_strScreenNo))
		   {
			   isSelect = true;
			   break;
		   }
		   else
			   scrollX += view.getLayoutParams().width +((LinearLayout.LayoutParams)view.getLayoutParams()).leftMargin; 
	   }

	   // Only scrolls when a match was found, so an unknown screen number leaves the position as
	   // it was.
	   if(isSelect)
		   m_viewScreen.scrollTo(scrollX, 0);
   }
   
   /**
    * True when the matching button lies wholly inside the visible part of the strip. The button's
    * left edge is computed the same way as in moveScreenScroll; with scroll 0, strip width 440,
    * left edge 197 and button width 120, the range 197 to 317 fits and the result is true.
    */
   public boolean isShowScreenButton(MainMenuItem info)
   {
	   if(m_viewScreen == null || m_layoutScreen == null) return false;

	   int scrollX = 0;
	   int nScWidth = 0;
	   int nDept = m_layoutScreen.getChildCount();
	   for(int i = 0; i < nDept; i++)
	   {
		   TextView view = (TextView)m_layoutScreen.getChildAt(i);
		   if(view == null) continue;
		   MainMenuItem self = (MainMenuItem)view.getTag();
		   if(self == null) continue;
		   if(self.m_strScreenNo.equals(info.m_strScreenNo))
		   {
			   // If no button matches, nScWidth stays 0 and scrollX is the sum over all buttons,
			   // so the check tests a point just past the last button.
			   nScWidth = view.getLayoutParams().width;
			   break;
		   }
		   else
			   scrollX += view.getLayoutParams().width +((LinearLayout.LayoutParams)view.getLayoutParams()).leftMargin; 
	   }

	   // Uses the width from the layout params that changeTitle set, not the measured width.
	   int width = m_viewScreen.getLayoutParams().width;
	   int nScrollX = m_viewScreen.getScrollX();
	   // Both ends must fit: a button cut off on either side counts as not shown, so changeTitle's
	   // delayed check then scrolls to it.
	   if (nScrollX <= scrollX && scrollX + nScWidth <= nScrollX + width)
		   return true;
	   else
		   return false;
   }
   
    
    /**
     * Restyles the strip to match m_currentMenu, so the highlight matches the current screen
     * again.
     */
    public void resetScreenMenu()
    {
    	selectScreenButton(m_currentMenu);
    }
    
    /**
     * Restyles every button without rebuilding the row: only the button whose screen number equals
     * info's gets the selected background, colour and bold font, and all the others are reset.
     */
    public void selectScreenButton(MainMenuItem info)
    {
    	if(m_layoutScreen == null) return;
    	TextView view = null;
    	
    	int nDept = m_layoutScreen.getChildCount();
    	for(int i = 0; i < nDept; i++)
    	{
    		view = (TextView)m_layoutScreen.getChildAt(i);
    		if(view == null) continue;
    		MainMenuItem self = (MainMenuItem)view.getTag();
    		if(self == null) continue;
    		// info must not be null here, because its screen number is read for each tagged
    		// button.
    		if(self.m_strScreenNo.equals(info.m_strScreenNo))
    		{
    			view.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_top_menu"));
    			view.setTextColor(ResourceManager.getColor(5));
    			view.setTypeface(ResourceManager.getFontBold());
    		}
    		else
    		{
    			view.setBackgroundColor(Color.TRANSPARENT);
    			view.setTextColor(ResourceManager.getColor(4));
    			view.setTypeface(ResourceManager.getFont());
    		}
    	}    
    }
    
    /**
     * Rebuilds the strip from MenuManager's list of sibling screens for info. An empty or missing
     * list leaves the row empty.
     */
    public void makeScreenLayout(MainMenuItem info)
    {
    	if(m_layoutScreen == null)
    		return;
    	if(info == null) return;
    	
    	// Old buttons are removed before the list is read, so a null or empty list still clears
    	// the strip.
    	m_layoutScreen.removeAllViews();
    	
    	// Items come back in list order, which is also the order of the buttons from left to
    	// right.
    	ArrayList<MainMenuItem> list = MenuManager.getInstance().get3DeptList(info.m_strScreenNo);
    	if(list == null || list.size() == 0) return;
    	
    	for(int i = 0; i < list.size(); i++)
    	{
    		MainMenuItem itemData = list.get(i);
    		if(itemData == null) continue;
    		// Items whose show flag is off get no button, but the margins below still use the
    		// index in the full list, so skipped items change which margin the next button gets.
    		if(itemData.m_isShowMenu != true) continue;
    		
    		// The button width is the text width at font size 2 plus 36 scaled units, which
    		// matches the 18 of padding on each side set in makeScreenButton.
    		int width = ResourceManager.getFontWidth(itemData.m_strScreenName, ResourceManager.getFontSize(2)) +Util.calcResize(36, 1);
    		
    		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, MENU_HEIGH);
    		// The first list item gets a left margin of 5 and every other item 12; only the last
    		// item also gets a right margin of 12, so the strip can scroll a little past the final
    		// button.
    		if(i != 0)
    		{
    			layout.leftMargin = Util.calcResize(12, 1);
    			if(i == list.size() -1)
    				layout.rightMargin = Util.calcResize(12, 1);
    		}
    		else
    			layout.leftMargin = Util.calcResize(5, 1);
    			
    		layout.topMargin = Util.calcResize(8, 0);
    			
    		TextView view = makeScreenButton(itemData);
    		// The new button for info's own screen is styled as selected, the same way as in
    		// selectScreenButton.
    		if(info.m_strScreenNo.equals(itemData.m_strScreenNo))
    		{
    			view.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_top_menu"));
    			view.setTextColor(ResourceManager.getColor(5));
    			view.setTypeface(ResourceManager.getFontBold());
    		}
    		else
    		{
    			view.setBackgroundColor(Color.TRANSPARENT);
    			view.setTextColor(ResourceManager.getColor(4));
    			view.setTypeface(ResourceManager.getFont());
    		}
    			
    		m_layoutScreen.addView(view, layout);
    	}	
    }
    
    /**
     * The MainMenuItem is stored as the view's tag; the scroll helpers, selectScreenButton and
     * MENU_TOUCH read it back to find the button's screen.
     */
    public TextView makeScreenButton(MainMenuItem info)
    {
    	TextView viewScreen = new TextView(m_Context);
    	viewScreen.setSingleLine();
    	viewScreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
    	viewScreen.setGravity(Gravity.CENTER);
    	viewScreen.setPadding(Util.calcResize(18, 1), 0, Util.calcResize(18, 1), 0);
		viewScreen.setText(info.m_strScreenName);
		viewScreen.setContentDescription(info.m_strScreenName);
    			
    	viewScreen.setTag(info);
    	// Presses are handled by the touch listener, which both highlights the button and opens
    	// the screen.
    	viewScreen.setOnTouchListener(MENU_TOUCH);
    	
    	return viewScreen;
    }
    
	/*******************************************************************************
	 * 설명 : 화면정보를 셋팅한다.
	 * @param info 화면정보
	 ******************************************************************************/
    public void setScreenInfo(MainMenuItem info)
    {
    	// A null menu hides the whole title area and both right buttons and empties the strip, but
    	// leaves m_currentMenu unchanged.
    	if(info == null)
    	{
    		m_viewScreen.setVisibility(View.GONE);
    		m_viewFrontEdge.setVisibility(View.GONE);
    		m_viewEndEdge.setVisibility(View.GONE);
    		m_layoutScreen.removeAllViews();
    		m_viewName.setVisibility(View.GONE);
    		m_viewIntr.setVisibility(View.GONE);
    		m_viewRefresh.setVisibility(View.GONE);
    		m_viewAdd.setVisibility(View.GONE);
    		return;
    	}
    	
    	// Must run before changeTitle, which reads m_oCurrentExtraList to decide whether the add
    	// button is shown.
    	setExtraFuncList(info);
    	
    	changeTitle(info);
    	
    	// Set after changeTitle, so during changeTitle m_currentMenu still holds the previous
    	// menu, which the strip-reuse check needs.
    	m_currentMenu = info;
    }
    
    /**
     * A screen with no entry in the map gets a null list, which changeTitle treats the same as an
     * empty one.
     */
    public void setExtraFuncList(MainMenuItem info)
    {
    	if(m_mapFuncExtra == null)
    	{
    		m_oCurrentExtraList = null;
    		return;
    	}
    	
    	m_oCurrentExtraList = m_mapFuncExtra.get(info.m_strScreenNo);
    }
    
    /**
     * Redraws the caption for ViewManager's current menu, without updating the extra list or
     * m_currentMenu.
     */
    public void ChangeTitle()
    {
    	MainMenuItem info = m_viewMain.getViewManager().getCurrentMenu();
    	changeTitle(info);
    }
    
    /**
     * Sets the back button, the add and refresh buttons and the title area widths, then shows the
     * caption mode given by info's caption type. info must not be null.
     */
    public void changeTitle(final MainMenuItem info)
    {
    	if(m_viewMain.getViewManager() != null)
    	{
    		// INVISIBLE, not GONE, keeps the left slot empty when there is no back history.
    		if(m_viewMain.getViewManager().getBackHistorySize() > 0)
    			m_viewBack.setVisibility(View.VISIBLE);
    		else
    			m_viewBack.setVisibility(View.INVISIBLE);
    	}
    	
    	boolean isAdd = false;
    	if(m_oCurrentExtraList != null && m_oCurrentExtraList.size() > 0)
    		isAdd = true;
  	
    	boolean isRefresh = false;
    	// Only caption types 3 and 4 get a refresh button.
    	if(info.m_nCaptionType == 4 || info.m_nCaptionType == 3)
    		isRefresh = true;
    	
    	if(isAdd)
    		m_viewAdd.setVisibility(View.VISIBLE);
    	else
    		m_viewAdd.setVisibility(View.GONE);

    	if(isRefresh)
    		m_viewRefresh.setVisibility(View.VISIBLE);
    	else
    		m_viewRefresh.setVisibility(View.GONE);
    	
    	// Each branch divides the full bar width among the back button, the title area and the
    	// right buttons shown, each button BACK_WIDTH wide.
    	int maxContentWidth = Util.calcResize(540, 1);
    	FrameLayout.LayoutParams nParam = null;

    	// With both buttons the add button takes the rightmost slot and refresh the one beside it.
    	// The title gets 540 minus three button widths, for example 540 - 150 = 390 if calcResize
    	// returned its input, and the right fade starts two widths from the right.
    	if (isAdd && isRefresh) // Add && Refresh
    	{
    		nParam = new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT,
        			Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    		m_viewAdd.setLayoutParams(nParam);
    		
    		nParam = new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT,
        				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	nParam.rightMargin = BACK_WIDTH;
    		m_viewRefresh.setLayoutParams(nParam);
    		
    		// The same params object is given to both the strip and the name, since only one of
    		// them is shown at a time.
    		nParam = new FrameLayout.LayoutParams(maxContentWidth -BACK_WIDTH -BACK_WIDTH -BACK_WIDTH, LAYOUT_HEIGHT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	nParam.leftMargin = BACK_WIDTH;
        	
        	m_viewScreen.setLayoutParams(nParam);
        	m_viewName.setLayoutParams(nParam);
        	
        	nParam = new FrameLayout.LayoutParams(SCROLL_EDGE_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	// The end fade sits just left of both right buttons.
        	nParam.rightMargin = BACK_WIDTH +BACK_WIDTH;
        	m_viewEndEdge.setLayoutParams(nParam);
    	}
    	else if (isAdd) // only add
    	{
    		nParam = new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT,
        			Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    		m_viewAdd.setLayoutParams(nParam);
    		
    		// With one right button the title gets two fewer button widths, the back slot and the
    		// right button, and the fade moves one width in from the right.
    		nParam = new FrameLayout.LayoutParams(maxContentWidth -BACK_WIDTH -BACK_WIDTH, LAYOUT_HEIGHT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	nParam.leftMargin = BACK_WIDTH;
        	
        	m_viewScreen.setLayoutParams(nParam);
        	m_viewName.setLayoutParams(nParam);
        	
        	nParam = new FrameLayout.LayoutParams(SCROLL_EDGE_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	nParam.rightMargin = BACK_WIDTH;
        	m_viewEndEdge.setLayoutParams(nParam);
    	}
    	else if (isRefresh) // only refresh
    	{
    		nParam = new FrameLayout.LayoutParams(BACK_WIDTH, BACK_HEIGHT,
        			Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    		m_viewRefresh.setLayoutParams(nParam);
    		
    		nParam = new FrameLayout.LayoutParams(maxContentWidth -BACK_WIDTH -BACK_WIDTH, LAYOUT_HEIGHT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	nParam.leftMargin = BACK_WIDTH;
        	
        	m_viewScreen.setLayoutParams(nParam);
        	m_viewName.setLayoutParams(nParam);
        	
        	nParam = new FrameLayout.LayoutParams(SCROLL_EDGE_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	nParam.rightMargin = BACK_WIDTH;
        	m_viewEndEdge.setLayoutParams(nParam);
    	}
    	else
    	{
    		// With neither right button the title reaches the right edge: WITHOUT_ADD_WIDTH is the
    		// full width minus only the back slot, and the fade gets no right margin.
    		nParam = new FrameLayout.LayoutParams(WITHOUT_ADD_WIDTH, LAYOUT_HEIGHT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        	nParam.leftMargin = BACK_WIDTH;
        	
        	m_viewScreen.setLayoutParams(nParam);
        	m_viewName.setLayoutParams(nParam);
        	
        	nParam = new FrameLayout.LayoutParams(SCROLL_EDGE_WIDTH, LAYOUT_HEIGHT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        	
        	m_viewEndEdge.setLayoutParams(nParam);
    	}
    	
    	// Type 1 shows the name-and-buttons layout, type 2 the plain name, and any other value the
    	// scrolling strip.
    	switch (info.m_nCaptionType)
    	{
    	// The strip is hidden and emptied here, so a later strip caption builds its buttons again.
    	case 1:
    		m_viewScreen.setVisibility(View.GONE);
    		m_viewFrontEdge.setVisibility(View.GONE);
    		m_viewEndEdge.setVisibility(View.GONE);
    		m_layoutScreen.removeAllViews();
    		m_viewName.setVisibility(View.GONE);
    		m_viewIntr.setVisibility(View.VISIBLE);
    		m_viewIntrName.setText(info.m_strDispScrName);
    		m_viewIntrName.setContentDescription(info.m_strDispScrName);
    		
    		m_viewIntrStock.setText("옵션가능주식");
    		m_viewIntrStock.setContentDescription("옵션가능주식");
    		// The stock button is made INVISIBLE, not GONE, so the other buttons keep their
    		// positions in the frame.
    		if( info.m_strScreenNo.equals(FO_INTR_SCREENNO) == true )
    		{
    			m_viewIntrOption.setText("옵션종합");
    			m_viewIntrOption.setContentDescription("옵션종합");
    			m_viewIntrStock.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			m_viewIntrOption.setText("FX종합");
    			m_viewIntrOption.setContentDescription("FX종합");
    			m_viewIntrStock.setVisibility(View.INVISIBLE);
    		}
   
    		
    		break;
    		
    	// Shows only the display name; the strip is emptied as in type 1.
    	case 2:
    		m_viewScreen.setVisibility(View.GONE);
    		m_viewFrontEdge.setVisibility(View.GONE);
    		m_viewEndEdge.setVisibility(View.GONE);
    		m_layoutScreen.removeAllViews();
    		m_viewName.setVisibility(View.VISIBLE);
    		m_viewIntr.setVisibility(View.GONE);
    		m_viewName.setText(info.m_strDispScrName);
    		m_viewName.setContentDescription(info.m_strDispScrName);            		
    		break;
    		
    	// Shows the strip and hides the other two title modes. The edge images are not set here;
    	// the scroll listener shows them.
    	default:
    		m_viewScreen.setVisibility(View.VISIBLE);
    		m_viewName.setVisibility(View.GONE);
    		m_viewIntr.setVisibility(View.GONE);
    		
    		// Within the same 2nd-level group, buttons still in the strip are only restyled. An
    		// emptied strip, a different group, or no previous menu rebuilds them from the menu list.
    		if(m_currentMenu != null)
    		{
    			String p1 = MenuManager.getInstance().get2Dept(m_currentMenu.m_strScreenNo);
    	    	String p2 = MenuManager.getInstance().get2Dept(info.m_strScreenNo);
    	    	
    	    	if(p1.equals(p2) && m_layoutScreen.getChildCount() > 0)
    	    	{
    	    		selectScreenButton(info);
    	    	}
    	    	else
    	    		makeScreenLayout(info);
    		}
    		else
    			makeScreenLayout(info);
    		
    		// scroll to the selected button once the layout is done
    		postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				// The check runs after the 50 ms delay, when the new buttons have been laid
    				// out, and scrolls only if the selected button is not already wholly visible.
    				if (!isShowScreenButton(info)) {
    					moveScreenScroll(info);
    				}
    			}
    		}, 50);
    		break;
    	}
    }
    
    public void setScreenCaption(String sCaption)
    {
    	if(sCaption == null || sCaption.equals(""))
    		return;
    }
    
    public void setItemCode(String sCode)
    {
		if(sCode == null || sCode.equals(""))
			return;
    }
    
    /**
     * Sends the code to the main form manager as a CHANGE_ITEMCODE event; a null or empty code, or
     * a missing view manager or form manager, sends nothing.
     */
    public void setItemCodeEvent(String sCode)
    {
    	if(sCode != null && !sCode.equals("") && m_viewManager != null)
    	{
    		FormManager fm = m_viewManager.getMainFormManager();
    		if(fm != null)
    			fm.triggerEvent("", "CHANGE_ITEMCODE", sCode);
    	}
    }
    
    public void setItemType(String sType)
    {
		if(sType != null && sType.equals(""))
    		return;
    }
    
    public String getItemCode()
    {
    	return "";
    }
    
    /**
     * Does nothing until initView has created the line.
     */
    public void showUnderLine(boolean bShow)
    {
    	if(m_viewLine == null)
    		return;
    	
    	if(bShow)
    		m_viewLine.setVisibility(View.VISIBLE);
    	else
    		m_viewLine.setVisibility(View.GONE);
    }
    
    
    // 추가기능 읽기
    public class 	ADDED_FUNCTION_EXTRA
    {
    	/**
    	 * One parsed entry line of the data file. nFirstValue is read from the sixth field only
    	 * when nType is 1 and is 0 for every other type.
    	 */
    	int nType;
    	String sFuncName;
    	String sFuncKey;
    	String sLeftButton;
    	String sRightButton;
    	int nFirstValue;
    }
    
    /**
     * Fills m_mapFuncExtra from the data file. Each block starts with a header line "screen
     * number;count", followed by count entry lines "type;name;key;left;right", with a sixth field
     * when the type is 1. For example a header "X;2" makes the next two lines into the list stored
     * under X.
     */
    public void loadAddedFuncData()
    {
    	FileIOUtil fileIO = FileIOUtil.getInstance(m_Context);
    	if(fileIO == null)
    		return;
    	
    	// The SD copy is tried first, so a file there is used in place of the one in the assets.
    	InputStream inputStream = fileIO.getInputStreamFromSD(FileIOUtil.FOLDER_SYSTEM +ADDED_FUNC_FILENAME);
    	if (inputStream == null)
    	{
    		inputStream = fileIO.getInputStreamFromAsset(FileIOUtil.FOLDER_SYSTEM +ADDED_FUNC_FILENAME);
    	}
    	
    	if (inputStream == null)
    		return;
    	// Only encoding and I/O errors are caught. A non-numeric count or type throws
    	// NumberFormatException, which is not caught here, so it leaves the constructor; entries
    	// already parsed stay in the map.
    	try {
			BufferedReader buffer = new BufferedReader(
					new InputStreamReader(inputStream, "utf-8"), FILEIO_BUFFERSIZE);
			
			String line = "";
			while(( line = buffer.readLine()) != null)
	    	{
	    		// Comment and empty lines are skipped only where a header is expected; entry lines
	    		// are read as they come.
	    		if(line.startsWith("#"))
	    			continue;
	    		if(line.length() == 0)
	    			continue;
	    		
	    		// header line: screen number;function count
	    		String[] tokens = line.split(";");
	    		
	    		// The count comes from the second field and the screen number from the first, so a
	    		// header must have both.
	    		int nCount = Integer.parseInt(tokens[1]);
	    		String sScreenNo = tokens[0];
	    		// A block with a count of zero or less adds no map entry and reads no entry lines.
	    		if(nCount <= 0)
	    			continue;

	    		ArrayList<ADDED_FUNCTION_EXTRA> list = new ArrayList<CaptionView.ADDED_FUNCTION_EXTRA>();
	    		for(int i = 0; i < nCount; i++)
	    		{
	    			// Exactly count lines are read as entries; the loop does not check for the end
	    			// of the file, so each header needs that many lines after it.
	    			line = buffer.readLine();
	    			String[] fields = line.split(";");
	    			
	    			ADDED_FUNCTION_EXTRA data = new ADDED_FUNCTION_EXTRA();
	    			data.nType = Integer.parseInt(fields[0]);
	    			data.sFuncName = fields[1];
	    			data.sFuncKey = fields[2];
	    			data.sLeftButton = fields[3];
	    			data.sRightButton = fields[4];
	    			// Only type 1 entries need a sixth field; other types may have five.
	    			if(data.nType == 1)
	    				data.nFirstValue = Integer.parseInt(fields[5]);
	    			else
	    				data.nFirstValue = 0;
	    			
	    			list.add(data);
	    		}
	    		// A later block with the same screen number replaces the earlier list.
	    		m_mapFuncExtra.put(sScreenNo, list);
	    	}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path once it has been opened, including after a caught
			// error.
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
   // add button click listener
    View.OnClickListener ADD_CLICK							= new View.OnClickListener() 
    														{
    															// Each tap builds a new AddedFuncView from the
    															// current screen's extra list, after emptying any
    															// earlier one.
    															@Override
																public void onClick(View v) 
    															{
    																if(m_extraView != null)
    																{
    																	m_extraView.removeAllViews();
    																	m_extraView = null;
    																}
    																
    																// The form manager comes from ViewManager's form
    																// view when there is one, otherwise null is passed.
    																m_extraView = new AddedFuncView(m_Context, m_viewManager,
    																		m_viewManager.getFormView() != null ? m_viewManager.getFormView().getFormManager() : null,
    																				m_oCurrentExtraList);
    																m_extraView.showExtraMenu();
    															}};
    														
    // option button click listener
	View.OnClickListener OPTION_CLICK = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (m_viewMain != null)// 옵션종합
			{
				m_viewMain.triggerEvent("", "ADDED_FUNCTION", "OPTION_CLICK");
			}
		}
	};
	// Stock button click listener
	View.OnClickListener STOCK_CLICK = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			if (m_viewMain != null)// 옵션가능 주식
			{
				m_viewMain.triggerEvent("", "ADDED_FUNCTION", "STOCK_CLICK");
			}
		}
	};
	// itemedit button click listener
	View.OnClickListener ITEMEDIT_CLICK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_viewMain != null)// 코드등록
			{
				m_viewMain.triggerEvent("", "ADDED_FUNCTION", "ITEMEDIT_CLICK");
			}
		}
	};
	
	// groupedit button click listener
	View.OnClickListener GROUPEDIT_CLICK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (m_viewMain != null)// 그룹관리
			{
				m_viewMain.triggerEvent("", "ADDED_FUNCTION",
						"GROUPEDIT_CLICK");
			}
		}
	};
	
	// back button click listener
	View.OnClickListener BACK_CLICK = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// When MainView reports that there was no history to go back to, the configured start
			// screen is opened with an empty item code.
			if(m_viewMain.onBackPressed() == false)
			{
				String screen = ConfigUtil.getCurrentStartScreen();
				String code = "";
				m_viewMain.openScreen(screen, code);
			}			
				
		}
	};
	
	View.OnClickListener REFRESH_CLICK = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			// Asks the main form manager to refresh; any missing link in the chain skips the call.
			if(m_viewMain != null && m_viewMain.getViewManager() != null &&
					m_viewMain.getViewManager().getMainFormManager() != null)
				m_viewMain.getViewManager().getMainFormManager().onRefresh();
		}
    };
	
	View.OnClickListener MENU_CLICK = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(v.getTag() == null || (v.getTag() instanceof MainMenuItem) == false)
				return;

			MainMenuItem item = (MainMenuItem)v.getTag();
			
			String p1 = MenuManager.getInstance().get2Dept(item.m_strScreenNo);
			if (p1 != null && p1.length() > 0)
			{
				MenuManager.getInstance().set3Dept(p1, item.m_strScreenNo);
			}
			
			if(m_viewMain != null)
				m_viewMain.openScreen(item.m_strScreenNo);
		}
	};
	
	View.OnTouchListener MENU_TOUCH = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Press down shows the selected style at once, before the new screen opens.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				TextView view = (TextView)v;
				view.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_top_menu"));
    			view.setTextColor(ResourceManager.getColor(5));
    			view.setTypeface(ResourceManager.getFontBold());
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				// Lifting the finger always opens the touched screen, and also records it as the
				// chosen third-level screen under its second-level parent when that parent is
				// non-empty.
				MainMenuItem item = (MainMenuItem)v.getTag();
				
				String p1 = MenuManager.getInstance().get2Dept(item.m_strScreenNo);
				if (p1 != null && p1.length() > 0)
				{
					MenuManager.getInstance().set3Dept(p1, item.m_strScreenNo);
				}
				
				if(m_viewMain != null)
					m_viewMain.openScreen(item.m_strScreenNo);
			}
			else if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
			{
				// When the gesture is cancelled the press highlight is undone by restyling the
				// strip from m_currentMenu.
				selectScreenButton(m_currentMenu);
			}
			// Returning true consumes every event, so the button gets no click and this listener
			// alone opens the screen.
			return true;
		}
	};
}
