/*
 * Shows a dialog listing previously viewed item codes with their names, built as either a phone or
 * a tablet layout, where each row can be picked or deleted. A JongMokAdapter supplies rows over
 * IStructItemCode entries, and each row is an AdapterView. A row's click listener either reports
 * the chosen code through OnHisResultListener and closes the dialog, or removes the code from
 * LinkData history and rebuilds the adapter. The intrType flag switches every handler between the
 * whole history and the history of one marketType. Call the constructor first, then
 * showPopup_Phone or showPopup_Tablet, and set a listener before any handler that reports a result
 * runs.
 */
package com.elrivia.corelib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.chart.ChartDraw.DATAITEM;
import com.elrivia.corelib.net.lite.WidgetSessionSender;
import com.elrivia.corelib.net.session.LBSSessionReceiver;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

public class ItemHistoryPopup extends CommonBasePopup {
    public ListView historyList;
    /**
     * Replaced with a new instance by setListAdapter whenever the list contents change.
     */
    private JongMokAdapter adapter = null;
    /**
     * Market type used to look up the current code in LinkData and to pick which per-market
     * history is shown and pruned; it is 1 until the constructor assigns it.
     */
    private int marketType = 1;
    public OnHisResultListener m_oResultListener;
    /**
     * When true, actions work on the full history from LinkData.getAllHistory and report market
     * type 0; when false, they work only on the history for marketType.
     */
    private boolean intrType = false;

    public ItemHistoryPopup(Context context, int mtype) {
        super(context);
        marketType = mtype;
        // Sets the base popup width from a design size of 288 scaled by Util.calcMainResize; it is
        // assigned before initDialog runs.
        LAYOUT_WIDTH = Util.calcMainResize(288, 1);
        initDialog();
        setTitle(TRInfo.decodeScrambled(""));
        setShowClose(false);
        // Touching outside closes the dialog without running either button handler, so history
        // stays as it was.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Builds the phone layout, with the list above a row of two buttons on a nine-patch
     * background. It creates historyList before calling setListAdapter, which attaches the adapter
     * to it.
     */
    public void showPopup_Phone(ArrayList<IStructItemCode> itemList) {

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundDrawable(ResourceManager.getSingleNineImage(DATAITEM.decodeString("")));

        historyList = new ListView(context);
        historyList.setDividerHeight(0);
        historyList.setCacheColorHint(0);
        historyList.setScrollingCacheEnabled(false);

        int listHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The list wraps its content unless the item count exceeds titleFontSize. In that case its
        // height becomes titleFontSize times titleBarHeight: with values 5 and 40, a sixth item
        // fixes the list at 200 pixels and makes it scroll.
        if (itemList.size() > titleFontSize) {
            listHeight = titleFontSize * titleBarHeight;
        }
        setListAdapter(itemList);

        LinearLayout.LayoutParams buttonLayoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.calcMainResize(50, 0));
        buttonLayoutparam.gravity = Gravity.CENTER;

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        //button add
        LinearLayout.LayoutParams closeButtonparam = new LinearLayout.LayoutParams(Util.calcMainResize(70, 1), Util.calcMainResize(30, 0));
        closeButtonparam.gravity = Gravity.CENTER;
        closeButtonparam.rightMargin = Util.calcMainResize(6, 1);

        Button closeButton = new Button(context);
        closeButton.setBackgroundDrawable(ResourceManager.getImage(TRInfo.decodeScrambled("")));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTypeface(ResourceManager.getFont());
        closeButton.setText(DATAITEM.decodeString(""));
        // The first button runs confirmListener, which prunes history according to intrType.
        closeButton.setOnClickListener(confirmListener);

        LinearLayout.LayoutParams delButtonparam = new LinearLayout.LayoutParams(Util.calcMainResize(70, 1), Util.calcMainResize(30, 0));
        delButtonparam.gravity = Gravity.CENTER;
        delButtonparam.leftMargin = Util.calcMainResize(6, 1);

        Button delButton = new Button(context);
        delButton.setBackgroundDrawable(ResourceManager.getImage(TRInfo.decodeScrambled("")));
        delButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
        delButton.setTextColor(Color.WHITE);
        delButton.setTypeface(ResourceManager.getFont());
        delButton.setText(DATAITEM.decodeString(""));
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In whole-history mode this button notifies the listener with market type 0. It
                // then always resets intrType, so a reused popup falls back to per-market mode.
                if (intrType) {
                    m_oResultListener.onResult("", 0);
                }
                intrType = false;
                dismiss();
            }
        });

        buttonLayout.addView(closeButton, closeButtonparam);
        buttonLayout.addView(delButton, delButtonparam);

        // Weight 1 lets the list take the height left over, while the button row keeps its fixed
        // scaled height of 50.
        mainLayout.addView(historyList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight, 1));
        mainLayout.addView(buttonLayout, buttonLayoutparam);

        int yMargin = Util.calcMainResize(4, 1);
        LinearLayout.LayoutParams paramx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a scaled margin of 4 on the left, right and bottom, and none on top.
        paramx.setMargins(yMargin, 0, yMargin, yMargin);
        setContentView(mainLayout, paramx);
    }

    /**
     * Makes a new adapter over itemList instead of updating the old one; the deletion handlers
     * pass a fresh list from LinkData each time. The list reference is stored as given, so the
     * adapter reads whatever the caller's list holds.
     */
    public void setListAdapter(ArrayList<IStructItemCode> itemList) {
        if (adapter != null) {
            adapter = null;
        }

        adapter = new JongMokAdapter(context, itemList);
        historyList.setAdapter(adapter);
    }

    /**
     * Supplies one AdapterView row per IStructItemCode; a null list yields zero rows.
     */
    public class JongMokAdapter extends BaseAdapter {

        private ArrayList<IStructItemCode> items;

        public JongMokAdapter(Context context, ArrayList<IStructItemCode> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item; getView reads the items directly from the list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given; the cast holds because every row this adapter
            // creates is an AdapterView.
            AdapterView view;
            if (convertView == null) {
                view = new AdapterView(parent.getContext());
            } else {
                view = (AdapterView) convertView;
            }
            IStructItemCode jmPrice = items.get(position);
            view.getCodeText().setText(jmPrice.getCode());
            // Overwrites the id 0 set in the AdapterView constructor with the row position.
            view.getCodeText().setId(position);
            view.getNameText().setText(jmPrice.getName());
            view.getNameText().setId(position);

            // The row whose code matches LinkData's current code for marketType hides its delete
            // icon, so the current item cannot be removed from here. INVISIBLE keeps the icon's
            // space, so the columns stay aligned.
            if (jmPrice.getCode().equals(LinkData.getCodeData(marketType)))
                view.getDeleteButton().setVisibility(View.INVISIBLE);
            else
                view.getDeleteButton().setVisibility(View.VISIBLE);

            // Rows alternate: even positions are transparent and odd ones get the list-row color,
            // so rows 0 and 2 are clear while 1 and 3 are shaded.
            if (position % 2 == 0)
                view.setBackgroundColor(Color.TRANSPARENT);
            else
                view.setBackgroundColor(ResourceManager.CID_MAIN_LISTROW_COLOR);

            return view;
        }
    }

    /**
     * Builds the tablet layout: the list fills the height above a button row of scaled height 28,
     * with 1-pixel dividers. Unlike the phone layout, the second button here only dismisses and
     * leaves intrType and the listener untouched.
     */
    public void showPopup_Tablet(ArrayList<IStructItemCode> itemList) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        historyList = new ListView(context);
        historyList.setDivider(new ColorDrawable(ResourceManager.getColor(17)));
        historyList.setDividerHeight(1);
        historyList.setCacheColorHint(0);
        historyList.setScrollingCacheEnabled(false);
        setListAdapter(itemList);

        LinearLayout.LayoutParams buttonLayoutparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.calcMainResize(28, 0));
        buttonLayoutparam.gravity = Gravity.CENTER;
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        //button add
        LinearLayout.LayoutParams closeButtonparam = new LinearLayout.LayoutParams(Util.calcMainResize(76, 1), Util.calcMainResize(27, 0));
        closeButtonparam.gravity = Gravity.CENTER;

        Button closeButton = new Button(context);
        closeButton.setBackgroundDrawable(ResourceManager.getImage(DATAITEM.decodeString("")));
        closeButton.setTextColor(ResourceManager.getColor(5));
        closeButton.setText(TRInfo.decodeScrambled(""));

        closeButton.setOnClickListener(confirmListener);

        LinearLayout.LayoutParams delButtonparam = new LinearLayout.LayoutParams(Util.calcMainResize(76, 1), Util.calcMainResize(27, 0));
        delButtonparam.gravity = Gravity.CENTER;
        delButtonparam.leftMargin = Util.calcMainResize(7, 1);

        Button delButton = new Button(context);
        delButton.setBackgroundDrawable(ResourceManager.getImage(DATAITEM.decodeString("")));
        delButton.setTextColor(ResourceManager.getColor(5));
        delButton.setText(TRInfo.decodeScrambled(""));
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonLayout.addView(closeButton, closeButtonparam);
        buttonLayout.addView(delButton, delButtonparam);
        // MATCH_PARENT with weight 1 gives the list all the height the button row does not use.
        mainLayout.addView(historyList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mainLayout.addView(buttonLayout, buttonLayoutparam);

        setContentView(mainLayout);
    }

    /**
     * One list row: a clickable horizontal container holding a fixed-width code column, a name
     * column that fills the rest, and a square delete icon. The container and the icon share
     * rowClickListener, which tells them apart by view type and id.
     */
    public class AdapterView extends LinearLayout {
        private TextView codeText;
        private TextView nameText;
        private ImageView deleteButton;

        public TextView getCodeText() {
            return codeText;
        }

        public TextView getNameText() {
            return nameText;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public AdapterView(Context context) {
            super(context);

            LinearLayout layout = new LinearLayout(context);
            layout.setClickable(true);
            // Row height is titleBarHeight, the same unit the phone layout multiplies to size its
            // list.
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleBarHeight));
            layout.setOnClickListener(rowClickListener);

            codeText = new TextView(context);
            codeText.setId(0);
            codeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            codeText.setSingleLine();
            codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1));
            codeText.setTypeface(ResourceManager.getFont());
            codeText.setTextColor(Util.makeColor(LBSSessionReceiver.decodeString("")));
            codeText.setPadding(Util.calcMainResize(5, 1), 0, 0, 0);

            nameText = new TextView(context);
            nameText.setId(0);
            nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            nameText.setSingleLine();
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
            nameText.setTypeface(ResourceManager.getFont());
            nameText.setTextColor(ResourceManager.getColor(95));
            nameText.setPadding(Util.calcMainResize(5, 1), 0, 0, 0);

            layout.addView(codeText, new LinearLayout.LayoutParams(Util.calcMainResize(80, 1), LinearLayout.LayoutParams.MATCH_PARENT));
            layout.addView(nameText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            Drawable buttonDrawable = ResourceManager.getSingleNineImage(WidgetSessionSender.decodeString(""));
            buttonDrawable.setBounds(0, 0, buttonDrawable.getIntrinsicWidth(), buttonDrawable.getIntrinsicHeight());
            int size = Util.calcMainResize(18, 1);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
            param.gravity = Gravity.CENTER;
            param.setMargins(0, 0, Util.calcMainResize(5, 1), 0);

            deleteButton = new ImageView(context);
            // Id 1 is how rowClickListener recognises a tap on the delete icon.
            deleteButton.setId(1);
            deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            deleteButton.setBackgroundDrawable(buttonDrawable);
            deleteButton.setOnClickListener(rowClickListener);
            layout.addView(deleteButton, param);
            addView(layout);
        }

        /**
         * Each row has its own listener instance, so getCodeText reads the code of the row that
         * was tapped.
         */
        public View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete tap removes the row's code from LinkData and rebuilds the adapter from
                // fresh history. In whole-history mode that is all history; otherwise it is
                // marketType's history, and the current code is skipped even though its icon is
                // already hidden.
                if(v instanceof ImageView){
                    if(v.getId() == 1){
                        String jongMokCode = getCodeText().getText().toString();
                        if (intrType) {
                            LinkData.removeCodeData(jongMokCode);
                            setListAdapter(LinkData.getAllHistory());
                            adapter.notifyDataSetChanged();
                        } else {
                            if (!jongMokCode.equals(LinkData.getCodeData(marketType))) {
                                LinkData.removeCodeData(jongMokCode);
                                setListAdapter(LinkData.getCodeHistory(marketType));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // A tap elsewhere on the row reports the code and marketType to the listener
                    // and closes the dialog; in whole-history mode it does nothing.
                    if (!intrType) {
                        m_oResultListener.onResult(getCodeText().getText().toString(), marketType);
                        dismiss();
                    }
                }
            }
        };
    }

    //region button
    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In whole-history mode, clears all history, notifies the listener with market type 0
            // and resets intrType. Otherwise it keeps only the current entry for marketType.
            if (intrType) {
                LinkData.removeAllHistory();
                m_oResultListener.onResult("", 0);
                intrType = false;
            } else {
                // 현재 종목만 남기고 나머지 이력 삭제
                String code = LinkData.getCodeData(marketType);
                LinkData.removeAllCodeData(marketType);
                // The code is read before removeAllCodeData and written back after it. Its
                // ItemMaster entry supplies the LinkData market type and market text for that
                // write.
                IStructItemCode itemCode = ItemMaster.getCodeItem(code);
                LinkData.setCodeData(ItemMaster.getMarketTypeLinkData(itemCode), code, itemCode.getMarketTypeText());
            }
            dismiss();
        }
    };
    //endregion

    public interface OnHisResultListener {
        /**
         * Receives the selected code together with its market type.
         */
        void onResult(String code, int marketType);
    }

    public void setOnResultListener(OnHisResultListener callBack) {
        m_oResultListener = callBack;
    }

    /**
     * Set this before the user acts, because every handler reads the flag when it is clicked.
     */
    public void setIsIntrType(boolean is) {
        intrType = is;
    }

}
