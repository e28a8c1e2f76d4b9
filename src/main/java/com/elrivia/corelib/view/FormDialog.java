/*
 * Hosts a CtlForm inside an Android Dialog, sized to its form manager's rectangle, and hides the
 * soft keypad after touches that did not end on an edit action. Call setFullMode before
 * initDialog, because initDialog reads fullMode to decide centering, and call initDialog before
 * setBackgroundColor, which needs contentLayout. showDialog shows the window and then blocks
 * events on the owner form manager's layout. Both dismiss and the dismiss listener go through
 * releaseDialog, which destroys the form manager and notifies the main view with this dialog.
 */
package com.elrivia.corelib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elrivia.corelib.R;
import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

public class FormDialog extends Dialog implements DialogInterface.OnDismissListener {

    private FormManager formManager = null;

    private GradientDrawable frameDrawable = null;
    private LinearLayout contentLayout = null;
    private boolean fullMode = false;

    public FormDialog(Context context) {
        super(context, R.style.Animation_FormDialog);
        frameDrawable = (GradientDrawable)
                context.getResources().getDrawable(R.drawable.form_dialog_frame);
        frameDrawable.setColorFilter(ResourceManager.getColor(89),
                PorterDuff.Mode.SRC_ATOP);
    }

    public void initDialog(OpenScreenInfo openScreenInfo, CtlForm ctlForm) {
        contentLayout = new LinearLayout(getContext());
        // Only the windowed mode centers the form; in full mode the form stays at the layout's
        // default top-left position.
        if (!fullMode)
            contentLayout.setGravity(Gravity.CENTER);

        formManager = ctlForm.getFormManager();
        ctlForm.setBackgroundColor(Color.TRANSPARENT);

        RectF rect = formManager.getFormRect();
        // The form rectangle's float size is truncated to whole pixels, so a width of 320.7
        // becomes 320.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) rect.width(), (int) rect.height());
        contentLayout.addView(ctlForm, params);

        setContentView(contentLayout);

        setOnDismissListener(this);

        setCanceledOnTouchOutside(false);

    }

    public void setBorderColor(int color) {
        if (frameDrawable == null)
            return;
        // Mode.SRC replaces the frame's colors with the given color, while the constructor's
        // SRC_ATOP keeps the shape's alpha. This call only recolors the drawable and does not
        // attach it as a background.
        frameDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = super.dispatchTouchEvent(event);

        // Only a consumed ACTION_UP is handled, so the keypad check runs once at the end of each
        // handled touch.
        if (result && event.getAction() == MotionEvent.ACTION_UP) {
            if (!CtlCommon.getEditActionUp())
                CtlCommon.hideKeypad(Util.getMainActivity());

            // The edit flag is cleared after every handled release, so the next touch starts with
            // no edit pending.
            CtlCommon.setEditActionUp(false);
        }
        return result;
    }

    public void showDialog() {
        show();

        // The owner layout is blocked only after show() returns, and only when this form has an
        // owner form manager.
        if (formManager != null && formManager.getOwnerFormMngr() != null)
            formManager.getOwnerFormMngr().getLayout().setBlockEvent(true);

    }

    public void setFullMode() {
        fullMode = true;
    }

    public void setBackgroundColor(int color) {
        if (frameDrawable == null)
            return;
        frameDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
        // Unlike setBorderColor, this also installs the tinted frame as the content background,
        // which throws if initDialog has not created contentLayout yet.
        contentLayout.setBackgroundDrawable(frameDrawable);
    }

    /**
     * ACTION_DOWN 시 edit action up 상태가 아니면 키패드를 내린다.
     * edit action up 상태는 ACTION_DOWN, ACTION_UP 에서 해제한다.
     */
    public boolean keypadHide(MotionEvent ev) {
        // !!! : IME 종료 위한 함수를 실질적으로 호출한다.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On a press with no pending edit action, the result is whatever hideKeypad reports. A
            // pending edit action instead consumes the flag and leaves the keypad open.
            if (!CtlCommon.getEditActionUp()) {
                return CtlCommon.hideKeypad(Util.getMainActivity());
            } else {
                CtlCommon.setEditActionUp(false);
                return false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            CtlCommon.setEditActionUp(false);
            return false;
        } else
            return false;
    }

    public FormManager getFormManager() {
        return formManager;
    }

    @Override
    public void dismiss() {
        // Resources are released before the window closes. The dismiss listener then calls
        // releaseDialog again, and with formManager already null only the main-view message
        // repeats.
        releaseDialog();
        super.dismiss();
    }

    public void releaseDialog() {
        if (formManager != null) {
            formManager.destroy();
            formManager = null;
        }

        Util.getIMainView().sendMessage(41, this);
    }

    public void hideDialog() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseDialog();
    }
}
