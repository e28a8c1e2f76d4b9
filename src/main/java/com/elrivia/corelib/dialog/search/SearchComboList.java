/*
 * A popup window showing a one-column list of either InfoData entries or plain strings, chosen by
 * the listType passed to the constructor. The constructor builds a FrameLayout that wraps a
 * ListView and applies a nine-patch background. setData or setInfoData copies the items and
 * attaches the matching adapter. showPopup then sizes the list to a row count and anchors it to a
 * view. A tap reports the row through OnSelectInfoListener and dismisses the popup; both adapters
 * read the outer selectedPosition, fontSize, maskInfo and centerTag fields while building rows.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrivia.corelib.control.LAYOUT;
import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.control.chart.ChartDraw.YLayer;
import com.elrivia.corelib.control.chart.ParserCalc.CalcFast;
import com.elrivia.corelib.control.grid.GridColumn;
import com.elrivia.corelib.control.grid.GridInfoCell;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.util.TranCompressor;
import com.elrivia.corelib.update.DownloadFileItem;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.InfoData;

import java.util.ArrayList;

public class SearchComboList extends PopupWindow {
    private ListView listView;
    private FrameLayout container;

    public FormManager formManager;
    public LAYOUT layout;

    private Rect padding = new Rect();

    public ArrayList<String> stringItems;
    public ArrayList<InfoData> infoItems;

    public int initialSelection = 0;
    public String text = "";
    public boolean filterEnabled = false;

    public float fontSize = 0f;
    public int scrollOffset = 0;

    public MaskInfo maskInfo = null;

    /**
     * Pixel height of one row, computed once; showPopup multiplies it by the row count to size the
     * list and popup.
     */
    private final int itemHeight = Util.calcMainResize(60, 0);

    /**
     * height is a number of rows, not pixels. A value of zero or less becomes 6, then it is capped
     * to the size of the active list. For example, 3 items with height 0 gives 6, capped to 3
     * rows. The method returns without showing if that list is null.
     */
    public void showPopup(View view, int width, int height) {
        if(height <= 0) height = 6;
        if(listType == 1) {
            if(infoItems == null) return;
            if(height > infoItems.size()) height = infoItems.size();
        }else if(listType == 2) {
            if(stringItems == null) return;
            if(height > stringItems.size()) height = stringItems.size();
        }
        int xoff = Util.calcResize(6,0);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, 0);
        int totalHeight = itemHeight * height;
        param.width = width;
        param.gravity = Gravity.CENTER;
        param.height = totalHeight;
        listView.setLayoutParams(param);

        // The container is given 48 resized units more height than the list it wraps.
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(width, 0);
        lparam.height = Util.calcResize(48,0) + totalHeight;
        container.setLayoutParams(lparam);
        // Resizes the popup before anchoring it: list height plus a small resized margin.
        update(0, 0, width, totalHeight + Util.calcResize(5,0));
        // When centerTag matches the decoded string, the popup is shifted left by a resized amount
        // with no vertical offset. Otherwise it drops straight below the anchor, offset down by
        // xoff.
        if (YLayer.decode("").equals(centerTag)) {
            showAsDropDown(view, -Util.calcResize(TranCompressor.decode(""), 1), 0);
        }else{
            showAsDropDown(view, 0, xoff);
        }
    }
    /**
     * onItemClick calls this listener without a null check, so it must be set before any row can
     * be tapped.
     */
    private OnSelectInfoListener l;
    public void setOnSelectInfoListener(OnSelectInfoListener l) {
        this.l = l;
    }
    public interface OnSelectInfoListener {
        void onSelect(String code, String name, int index);
    }

    /**
     * Compared in showPopup and in both adapters when a row view is first created; changing it
     * later does not restyle rows that were already built.
     */
    public String centerTag = YLayer.decode("");
    /**
     * Read only by the constructor, after field initializers run, so assigning it afterwards does
     * not change the background.
     */
    public String backgroundKey = TranCompressor.decode("");
    // 1: InfoData items, 2: String items
    private int listType = 1;

    /**
     * Row drawn with the highlight colors; every getView call compares it with the position being
     * drawn.
     */
    public int selectedPosition = 0;

    /**
     * initDialog runs first so the content view exists before the background is set. getPadding
     * fills padding from the drawable, which must not be null.
     */
    public SearchComboList(Context context, int listType) {
        super(context);
        this.listType = listType;
        initDialog(context);
        setOutsideTouchable(true);
        setFocusable(true);
        Drawable d = ResourceManager.getSingleNineImage(backgroundKey);
        setBackgroundDrawable(d);
        d.getPadding(padding);

    }
    /**
     * A null argument is ignored and keeps the previous list. Otherwise the items are copied, so
     * later changes to the caller's list do not reach the popup. An adapter is attached only if
     * the copy has items or one is already attached, so an empty first call leaves the list
     * without an adapter. This does not change listType, which still decides how taps are
     * reported.
     */
    public void setData(ArrayList<String> items) {
        if (items == null) return;

        if (stringItems != null) {
            stringItems.clear();
            stringItems = null;
        }
        stringItems = new ArrayList<>(items);
        if (stringItems.size() > 0 || listView.getAdapter() != null) {
            DropListAdapter adapter = new DropListAdapter(stringItems);
            listView.setAdapter(adapter);
        }
    }
    public void initDialog(Context context) {
        container = new FrameLayout(context);
        listView = new ListView(context);
        listView.setBackgroundColor(0);
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setSelection(initialSelection);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(0);
        listView.setPadding(0, 0, 0, 0);
        // 1 is ListView.CHOICE_MODE_SINGLE.
        listView.setChoiceMode(1);
        listView.setClickable(true);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the outer list picked by listType, so the setter that was used
                // must match the type given to the constructor. InfoData mode reports key, value
                // and index; string mode reports an empty code with the string.
                if(listType == 1) {
                    l.onSelect(infoItems.get(position).getKey(), infoItems.get(position).getValue(), position);
                } else if (listType == 2) {
                    l.onSelect("", stringItems.get(position), position);
                }
                // Dismisses after the callback, so the listener runs while the popup is still
                // showing.
                dismiss();
            }
        });
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam.gravity = Gravity.CENTER;
        container.addView(listView, lparam);
        setContentView(container);
    }
    public void setInfoData(ArrayList<InfoData> items) {
        if (items == null) return;
        if (infoItems != null) {
            infoItems.clear();
            infoItems = null;
        }
        infoItems = new ArrayList<>(items);
        if (infoItems.size() > 0 || listView.getAdapter() != null) {
            DropListInfoDataAdapter adapter = new DropListInfoDataAdapter(infoItems);
            listView.setAdapter(adapter);
        }
    }
    /**
     * Holds the same list object as the outer stringItems after setData, but getView reads the
     * outer field directly.
     */
    private class DropListAdapter extends BaseAdapter {
        private ArrayList<String> stringItems;

        public DropListAdapter(ArrayList<String> items) {
            stringItems = items;
        }

        @Override
        public int getCount() {
            return stringItems == null ? 0 : stringItems.size();
        }

        @Override
        public Object getItem(int position) {
            return stringItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip this block, so font size, alignment and centering are fixed when
            // a row view is first built.
            LinearLayout ll = (LinearLayout) convertView;
            if (ll == null) {
                ll = new LinearLayout(parent.getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView item = new TextView(parent.getContext());
                item.setTypeface(ResourceManager.getFont());
                item.setSingleLine();
                item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize((int) fontSize));
                if (selectedPosition == position) {
                    item.setTextColor(Color.parseColor(DownloadFileItem.decode("")));
                    item.setBackgroundColor(Color.parseColor(CalcFast.decodeString("")));
                }else{
                    item.setTextColor(Color.parseColor(DownloadFileItem.decode("")));
                    item.setBackgroundColor(Color.WHITE);
                }

                item.setPadding(Util.calcResize(15, 1), 0, 0, 0);
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  Util.calcResize(60, 0));
                lparam.setMargins(Util.calcResize(1, 1), Util.calcResize(1, 0), Util.calcResize(1, 1), Util.calcResize(1, 0));

                if (CalcFast.decodeString("").equals(centerTag)) {
                    ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    item.setPadding(0, 0, 0, 0);
                }
                ll.addView(item, lparam);
            }
            // The only child is the TextView added when the row was built.
            TextView item = (TextView) ll.getChildAt(0);

            String codeItem = SearchComboList.this.stringItems.get(position);
            String value = codeItem;
            // The mask changes only the displayed text; the listener still receives the raw
            // string.
            if (maskInfo != null) {
                value = maskInfo.getMaskData(codeItem);
            }
            item.setText(value);

            // Colors are set again on every call because a recycled row may last have shown a
            // different position.
            if (selectedPosition == position) {
                item.setTextColor(Color.parseColor(DownloadFileItem.decode("")));
                item.setBackgroundColor(Color.parseColor(CalcFast.decodeString("")));
            }else{
                item.setTextColor(Color.parseColor(DownloadFileItem.decode("")));
                item.setBackgroundColor(Color.WHITE);
            }
            return ll;
        }
    }
    /**
     * Rows already on screen keep their old colors until the list calls getView for them again.
     */
    public void setPosition(int position) {
        selectedPosition = position;
        listView.setSelection(position);
    }
    /**
     * Same row construction and recycling as DropListAdapter, but it shows InfoData values and
     * uses its own color strings.
     */
    private class DropListInfoDataAdapter extends BaseAdapter {
        private ArrayList<InfoData> infoItems;

        public DropListInfoDataAdapter(ArrayList<InfoData> items) {
            infoItems = items;
        }

        @Override
        public int getCount() {
            return infoItems == null ? 0 : infoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return infoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll = (LinearLayout) convertView;
            if (ll == null) {
                ll = new LinearLayout(parent.getContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                TextView item = new TextView(parent.getContext());
                item.setTypeface(ResourceManager.getFont());
                item.setSingleLine();
                item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize((int) fontSize));
                if (selectedPosition == position) {
                    item.setTextColor(Color.parseColor(GridColumn.decode("")));
                    item.setBackgroundColor(Color.parseColor(GridInfoCell.decode("")));
                }else{
                    item.setTextColor(Color.parseColor(GridColumn.decode("")));
                    item.setBackgroundColor(Color.WHITE);
                }

                item.setPadding(Util.calcResize(15, 1), 0, 0, 0);
                LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  Util.calcResize(60, 0));
                lparam.setMargins(Util.calcResize(1, 1), Util.calcResize(1, 0), Util.calcResize(1, 1), Util.calcResize(1, 0));

                if (GridInfoCell.decode("").equals(centerTag)) {
                    ll.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    item.setPadding(0, 0, 0, 0);
                }
                ll.addView(item, lparam);
            }
            TextView item = (TextView) ll.getChildAt(0);

            // Reads the outer infoItems, which setInfoData replaces together with this adapter.
            InfoData info = SearchComboList.this.infoItems.get(position);
            String value = info.getValue();
            // Only the displayed text is masked; onItemClick still passes the unmasked key and
            // value.
            if (maskInfo != null) {
                value = maskInfo.getMaskData(value);
            }
            item.setText(value);

            // Recolors on each call for the same reason as in DropListAdapter.
            if (selectedPosition == position) {
                item.setTextColor(Color.parseColor(GridColumn.decode("")));
                item.setBackgroundColor(Color.parseColor(GridInfoCell.decode("")));

            }else{
                item.setTextColor(Color.parseColor(GridColumn.decode("")));
                item.setBackgroundColor(Color.WHITE);
            }
            return ll;
        }
    }
}
