/*
 * Overlap view whose overrides mostly defer to MVOverlapView. It reports an animation duration of
 * 0, and its setXPositionAnimation has an empty body, so animated moves requested on it, such as
 * those onUp issues, do nothing.
 */
package com.elrivia.mainlib.view.overlap;

import android.content.Context;
import android.view.View;

import com.lanvatix.engine.overlap.MVOverlapView;

public class OverlapView extends MVOverlapView {
  public static final int ANI_DUERATION = 0;

  public OverlapView(Context context) {
    super(context);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClose() {
    super.onClose();
  }

  @Override
  public void onReloaded(String _reqData) {
    super.onReloaded(_reqData);
  }

  @Override
  public void setView(View _form, int nOwnerWidth, int viewType) {
    super.setView(_form, nOwnerWidth, viewType);
  }

  @Override
  protected void recalcLayout() {
    super.recalcLayout();
  }

  @Override
  public void setShowState(boolean deleteState) {
    super.setShowState(deleteState);
  }

  @Override
  public int getAniDuration() {
    return ANI_DUERATION;
  }

  @Override
  public void setXPositionAnimation(int xPosToValue) {}
}
