/*
 * Shows a popup with a title bar above a single content area. The title bar has a nine-patch
 * background, a centred title and a close button that dismisses the dialog. The constructor runs
 * initDialog, which builds the view tree and installs it with the base setContentView. The
 * overridden setContentView methods then put views into the content area, so the title bar stays
 * in place. Sizes are worked out once, when the object is created, through Util.calcMainResize.
 */
package com.elrivia.corelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.R;
import com.elrivia.corelib.net.lite.WidgetSessionSender;
import com.elrivia.corelib.util.ImageManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * Common Base Popup
 */
public class CommonBasePopup extends Dialog {
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    /**
     * Field initialisers run after the Dialog constructor returns and before initDialog, so these
     * sizes are ready when the layout is built.
     */
    public int LAYOUT_WIDTH = Util.calcMainResize(460, 1);

    public int titleHeight = Util.calcMainResize(60, 0);
    public int closeButtonSize = Util.calcMainResize(60, 0);


    public TextView titleView;
    public Button closeButton;
    public int titleBarHeight = Util.calcMainResize(70, 0);
    public int titleFontSize = 4;
    public Context context;

    public void initDialog() {
        // Used only as the close button's right margin.
        int height = Util.calcMainResize(10, 1);

        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(getContext());
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(0, 0, 0, 0);
        // The content area is fixed to the same width as the title bar, so both line up.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(LAYOUT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout frameLayout = new FrameLayout(getContext());
        // The title bar is sized LAYOUT_WIDTH by titleHeight, and the title view is given those
        // params below.
        frameLayout.setBackgroundDrawable(ResourceManager.getSingleNineImage(ImageManager.xorDecode("")));
        FrameLayout.LayoutParams frameLayoutParams
                = new FrameLayout.LayoutParams(LAYOUT_WIDTH, titleHeight);

        titleView = new TextView(getContext());
        titleView.setTypeface(ResourceManager.getFont());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceManager.getColor(178));
        // Gives the centred title a left inset.
        titleView.setPadding(Util.calcResize(18, 1), 0, 0, 0);

        FrameLayout.LayoutParams closeButtonParam = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        // Pins the close button to the right edge, centred vertically, held in from the edge by
        // the margin above.
        closeButtonParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButtonParam.setMargins(0, 0, height, 0);

        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(ResourceManager.getSingleImage(WidgetSessionSender.decode("")));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBasePopup.this.dismiss();
            }
        });

        // The close button is added after the title, so it is drawn on top of the full-width title
        // view.
        frameLayout.addView(titleView, frameLayoutParams);
        frameLayout.addView(closeButton, closeButtonParam);

        rootLayout.addView(frameLayout);
        rootLayout.addView(contentLayout);

        // Calls Dialog's own setContentView, because this class's override would try to put the
        // root into contentLayout.
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(View view) {
        // Clears earlier views, so the content area holds only the last view set. Both overloads
        // need initDialog to have run first, or contentLayout is null.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
    }

    public CommonBasePopup(Context context) {
        // Applies the library's message-dialog theme before the views are built.
        super(context, R.style.Theme_CustomMessageDialog);
        this.context = context;
        initDialog();
    }

    public void setShowClose(boolean visible) {
        // GONE takes the button out of the layout, where INVISIBLE would have kept its space.
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * This overload takes a String, so String arguments set the custom title view, while other
     * CharSequence arguments still go to Dialog.setTitle.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }


}
