/*
 * Shows a dialog of line-thickness choices as a grid of image buttons, each followed by a label
 * such as " 3pt". The constructor resolves the drawable ids, inflates the layout and calls
 * initTable, which builds the buttons through initButtons and lays them out nRow by nCol. A click
 * puts the plain image back on the previously chosen button, copies the clicked button's
 * background onto tvLine, writes the thickness into m_pttv, highlights the clicked button,
 * notifies the parent given to setParent, and closes the dialog. setParent must be called before a
 * click for the parent to be notified.
 */
package drfn.chart.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import drfn.chart.util.COMUtil;

import java.util.ArrayList;

public class LineDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * One-based thickness taken from the last clicked button's tag; -1 means nothing is chosen
	 * yet, so no button starts highlighted.
	 */
	private int nSelectedIndex  = -1;
	int nRow, nCol;
	
	ArrayList<Button> arButtons;
	ArrayList<Button> SelectarButtons;
	ArrayList<TextView> arTextviews;
	ArrayList<TextView> SelectarTextviews;
	ImageView closebtn;
	View _parent;
	
	/**
	 * Plain images for thicknesses 1 to 5, indexed by zero-based button index; nRow * nCol must
	 * not exceed these five entries.
	 */
	int[] Lines;

	int[] Lines_black;

	/**
	 * Highlighted images for the chosen thickness, indexed the same way as Lines.
	 */
	int[] SelectLines;
	
	TableLayout table;
	ScrollView scrollview;
	Context mContext;

	TextView tvLine;
	Drawable currentLineDrawable;
	
	public LineDialog(Context context, int nRow, int nCol, TextView tvLine, TextView m_pttv) {
		super(context);
		mContext = context;

		// Line drawable ids can only be resolved once the context is set
		Lines = new int[] { 
				mContext.getResources().getIdentifier("line_width01","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width02","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width03","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width04","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width05","drawable",mContext.getPackageName())
		};

		Lines_black = new int[] { 
				mContext.getResources().getIdentifier("line_width01_black","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width02_black","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width03_black","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width04_black","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width05_black","drawable",mContext.getPackageName())
		};

		SelectLines = new int[] { 
				mContext.getResources().getIdentifier("line_width01_o","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width02_o","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width03_o","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width04_o","drawable",mContext.getPackageName()),
				mContext.getResources().getIdentifier("line_width05_o","drawable",mContext.getPackageName())
		};

		// The title must be removed before setContentView, because Android rejects window features
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 뷰를 화면에 출력
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout linear = (LinearLayout)inflater.inflate( context.getResources().getIdentifier("thickchangepalette","layout",context.getPackageName()), null);		
		mContext.getResources().getIdentifier("palette_title_view","id",mContext.getPackageName());
		scrollview = (ScrollView)linear.findViewById(mContext.getResources().getIdentifier("color_change_scrollview","id",mContext.getPackageName()));		
		scrollview.setBackgroundColor(Color.WHITE);
		setContentView(linear);

		this.nRow = nRow;
		this.nCol = nCol;
		this.tvLine = tvLine;
		this.m_pttv = m_pttv;
		
		// Runs after setContentView, since initTable looks up the table inside the inflated
		// layout.
		initTable();
	}

	private void initButtons() {
		arButtons = new ArrayList<Button>();
		SelectarButtons = new ArrayList<Button>();
		arTextviews = new ArrayList<TextView>();
		SelectarTextviews = new ArrayList<TextView>();
		// One button and one label per grid cell; for example, 1 row by 5 columns gives 5 pairs.
		int total = nRow * nCol;

		for ( int index = 0; index < total; index++) {
			Button button = new Button(mContext);
			TextView textview = new TextView(mContext);
			// The id is the zero-based index, which onClick uses to look the button up again.
			button.setId(index);
			textview.setText(String.format(" %dpt", index+1) );
			textview.setTextColor(Color.parseColor("#000000"));
			// nSelectedIndex is one-based, so a stored thickness of 3 highlights index 2.
			if ( index == nSelectedIndex-1 ) {
				selButtonLine(button,index);
			} else {
				setButtonLine(button,index);
			}
			button.setWidth( (int)COMUtil.getPixel(20) );
			button.setHeight((int)COMUtil.getPixel(20));
			
			textview.setWidth( (int)COMUtil.getPixel(28) );
			textview.setHeight((int)COMUtil.getPixel(20));
			
			button.setOnClickListener(this);
			
			ViewGroup.LayoutParams lp = new TableRow.LayoutParams();
			button.setLayoutParams(lp);
			arButtons.add(button);
			arTextviews.add(textview);
		}

	}

	private void setButtonLine(Button btnDest,int nIndex)
	{
		// The tag holds the one-based thickness as text, which onClick parses back into
		// nSelectedIndex.
		btnDest.setTag(String.valueOf(nIndex + 1));
		btnDest.setBackgroundResource( Lines[nIndex] );
	}
	private void selButtonLine(Button btnDest,int nIndex)
	{
		btnDest.setTag(String.valueOf(nIndex + 1));
		btnDest.setBackgroundResource( SelectLines[nIndex] );
	}
	private void initTable() {
		table = (TableLayout)findViewById(getContext().getResources().getIdentifier("color_change_tablelayout","id",getContext().getPackageName()));

		// Clearing the old rows keeps a rebuilt table from holding leftover buttons.
		if ( table.getChildCount() > 0 ) {
			table.removeAllViews();
		}
		
		initButtons();

		int totalCount = 0;
		for (int row = 0; row < nRow; row++) {
			TableRow tableRow = new TableRow(mContext);
			for (int col = 0; col < nCol; col++) {
				// Stops once every created pair is placed, so a row never reads past the lists.
				if ( totalCount >= nRow * nCol ) {
					break;
				}
				tableRow.addView(arButtons.get(totalCount));
				tableRow.addView(arTextviews.get(totalCount));
				totalCount++;
			}
			table.addView(tableRow);
			// Applies the shared font to the table after each row is added.
			COMUtil.setGlobalFont( table );
		}
	}
	
	public void setParent( View view ) {
		_parent = view;
	}
	
	TextView m_pttv;
	@Override
	public void onClick(View v) {
		// Before the new choice is recorded, the previous button gets its plain image back;
		// subtracting one turns the one-based thickness into a list position.
		if( nSelectedIndex >= 0 ) {
			setButtonLine(arButtons.get(nSelectedIndex-1),nSelectedIndex-1);
		}
		Button currentLineButton = (Button)this.findViewById(v.getId());
		currentLineDrawable = currentLineButton.getBackground();
		// Parses the clicked button's tag, for example "4", into the new one-based selection.
		nSelectedIndex = Integer.parseInt((String)currentLineButton.getTag());
		String currentLineDrawableTag = (String)currentLineButton.getTag();
		if( currentLineDrawableTag != null ) {
			if(currentLineDrawableTag.equals("shape_linear")) {
				tvLine.invalidate();
			}else {
				tvLine.setBackgroundDrawable(currentLineDrawable);
			}
		}else {
			tvLine.setBackgroundDrawable(currentLineDrawable);
		}
		
		m_pttv.setText(String.format("%dpt", nSelectedIndex) );
		// The button is highlighted only after its plain background has been copied onto tvLine,
		// so tvLine receives the unhighlighted image.
		selButtonLine(currentLineButton,nSelectedIndex-1);
		// tvLine receives the same thickness tag as well as the image.
		tvLine.setTag(currentLineButton.getTag());
		// Only these two parent types are notified; any other parent, or none, gets no update.
		if( _parent instanceof CompareSettingController ) {
			((CompareSettingController)_parent).updateValue(null);
		}else if( _parent instanceof JipyoControlSetUI ) {
			((JipyoControlSetUI)_parent).updateValue(null);
		}
		// Closes the dialog once the choice has been applied.
		this.cancel();
	}	
}
