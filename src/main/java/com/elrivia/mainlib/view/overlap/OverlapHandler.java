/*
 * Drives horizontal drag gestures over a stack of overlapping form views and a sliding left menu.
 * onDownBegin picks the touched form, records the start point and resets the drag state. onMove
 * shifts the touched form and its neighbour by the distance dragged, correcting for changes of
 * direction. onUp either deletes forms from the top of screenFormViewStack or settles the views at
 * rest positions, then calls onGestureEnd. dragDirection, displacementPosition, lastTouchPoint and
 * downPoint carry state across these three calls, so the calls must come in that order.
 */
package com.elrivia.mainlib.view.overlap;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lanvatix.engine.overlap.MVOverlapHandler;
import com.lanvatix.engine.overlap.MVOverlapView;

public class OverlapHandler extends MVOverlapHandler {
  public static final int ANI_DUERATION = 0;

  public OverlapHandler(Context context, ViewGroup containerView) {
    super(context, containerView);
    // With this false, onDownBegin, onMove and onUp each return false at once, so no drag is
    // handled until the flag is set to true.
    isUseGesture = false;
  }

  @Override
  public void addViewInSlider(MVOverlapView addedFormView) {
    super.addViewInSlider(addedFormView);
  }

  @Override
  public void setEmptyMainOverlapView() {
    super.setEmptyMainOverlapView();
  }

  public void setMainOverlapView(OverlapView mainFormView) {
    super.setMainMVOverlapView(mainFormView);
  }

  /**
   * Returns true when the form's left margin has passed the point where half its width lies beyond
   * the frame's right edge (frame 1080, width 800: margin 680 or more). If existProcessVelocify is
   * set, it also returns true when the drag was both fast (|velocity| at least 500) and long (at
   * least 100 total). onUp passes dragDirection != 0 as that flag, so the speed test is skipped
   * when the last movement was leftward.
   */
  protected boolean isDeleteFormCondition(
      OverlapView formOverView, boolean existProcessVelocify, int recentDraggingVelocity, int sumOfDisplacement) {

    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) formOverView.getLayoutParams();

    if (params.leftMargin >= nMainFrameWidth - (params.width) / 2) {
      return true;
    }

    if (existProcessVelocify) {
      if (Math.abs(recentDraggingVelocity) >= 500 && Math.abs(sumOfDisplacement) >= 100) {
        return true;
      }
    }

    return false;
  }

  @Override
  public void showLeftMenu() {
    // Opens the menu by shifting the main form right by the menu width and pinning the menu at
    // margin 0; the listener is told only when a menu view exists.
    mainFormView.setXPosition(nLeftMenuWidth);

    if (leftMenuView != null) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) leftMenuView.getLayoutParams();
      params.leftMargin = 0;
      leftMenuView.setLayoutParams(params);

      if (m_LeftMenuListner != null) m_LeftMenuListner.onEventLeftMenu(true);
    }
  }

  @Override
  public void hideLeftMenu() {
    // The main form returns to 0, and the menu is parked fully left of the frame at a negative
    // margin equal to its width.
    mainFormView.setLeftBorderShow(false);
    mainFormView.setRightBorderShow(false);
    mainFormView.setXPosition(0);

    if (leftMenuView != null) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) leftMenuView.getLayoutParams();
      params.leftMargin = nLeftMenuWidth * -1;
      leftMenuView.setLayoutParams(params);

      if (m_LeftMenuListner != null) m_LeftMenuListner.onEventLeftMenu(false);
    }
  }

  @Override
  public boolean onBackPressed() {
    // Pops the top form only while more than one is stacked; returning false with one or none lets
    // the caller handle the back press itself.
    int nStackSize = screenFormViewStack.size();
    if (nStackSize > 1) {
      removeAndRecalcLayout(nStackSize - 1);
      return true;
    }
    return false;
  }

  @Override
  public void removeAllOverlapView() {
    super.removeAllOverlapView();
  }

  @Override
  public boolean onDownBegin(MotionEvent e) {
    if (isUseGesture == false) return false;

    // A lone stacked form still takes gestures when isLeftMenu is true.
    if (isLeftMenu == false && screenFormViewStack.size() <= 1) {
      return false; // 한개일때는 제스쳐 사용하지 않음 처리
    }

    int touched_x = (int) e.getX();
    int touched_y = (int) e.getY();
    // A negative index means no form lies under the touch, which ends the gesture just below.
    int findedTouchedFormViewIndex = findTouchedFormViewIndex(touched_x, touched_y);
    if (findedTouchedFormViewIndex >= 0) {
      touchedFormView = screenFormViewStack.get(findedTouchedFormViewIndex);
    } else {
      touchedFormView = null;
    }

    if (touchedFormView == null) {
      return false;
    }
    if (touchedFormView == mainFormView && isLeftMenu == false) {
      return false; // 메인 화면일때 leftmenu 가 아니면 제스쳐 사용하지 않음처리
    }
    int[] loc = new int[2];
    // e.getX and e.getY are relative to the container, so its on-screen origin is added before
    // they are handed to the callback.
    containerView.getLocationOnScreen(loc);
    // 특정 영역만 제스쳐 적용 처리
    if (mOnCheckGestureValidPos != null
        && mOnCheckGestureValidPos.checkGestureValidPos(touchedFormView, (int) e.getX() + loc[0], (int) e.getY() + loc[1])
            == false) {
      return false;
    }

    if (touchedFormView == mainFormView) {
      touchedFormView.setLeftBorderShow(true);
    }

    // The positionAtTouchBegan values that onMove adds dx to and onUp measures from are the
    // baselines for this gesture.
    setLeftRightView();
    recalcPositionAtTouchBegan();

    // -1 means no movement yet; onMove sets 0 for leftward and 1 for rightward, and onUp's
    // settling branches skip -1.
    dragDirection = -1;
    displacementPosition = 0;

    lastTouchPoint = e.getX();
    downPoint.x = e.getX();
    downPoint.y = e.getY();
    return true;
  }

  @Override
  public boolean onMove(MotionEvent e1, MotionEvent e2) {
    if (isUseGesture == false) return false;
    if (Build.VERSION.SDK_INT < 11) {
      return false;
    }
    // dx is the total offset since the gesture's first event e1, while the direction is judged
    // against lastTouchPoint, the previous event's x.
    float dx = e2.getX() - e1.getX();

    if (touchedFormView == null || e2 == null || lastTouchPoint == -1) {
      return false;
    }

    int newFormXPos;
    if (e2.getX() < lastTouchPoint) { // 좌측으로 드래깅 처리
      if (dragDirection == 1) { // 직전 이동 방향이 오른쪽이면
        // On a reversal, both branches take the dx of that moment out of later offsets and retake
        // the baseline, so movement restarts from the reversal point: dx 120 at reversal and 90
        // later moves the form 30 left of the new baseline.
        displacementPosition = -1.0f * dx; // 이전 이동 방향과 달라진 이동을 보정한다.
        recalcPositionAtTouchBegan();
      }
      dragDirection = 0;

      if (touchedFormView == mainFormView) { // 메인
        newFormXPos = getValidMainFormPosition((int) (touchedFormView.positionAtTouchBegan.x + dx + displacementPosition));
        touchedFormView.setXPosition(newFormXPos);

        // 좌측메뉴가 있으면 당겨지고 있음을 표시해준다
        if (leftMenuView != null) {
          ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) leftMenuView.getLayoutParams();
          // Keeps the menu's right edge on the main form's left edge: a menu 600 wide with the
          // main form at 200 gives margin -400.
          params.leftMargin = newFormXPos - nLeftMenuWidth;

          leftMenuView.setLayoutParams(params);
          leftMenuView.postInvalidate();
        }

      } else {
        if (touchedFormView == rightFormView) {

          rightFormView.setXPosition((int) (rightFormView.positionAtTouchBegan.x + dx + displacementPosition));
          // 애니처리 되면서 왼쪽 품의 보이는 위치가 변경되더라도 고정위치에 고정위치에 따라오면서 걸쳐져 있도록 처리한다
          if (leftFormView != null) {
            // 왼쪽품이 미리 고정된 위치에서 왼쪽으로 넘어가지 않게 한다
            int nNewLeftPos = (int) (leftFormView.positionAtTouchBegan.x + dx + displacementPosition);
            // While the right form is dragged left, the left form follows it but stops at its
            // nFixedLeftPos.
            if (nNewLeftPos < leftFormView.nFixedLeftPos) {
              nNewLeftPos = leftFormView.nFixedLeftPos;
            }
            leftFormView.setXPosition(nNewLeftPos);
          }
        } else if (touchedFormView == leftFormView) {
          // Dragging the left form carries the right form by the same amount, keeping their
          // overlap.
          leftFormView.setXPosition((int) (leftFormView.positionAtTouchBegan.x + dx + displacementPosition));
          rightFormView.setXPosition((int) (rightFormView.positionAtTouchBegan.x + dx + displacementPosition));
        }
        showStateForms();
      }

    } else if (e2.getX() > lastTouchPoint) { // 우측으로 드래깅 처리
      if (dragDirection == 0) { // 직전 이동 방향이 왼쪽이면
        displacementPosition = dx; // 이전 이동 방향과 달라진 이동을 보정한다.
        recalcPositionAtTouchBegan();
      }
      dragDirection = 1;

      if (touchedFormView == mainFormView) { // 메인
        // Rightward, the main form moves only while it is short of the fully open menu position.
        if (mainFormView.getXPosition() < nLeftMenuWidth) {
          newFormXPos = getValidMainFormPosition((int) (touchedFormView.positionAtTouchBegan.x + dx - displacementPosition));
          touchedFormView.setXPosition(newFormXPos);

          // 좌측메뉴가 있으면 당겨지고 있음을 표시해준다
          if (leftMenuView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) leftMenuView.getLayoutParams();
            params.leftMargin = newFormXPos - nLeftMenuWidth;
            leftMenuView.setLayoutParams(params);
            leftMenuView.postInvalidate();
          }
        }
      } else {
        if (touchedFormView == rightFormView) {

          rightFormView.setXPosition((int) (rightFormView.positionAtTouchBegan.x + dx - displacementPosition));
          // 애니처리 되면서 왼쪽 품의 보이는 위치가 변경되더라도 고정위치에 고정위치에 따라오면서 걸쳐져 있도록 처리한다
          if (leftFormView != null) {
            ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftFormView.getLayoutParams();
            ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightFormView.getLayoutParams();
            // The left form is pulled along only once a gap opens between its right edge and the
            // right form's left edge; it is then placed flush against the right form.
            if (leftParams.leftMargin + leftParams.width <= rightParams.leftMargin) {
              int nNewLeftPos = rightParams.leftMargin - leftParams.width;
              leftFormView.setXPosition(nNewLeftPos);
            }
          }

        } else if (touchedFormView == leftFormView) {
          leftFormView.setXPosition((int) (leftFormView.positionAtTouchBegan.x + dx - displacementPosition));
          rightFormView.setXPosition((int) (rightFormView.positionAtTouchBegan.x + dx - displacementPosition));
        }
        showStateForms();
      }
    }
    lastTouchPoint = e2.getX();

    return true;
  }

  @Override
  public boolean onUp(MotionEvent e, int recentDraggingVelocity) {
    if (isUseGesture == false) return false;
    if (touchedFormView == null) {
      return false;
    }
    // Positive means a net rightward move since the down point.
    int sumOfDisplacement = (int) (e.getX() - downPoint.x);

    // A dragged top form that meets the delete test is removed from the top index.
    if (touchedFormView == rightFormView
        && isDeleteFormCondition(
            rightFormView,
            !(dragDirection == 0),
            recentDraggingVelocity,
            sumOfDisplacement) == true) {
      deleteFormsFromIndex(screenFormViewStack.size() - 1);
      onGestureEnd();
      return true;

    } else if (touchedFormView == leftFormView) {
      if (isDeleteFormCondition(
              leftFormView,
              !(dragDirection == 0),
              recentDraggingVelocity,
              sumOfDisplacement)
          == true) {
        // When the left form meets the test, deletion starts one index lower, at the
        // second-from-top form.
        deleteFormsFromIndex(screenFormViewStack.size() - 2);
        onGestureEnd();
        return true;
      } else {
        // Otherwise the right form is tested with the same drag figures, since it moved along with
        // the left form.
        if (isDeleteFormCondition(
                rightFormView,
                !(dragDirection == 0),
                recentDraggingVelocity,
                sumOfDisplacement)
            == true) {
          deleteFormsFromIndex(screenFormViewStack.size() - 1);
          onGestureEnd();
          return true;
        }
      }
    }

    // This branch handles a last movement to the left; with -1 (no move), neither branch runs and
    // only onGestureEnd follows.
    if (dragDirection == 0) {
      if (touchedFormView == mainFormView) {
        if (nLeftMenuWidth > 0) {
          // Closes the menu when the main form sits at or left of half the menu width, or after a
          // fast flick (|velocity| over 500 and more than 50 moved). With a menu 600 wide, x 250
          // closes it and x 400 on a slow release opens it again.
          if (mainFormView.getXPosition() <= (nLeftMenuWidth / 2)
              || ((Math.abs(recentDraggingVelocity) > 500)
                  && Math.abs(sumOfDisplacement) > 50))
          {
            hideLeftMenu();
          } else {
            showLeftMenu();
          }
        }

      } else if (touchedFormView == rightFormView) {
        if (leftFormView == null) {
          // Without a left form, the right form settles flush with the frame's right edge.
          rightFormView.setXPositionAnimation(nMainFrameWidth - rightFormView.nFormWidth);
        } else {
          // A fast flick, or an overlap greater than half of nFormWidth - nOwnerWidth, rests the
          // right form at nOwnerWidth instead. Example with fixed 0, form 800, owner 200 and the
          // left form at 0: the right form at 700 overlaps by 100, not over 300, so it covers at
          // 800; at 400 it overlaps by 400 and rests at 200.
          int xPosAfterAni = leftFormView.nFixedLeftPos + leftFormView.nFormWidth; // 왼쪽품을 완전히 가린다
          if ((Math.abs(recentDraggingVelocity) > 500) && (leftFormView.nOwnerWidth > 0)) {
            xPosAfterAni = leftFormView.nFixedLeftPos + leftFormView.nOwnerWidth; // 왼쪽품을 일부 노출한다
          } else {
            if ((leftFormView.nOwnerWidth > 0)
                && ((leftFormView.getXPosition() + leftFormView.nFormWidth)
                        - rightFormView.getXPosition()
                    > (leftFormView.nFormWidth - leftFormView.nOwnerWidth) / 2)) {
              xPosAfterAni = leftFormView.nFixedLeftPos + leftFormView.nOwnerWidth; // 왼쪽품을 일부 노출한다
            }
          }

          leftFormView.setXPositionAnimation(leftFormView.nFixedLeftPos);
          rightFormView.setXPositionAnimation(xPosAfterAni);
        }
      } else if (touchedFormView == leftFormView) {
        leftFormView.setXPositionAnimation(leftFormView.nFixedLeftPos);
        // 이동된 거리만큼 우측 폼을 이동시킨다
        int forwardMovingDistance = leftFormView.getXPosition() - leftFormView.positionAtTouchBegan.x;
        int xPosAfterAni = rightFormView.positionAtTouchBegan.x + forwardMovingDistance;
        rightFormView.setXPositionAnimation(xPosAfterAni);
      }
    } else if (dragDirection == 1) {
      if (touchedFormView == mainFormView) {
        if (nLeftMenuWidth > 0) {
          // A rightward release opens the menu once the main form is at least half the menu width
          // across, with no speed test.
          if (mainFormView.getXPosition() >= (nLeftMenuWidth / 2)) {
            showLeftMenu();
          } else {
            hideLeftMenu();
          }
        }
      } else if (touchedFormView == rightFormView) {
        if (leftFormView == null) {
          touchedFormView.setXPositionAnimation(nMainFrameWidth - touchedFormView.nFormWidth);
        } else {
          int xPosAfterAni = leftFormView.nFixedLeftPos + leftFormView.nFormWidth; // 왼쪽품을 가린다
          // Unlike the leftward case, a fast rightward flick keeps the covering rest; only a slow
          // release uses the half-band overlap test to expose the left form.
          if ((Math.abs(recentDraggingVelocity) <= 500) && (leftFormView.nOwnerWidth > 0)) {
            int widthToRightEdgeForLeftForm =
                ((leftFormView.getXPosition() + leftFormView.nFormWidth) - rightFormView.getXPosition());
            int widthToExposeForLeftForm = (leftFormView.nFormWidth - leftFormView.nOwnerWidth);
            if (widthToRightEdgeForLeftForm > widthToExposeForLeftForm / 2) {
              xPosAfterAni = leftFormView.nFixedLeftPos + leftFormView.nOwnerWidth; // 왼쪽품을 일부 노출한다
            }
          }

          leftFormView.setXPositionAnimation(leftFormView.nFixedLeftPos);
          touchedFormView.setXPositionAnimation(xPosAfterAni);
        }
      } else if (touchedFormView == leftFormView) {
        leftFormView.setXPositionAnimation(leftFormView.nFixedLeftPos);
        // 이동된 거리만큼 우측 폼을 이동시킨다
        int forwardMovingDistance = leftFormView.getXPosition() - leftFormView.positionAtTouchBegan.x;
        int xPosAfterAni = rightFormView.positionAtTouchBegan.x + forwardMovingDistance;
        rightFormView.setXPositionAnimation(xPosAfterAni);
      }
    }

    onGestureEnd();
    return true;
  }

  @Override
  public int getAniDuration() {
    return ANI_DUERATION;
  }
}
