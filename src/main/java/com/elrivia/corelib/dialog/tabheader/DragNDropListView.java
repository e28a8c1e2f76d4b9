/*
 * Drag-to-reorder for a ListView: startDrag snapshots a touched row into a bitmap and shows it in
 * a separate floating window above the list, and onTouchEvent then moves that image with the
 * finger. While it moves, the finger's y is mapped to a target position, the DragListener is told
 * when that target changes, and the list scrolls itself near its top or bottom edge. On release or
 * cancel the floating window is removed, the DropListener gets the source and final positions, and
 * child row heights are reset. A drag counts as active only while dragView is non-null and at
 * least one listener is set; startDrag must come first.
 */
package com.elrivia.corelib.dialog.tabheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.net.util.TranCompressor;

public class DragNDropListView extends ListView {

   private DropListener dropListener;
   private DragListener dragListener;
   
   private GestureDetector gestureDetector;
   /**
    * Current target position, passed as the "from" value to the next DragListener call and as the
    * "to" value on drop.
    */
   private int dragPosition;
   private int dragSourcePosition;
   private WindowManager windowManager;
   private WindowManager.LayoutParams dragLayoutParams;
   private Bitmap dragBitmap;
   private ImageView dragView;
   private int dragBackgroundColor;
   /**
    * Distance from the touch point down to the top of the touched row, so the floating image keeps
    * the same grip point under the finger.
    */
   private int touchOffsetY;
   /**
    * Offsets between raw screen and list-local coordinates, recorded on each ACTION_DOWN over a
    * row.
    */
   private int rawOffsetY;
   private int rawOffsetX;

   private int touchSlop;
   private int listHeight;
   /**
    * Auto-scroll bands in list-local y: above scrollUpThreshold scrolls up, below
    * scrollDownThreshold scrolls down.
    */
   private int scrollUpThreshold;
   private int scrollDownThreshold;
   /**
    * Height of the captured row bitmap; resetChildLayout applies it to every child.
    */
   private int dragHeight;

   private int dragMargin;
   /**
    * The two-argument setter stores these as given, while the constructor and the three-argument
    * setter convert them to pixels first.
    */
   private int possibleDragPointX;
   private int possibleDragPointY;
   
   private Context context;

   public DragNDropListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      
      this.dragMargin = 40;
      
      this.possibleDragPointX = dipToInt(this.getContext(), 0);
      // Converted with screen density, e.g. 480 dip at density 2 gives 960 px.
      this.possibleDragPointY = dipToInt(this.getContext(), 480);
      
      this.dragBackgroundColor = 0;
      
      // Touch slop widens the initial scroll bands in startDrag so a drag started near an edge
      // does not scroll at once.
      this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      this.context = context;
   }
   
   /**
    * colorNo is a color resource id, not a color value; the default of 0 leaves the floating image
    * background fully transparent.
    */
   public void SetDragBackgroundColor(int colorNo) {
      this.dragBackgroundColor = this.context.getResources().getColor(colorNo);
   }
   
   /**
    * Walks children by index. When the index passes the last attached child, it relays out
    * (optionally resetting the adapter while keeping the first visible row and its offset) and
    * retries; it stops only when the retry still finds no child.
    */
   private void resetChildLayout(boolean scrollSize) {
      for (int i = 0; true; i++) {
         View view = getChildAt(i);
         if (view == null) {
            if(scrollSize) {
               int position = getFirstVisiblePosition();
               int y = getChildAt(0).getTop();
               setAdapter(getAdapter());
               setSelectionFromTop(position, y);
            }
            layoutChildren();
            view = getChildAt(i);
            if( view == null ) {
               break;
            }
         }
         ViewGroup.LayoutParams params = view.getLayoutParams();
         params.height = dragHeight;
         view.setLayoutParams(params);
         view.setVisibility(View.VISIBLE);
      }
   }
   
   /**
    * Thresholds set in startDrag may lie inside the middle third; once the finger passes a third
    * line they snap to it. Example: height 900, drag begun at y 250 with slop 16 gives up
    * threshold 234, which becomes 300 once y reaches 300.
    */
   private void updateScrollThresholds(int y) {
      if(y >= listHeight / 3) {
         scrollUpThreshold = listHeight / 3;
      }

      if(y <= (listHeight * 2) / 3) {
         scrollDownThreshold = (listHeight * 2) / 3;
      }
   }
   
   

   /**
    * Reused rectangle to avoid an allocation per hit test; onTouchEvent also borrows it on
    * release.
    */
   private Rect hitRect = new Rect();

   /**
    * Scans children from last to first and converts the child index to an adapter position by
    * adding the first visible position; returns -1 when the point lies in a gap, a divider or
    * below the last row.
    */
   private int findPositionAt(int x, int y) {
      Rect rect = this.hitRect;
      for (int i = getChildCount() - 1; i >= 0; i--) {
         View view = getChildAt(i);
         view.getHitRect(rect);
         if(rect.contains(x, y)) {
            return getFirstVisiblePosition() + i;
         }
      }
      return AdapterView.INVALID_POSITION;
   }
   
   /**
    * Coordinates are screen-based and are turned into list-local ones by subtracting the list's
    * screen location, e.g. list at (0,200) and touch at (50,530) give (50,330). The vibration
    * happens before the position check, so it fires even when no row is hit.
    */
   public void startDrag(View dragView, int xByScreen, int yByScreen) {      
      int arrayOfInt[] = new int[2];
      this.getLocationOnScreen(arrayOfInt);
      clearDragView();

      ((Vibrator)this.getContext().getSystemService(TranCompressor.decode(""))).vibrate(20L);
      
      int dragviewPosition = pointToPosition(xByScreen - arrayOfInt[0], yByScreen - arrayOfInt[1]);
      if (dragviewPosition == AdapterView.INVALID_POSITION) {
         return;
      }
      
      // The dragged view's parent must be a LinearLayout; its top gives touchOffsetY and its
      // cached drawing becomes the drag image.
      LinearLayout linearLayout = (LinearLayout)dragView.getParent();
      touchOffsetY = yByScreen - arrayOfInt[1] - linearLayout.getTop();
      // The previous cache setting is saved and restored, and createBitmap copies the cache so the
      // row's own cache state is left unchanged.
      boolean canDrag = linearLayout.isDrawingCacheEnabled();
      linearLayout.setDrawingCacheEnabled(true);
      Bitmap bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
      if (bitmap == null) {
         linearLayout.setDrawingCacheEnabled(false);
         linearLayout.buildDrawingCache();
         bitmap = Bitmap.createBitmap(linearLayout.getDrawingCache());
      }
      linearLayout.setDrawingCacheEnabled(canDrag);
      dragHeight = bitmap.getHeight();
      
      createDragView(bitmap, xByScreen - arrayOfInt[0], yByScreen - arrayOfInt[1]);
      dragPosition = dragviewPosition;
      dragSourcePosition = dragviewPosition;
      
      listHeight = getHeight();
      
      int touchSlop = this.touchSlop;
      // Bands start at the thirds of the list but are pushed outward past the touch point plus or
      // minus touch slop: height 900 and y 250 with slop 16 give min(234,300)=234 and
      // max(266,600)=600.
      scrollUpThreshold = Math.min(yByScreen - arrayOfInt[1] - touchSlop, listHeight / 3);
      scrollDownThreshold = Math.max(yByScreen - arrayOfInt[1] + touchSlop, (listHeight * 2) / 3);
   
   }
   

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      boolean arrayOfInt;
      if ( this.dragListener == null && this.dropListener == null ) {
         arrayOfInt = super.onInterceptTouchEvent(event);
      } else {
         // Returns super's decision in every case, so normal scrolling still works; this only
         // records offsets on down and drops a stale floating image on up.
         int action = event.getAction();
         if (action == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            int listviewPosition = pointToPosition(x, y);
            if (listviewPosition != AdapterView.INVALID_POSITION) {
               // Child index equals adapter position minus first visible position.
               ViewGroup item = (ViewGroup) getChildAt(listviewPosition - getFirstVisiblePosition());
               touchOffsetY = y - item.getTop();
               rawOffsetY = ((int)event.getRawY()) - y;
               rawOffsetX = ((int)event.getRawX()) - x;
               arrayOfInt = super.onInterceptTouchEvent(event);
            } else {
               arrayOfInt = super.onInterceptTouchEvent(event);
            }
         } else if (action == MotionEvent.ACTION_UP) {
            clearDragView();
            arrayOfInt = super.onInterceptTouchEvent(event);
         } else {
            arrayOfInt = super.onInterceptTouchEvent(event);
         }
      }
      return arrayOfInt;
   }
   
   // Maps the touch y to the drop position; -1 while over the dragged item itself.
   private int getDropPosition(int yPosition) {
      // Probes at x 0 with the floating image's top edge. Rows above the source shift by one:
      // source 5, image top over row 3 gives 4; rows below keep their index; a top edge above the
      // list gives 0; gaps stay -1.
      int prevDropPosition =  findPositionAt(0, yPosition - touchOffsetY);
      int newDropPosition;
      if ( prevDropPosition >= 0 ) {
         if ( prevDropPosition < dragSourcePosition ) {
            newDropPosition =  prevDropPosition + 1;
         } else if ( prevDropPosition == dragSourcePosition ) {
            newDropPosition =  -1;
         } else {
            newDropPosition =  prevDropPosition;
         }
      } else if (yPosition - touchOffsetY < 0) {
         newDropPosition =  0;
      } else {
         newDropPosition = prevDropPosition;
      }
      
      return newDropPosition;
   }
   
   private void createDragView(Bitmap dragImage, int xByScreen, int yByScreen) {
      clearDragView();
      Rect targetRect = new Rect();
      this.getGlobalVisibleRect(targetRect);
      targetRect.left = this.getLeft();
      int[] arrayOfInt = new int[2];
      this.getLocationOnScreen(arrayOfInt);
      this.dragLayoutParams = new WindowManager.LayoutParams();
      // 51 is Gravity.TOP | Gravity.LEFT, so x and y below are absolute screen coordinates.
      this.dragLayoutParams.gravity = 51;
      this.dragLayoutParams.x = arrayOfInt[0];
      // The list's screen top plus the local y minus touchOffsetY places the image exactly over
      // the touched row.
      this.dragLayoutParams.y = yByScreen - this.touchOffsetY + arrayOfInt[1];
      this.dragLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      this.dragLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      // Not focusable and not touchable, so touches keep reaching the list beneath the floating
      // window.
      this.dragLayoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
      this.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
      this.dragLayoutParams.windowAnimations = 0;
      
      ImageView localImageView = new ImageView(this.context);
      localImageView.setBackgroundColor(this.dragBackgroundColor);
      
      localImageView.setImageBitmap(dragImage);
      // The bitmap is kept so clearDragView can recycle it along with the view.
      this.dragBitmap = dragImage;
      this.windowManager = ((WindowManager)this.context.getSystemService(PacketMemory.decode("")));
      this.windowManager.addView(localImageView, this.dragLayoutParams);
      this.dragView = localImageView;
   }
   
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean touchBounce;
      if (this.gestureDetector != null) {
         this.gestureDetector.onTouchEvent(event);
      }
      // While dragging, every event is consumed and the list's own scrolling is bypassed.
      if ((this.dragListener != null || this.dropListener != null) && this.dragView != null) {
         int action = event.getAction();
         switch (action) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_MOVE:
            // Despite the names, getX/getY are list-local coordinates.
            int xByScreen = (int)event.getX();
            int yByScreen = (int)event.getY();
            moveDragView(xByScreen, yByScreen);
            int dropPosition = getDropPosition(yByScreen);
            if (dropPosition >= 0) {
               // The listener fires on the first down and afterward only when the target changes.
               if ((action == MotionEvent.ACTION_DOWN || dropPosition != this.dragPosition)
                  && this.dragListener != null) {
                  this.dragListener.drag(this.dragPosition, dropPosition);
               }
               dragPosition = dropPosition;
               updateScrollThresholds(yByScreen);
               int direction;
               // Direction is the scroll step in pixels per event. With height 900 and down
               // threshold 600: y 700 is below 750, giving 4; y 800 gives 16. With up threshold
               // 300: y 100 is below 150, giving -16.
               if (yByScreen > scrollDownThreshold) {
                  if (yByScreen > (listHeight + scrollDownThreshold) / 2) {
                     direction = 16;
                  } else {
                     direction = 4;
                  }
               } else if (yByScreen < scrollUpThreshold) {
                  if (yByScreen < scrollUpThreshold / 2) {
                     direction = -16;
                  } else {
                     direction = -4;
                  }
               } else {
                  direction = 0;
               }
               if (direction != 0) {
                  // Reuses xByScreen for the position of the row at mid-height; if that point
                  // falls in a divider, it probes the divider height plus 64 px lower.
                  xByScreen = pointToPosition(0, listHeight / 2);
                  if (xByScreen == -1) {
                     xByScreen = pointToPosition(0, listHeight / 2 + getDividerHeight() + 64);
                  }
                  View itemView = getChildAt(xByScreen - getFirstVisiblePosition());
                  if (itemView != null) {
                     int top = itemView.getTop();
                     int scrollTop = top - direction;
                     // Moving the anchor row's top by minus direction scrolls the content; a
                     // positive direction moves rows up.
                     setSelectionFromTop(xByScreen, scrollTop);
                  }
               }
            }
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            Rect dragRect = this.hitRect;
            this.dragView.getDrawingRect(dragRect);
            clearDragView();
            // The drop is reported only for a target inside 0 to count-1; the floating view is
            // removed first either way.
            if ((this.dropListener != null) && (this.dragPosition < this.getCount()) && (this.dragPosition >= 0)) {
               this.dropListener.drop(this.dragSourcePosition, this.dragPosition);
            }
            this.resetChildLayout(false);
            break;
         }
         touchBounce = true;
      } else {
         touchBounce = super.onTouchEvent(event);
      }
      return touchBounce;
   }

   private void moveDragView(int xByScreen, int yByScreen) {
      int[] arrayLocation = new int[2];
      this.getLocationOnScreen(arrayLocation);
      int dragViewY;
      // Clamps so the image bottom stays inside the list: height 900, image 100, offset 30, y 850
      // gives 920 > 900, so y becomes 830 and the top 800. A negative top is pinned to 0.
      if (yByScreen - this.touchOffsetY + this.dragView.getHeight() > getHeight()) {
         yByScreen = getHeight() + this.touchOffsetY - this.dragView.getHeight();
      }
      if (yByScreen - this.touchOffsetY < 0) {
      	dragViewY = this.touchOffsetY;
      }
      else {
      	dragViewY = yByScreen;
      }
      int newXLocation = arrayLocation[0];
      int newYlocation = dragViewY - this.touchOffsetY + arrayLocation[1];
      this.dragLayoutParams.x = newXLocation;
      this.dragLayoutParams.y = newYlocation;
      this.windowManager.updateViewLayout(this.dragView, this.dragLayoutParams);
   }
   
   public void SetPossibleDragPoint(int dipPositionX, int dipPositionY) {
      this.possibleDragPointX = dipPositionX;
      this.possibleDragPointY = dipPositionY;
   }
   
   public void SetPossibleDragPoint(int dipPositionX, int dipPositionY, int baseWidthSize) {
      this.possibleDragPointX = dipToInt(this.getContext(), dipPositionX, baseWidthSize);
      this.possibleDragPointY = dipToInt(this.getContext(), dipPositionY, baseWidthSize);
   }
   
   /**
    * Below 480 px width, applyDimension with COMPLEX_UNIT_PX returns dip unchanged; otherwise it
    * scales by width/320, e.g. 100 at width 720 gives 225. A positive baseSize is then subtracted:
    * 225-50=175.
    */
   public static int dipToInt(Context context, float dip, float baseSize) {
      WindowManager oWm = (WindowManager)context.getSystemService(PacketMemory.decode(""));
      Display display = oWm.getDefaultDisplay();
      
      int scaledSize = 0;
      if(display.getWidth() < 480) {
         scaledSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dip, context.getResources().getDisplayMetrics());
      } else {
         scaledSize = (int) (dip / 320.0F * (float)display.getWidth());
      }
      
      if(baseSize > 0) {
         scaledSize -= baseSize;
      }
      return scaledSize;
   }
   
   public static int dipToInt(Context context, float dip) {
      // Truncates toward zero, e.g. 480 at density 1.5 gives 720.
      return (int) (dip * context.getResources().getDisplayMetrics().density);
   }

   /**
    * Removes the window view before recycling its bitmap; a repeat call does nothing since both
    * fields end up null.
    */
   private void clearDragView() {
      if(this.dragView != null) {
         ((WindowManager)this.context.getSystemService(TranCompressor.decode(""))).removeView(this.dragView);
         this.dragView.setImageDrawable(null);
         this.dragView = null;
      }
      if(this.dragBitmap != null) {
         this.dragBitmap.recycle();
         this.dragBitmap = null;
      }
   }
   
   /**
    * Setting either listener switches both touch methods into drag handling.
    */
   public void setDragListener(DragListener listener)   {
      this.dragListener = listener;
   }
   
   public void setDropListener(DropListener listener)   {
      this.dropListener = listener;
   }
   
   /**
    * Receives the previous target and the new target while the finger moves.
    */
   public static abstract interface DragListener   {
      public abstract void drag(int from, int to);
   }
   
   /**
    * Receives the original position and the final target once, on release or cancel.
    */
   public static abstract interface DropListener   {
      public abstract void drop(int from, int to);
   }
   
   public static abstract interface RemoveListener   {
      public abstract void remove(int position);
   }
}
