/*
 * Shows a stack of bitmap items and lets the user move, scale and rotate them with touch gestures.
 * Each item keeps a center, per-axis scales and a rotation, and draws itself around an
 * axis-aligned box that only tryPlace sets. Touches go to a GestureController that uses this view
 * as its listener, and the listener methods here hit-test items, seed transforms and apply moves.
 * Any placement that would leave less than 100 px of an item inside the screen is refused.
 * addPhoto centers new items automatically, while restorePhoto and the kind-3 replacement path
 * keep stored geometry instead.
 */
package apps.goshi.independenceday.frames.photoSortion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import apps.goshi.independenceday.frames.Last_activity;
import apps.goshi.independenceday.frames.gesture.GestureController;
import apps.goshi.independenceday.frames.gesture.GestureController.GestureState;
import apps.goshi.independenceday.frames.gesture.GestureController.GestureTransform;
import apps.goshi.independenceday.frames.utilities.SharedState;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Items live in one list whose order is the paint order, so the last item is on top and is found
 * first by hit tests.
 */
public class PhotoSortrView extends View implements GestureController.GestureListener<PhotoSortrView.PhotoItem> {
	/**
	 * A generic movable, scalable, rotatable item.
	 */
	public class PhotoItem {
		/**
		 * Screen-space box of the scaled drawable before rotation; only tryPlace writes it, and
		 * contains and draw read it.
		 */
		private float boundLeft, boundTop, boundRight, boundBottom;
		/**
		 * True until the first layoutItem, which then centers the item and picks its scale instead
		 * of keeping stored geometry.
		 */
		private boolean needsLayout;
		public float centerX, centerY;
		public float scaleX, scaleY;
		/**
		 * Radians; draw converts it to degrees with rotation*180/PI.
		 */
		public float rotation;
		public String caption = "";
        public Bitmap bitmap;
        public Drawable drawable;
        public int drawableWidth, drawableHeight;
        public int screenWidth, screenHeight;
        /**
         * Kind 0 is scaled to fill the screen on first layout and is the only kind selectItem
         * records; kind 3 items are replaced by addPhoto.
         */
        public int kind;
        public Last_activity.TextStyle info=null;
        /**
         * For kind 3 items, compared with SharedState.selectedIndex to find the item to replace.
         */
        public int frameId;



        /**
         * No drawable or bounds exist yet, so layoutItem must run before the item is drawn or
         * hit-tested.
         */
        public PhotoItem(Bitmap bm, Resources resources, int kind,  String caption, int frameId, Last_activity.TextStyle info) {
            this.bitmap = bm;
            this.kind = kind;
            this.frameId=frameId;
            this.caption = caption;
	        this.needsLayout = true;
            this.info=info;
	        updateScreenSize(resources);
        }

        /**
         * caption2 is assigned after caption, so caption2 is the value kept; reloadDrawable must
         * run before drawing, as restorePhoto does.
         */
        public PhotoItem(Bitmap bm, Resources resources, int kind,  String caption, float centerX, float centerY, float scaleX, float scaleY, float rotation, String caption2,int frameId,Last_activity.TextStyle info) {
            this.bitmap = bm;
            this.kind = kind;
            this.caption = caption;
            this.needsLayout = true;
            this.centerX=centerX;
            this.centerY=centerY;
            this.scaleX=scaleX;
            this.scaleY=scaleY;
            this.rotation=rotation;
            this.caption=caption2;
            this.info=info;
            this.frameId=frameId;
            updateScreenSize(resources);

        }

	    /**
	     * Set the screen width and height, allowing for screen orientation changes.
	     */
	    private void updateScreenSize(Resources resources) {
	        DisplayMetrics dm = resources.getDisplayMetrics();
	        // Orientation decides which metric is the width: metrics of 1080 by 1920 give 1920
	        // wide and 1080 high in landscape, and 1080 wide and 1920 high otherwise.
	        screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
	                ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
	        screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
	                ? Math.min(dm.widthPixels, dm.heightPixels) : Math.max(dm.widthPixels, dm.heightPixels);		
	    }

        /**
         * Rebuilds the drawable from the bitmap and reapplies the stored geometry; if tryPlace
         * refuses it, the bounds keep their old values, which are all zero on a new item.
         */
        public void reloadDrawable(Resources resources, int kind) {
            updateScreenSize(resources);
            drawable =  new BitmapDrawable(bitmap);
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            tryPlace(centerX, centerY, scaleX, scaleY, rotation);
        }

        public void layoutItem(Resources resources) {
            updateScreenSize(resources);

	        drawable =  new BitmapDrawable(bitmap);
	        drawableWidth = drawable.getIntrinsicWidth();
	        drawableHeight = drawable.getIntrinsicHeight();
	        float x = centerX, y = centerY, sx = scaleX, sy = scaleY;
	        // First layout: example screen 1080x1920 and a kind 0 drawable of 540x800 give center
	        // (540, 960) and scale 1080/540 = 2.
	        if (needsLayout) {
	            x = screenWidth/2;
	            y = screenHeight/2;
	            // kind 0 is scaled to fill the screen
	            sx = sy =  kind==0 ? (float)Math.min(screenWidth, screenHeight) / Math.min(drawableWidth, drawableHeight) : 1;
	            needsLayout = false;
	        }
	        else {
	            // On later layouts the center is pulled to 100 or to width minus 100 when the
	            // previous box lies beyond that edge; y is adjusted by the checks below.
	            if (boundRight < 100) {
	                x = 100;
	            } else if (boundLeft > screenWidth - 100) {
	                x = screenWidth - 100;
	            }
	            if (boundBottom > 100) {
	                y = 100;
	            } else if (boundTop > screenHeight - 100) {
		            y = screenHeight - 100;
	            }
	        }
	        // Rotation is passed as 0, so each layout resets it; if tryPlace refuses, nothing
	        // changes.
	        tryPlace(x, y, sx, sy, 0);
	    }
	    
	    /**
	     * Update the geometry based on gesture input.
	     */
	    public boolean applyGesture(GestureTransform t) {
	        // With interactionMode bit 2 set, the two axes scale independently; otherwise the
	        // transform's single scale is used for both.
	        return tryPlace(t.getCenterX(), t.getCenterY(),
	                (interactionMode & 2) != 0 ? t.getScaleX() : t.getScale(),
	                (interactionMode & 2) != 0 ? t.getScaleY() : t.getScale(),
	                t.getAngle());
	    }
	
	    /**
	     * Update the geometry, but only if at least part of the bounds stays on screen.
	     */    
	    private boolean tryPlace(float centerX, float centerY, float scaleX, float scaleY, float rotation) {
	        // drawableWidth/2 is integer division before scaling: width 400, scale 1.5 and center
	        // 500 give a half width of 300, so left 200 and right 800.
	        float halfWidth = drawableWidth/2*scaleX;
	        float halfHeight = drawableHeight/2*scaleY;
	        float left = centerX-halfWidth;
	        float top = centerY-halfHeight;
	        float right = centerX+halfWidth;
	        float bottom = centerY+halfHeight;
	        // On a 1080 px wide screen a left edge of 1000 is past 980, so the move is refused,
	        // the fields stay as they were and false is returned.
	        if(left > screenWidth - 100 || right < 100 || top > screenHeight - 100 || bottom < 100) {
	            return false;
	        }	        
	        this.centerX = centerX;
	        this.centerY = centerY;
	        this.scaleX = scaleX;
	        this.scaleY = scaleY; 
	        this.rotation = rotation;
	        boundLeft = left;
	        boundTop = top;
	        boundRight = right;
	        boundBottom = bottom;
	        return true;
	    }
	
	    /**
	     * Tests the unrotated box, so rotation does not affect what counts as a hit.
	     */
	    public boolean contains(float x, float y) {
	        return x >= boundLeft && x <= boundRight && y >= boundTop && y <= boundBottom;
	    }

        public void draw(Canvas canvas) {
            canvas.save();
            float cx = (boundRight + boundLeft)/2;
            float cy = (boundBottom + boundTop)/2;
            drawable.setBounds((int)boundLeft, (int)boundTop, (int)boundRight, (int)boundBottom);
            // Rotates about the box center by moving the origin there, rotating and moving back;
            // save and restore keep this transform from reaching the next item.
            canvas.translate(cx, cy);
            canvas.rotate(rotation*180/(float)Math.PI);
            canvas.translate(-cx, -cy);
            drawable.draw(canvas);
            canvas.restore();
        }



        public int getKind(){return kind;}
        public float getCenterX(){return centerX;}
        public float getCenterY(){return centerY;}
        public float getScaleX(){return scaleX;}
        public float getScaleY(){return scaleY;}
        public float getRotation(){return rotation;}

    }

    /**
     * Last kind 0 item passed to selectItem.
     */
    PhotoItem selectedItem = null;
    /**
     * Written on every step of findItemAt's scan, so after a miss it holds the first item, or its
     * old value when the list is empty.
     */
    public PhotoItem touchedItem;
    private ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
    /**
     * Gets another entry on every selectItem call with a kind 0 item, even one already in the
     * list.
     */
    private ArrayList<PhotoItem> selectedItems = new ArrayList<PhotoItem>();
    public static final Vector<Bitmap> bitmapCache = new Vector<Bitmap>(); 

	private GestureController<PhotoItem> gestureController = new GestureController<PhotoItem>(this);
    /**
     * Copy of the latest gesture state, kept for drawSelection.
     */
    private GestureState gestureState = new GestureState();
    private boolean showSelection = true;

    // Mode bit flags passed to the gesture transform
    private int interactionMode = 1;

    private Paint paint = new Paint();

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint(context);
    }

    public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * The selection paint is fully transparent with a hairline stroke, and the view background is
     * transparent too.
     */
    private void initPaint(Context context) {
		paint.setColor(Color.TRANSPARENT);
		paint.setStrokeWidth(0);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Null until setonShowDialog is called; showDialog calls it without a check.
     */
    private DialogListener dialogListener=null;

    public interface DialogListener {
        public void onDialogRequested(PhotoSortrView.PhotoItem item);
    }
    public void setonShowDialog(DialogListener listener)
    {
        dialogListener=listener;
    }
    /**
     * Returns the view's own list, so changes made by callers change what is drawn.
     */
    public ArrayList<PhotoItem> getAll()
    {
        return items;
    }

    /**
     * Adds an item with saved geometry instead of auto layout.
     */
    public void restorePhoto(Context context, Bitmap bm,int kind,float centerX,float centerY,float scaleX,float scaleY,float rotation,String caption,int frameId, Last_activity.TextStyle info)
    {
        Resources resources = context.getResources();
        items.add(new PhotoItem(bm,resources,kind,"",centerX,centerY,scaleX,scaleY,rotation,caption,frameId,info));
        // Each pass reloads the item at index n-1, which is the one just added.
        for (int i = 0, n = items.size(); i < n; i++) {
            items.get(n-1).reloadDrawable(resources,0);
        }
        invalidate();
    }

    public void addPhoto(Context context, Bitmap bm, int kind, String caption, int frameId, Last_activity.TextStyle info) {
        Resources resources = context.getResources();
        // kind 3 replaces the existing item of the selected frame
        if(kind==3) {
            for (int i = 0; i < items.size(); i++) {

                // Only the first item with kind 3 and the selected frame id is replaced; the new
                // bitmap takes its kind, frame id, center, scales and rotation, with an empty
                // caption.
                if (items.get(i).getKind()==3&&items.get(i) .frameId==SharedState.selectedIndex) {
                    PhotoItem temp=items.get(i);
                    // Removing first means the replacement is appended, so it ends up on top.
                    items.remove(i);
                    restorePhoto(context,bm,temp.kind,temp.centerX,temp.centerY,temp.scaleX,temp.scaleY,temp.rotation,"",temp.frameId,info);
                    // Returning here skips auto layout; when no item matches, the normal add below
                    // runs.
                    return;
                }
                }
            }


        items.add(new PhotoItem(bm,resources,kind,caption,frameId,info));            // do auto place here
        // The new item still needs layout, so it is centered and, for kind 0, scaled to fill.
        items.get(items.size()-1).layoutItem(resources);
        invalidate();
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    for (int i = 0, n = items.size(); i < n; i++) {
	        items.get(i).draw(canvas);
	    }
	    if (showSelection) {
	        drawSelection(canvas);
	    }
	}

    private void drawSelection(Canvas canvas) {
	        // Highlight the selection
	    if (gestureState.isTouching()) {
	        float[] xArray = gestureState.getXs();
	        float[] yArray = gestureState.getYs();
	        float[] radiusArray = gestureState.getPressures();
	        // At most two pointers are drawn, each with radius 50 + 80 * pressure, so a pressure
	        // of 0.5 gives 90.
	        int fingers = Math.min(gestureState.getPointerCount(), 2);
	        for(int i=0; i < fingers; i++) {
	            canvas.drawCircle(xArray[i], yArray[i], 50 + 80*radiusArray[i], paint);
	        }
	        if(fingers == 2) {
	            canvas.drawLine(xArray[0], yArray[0], xArray[1], yArray[1], paint);
	        }
	    }
	}
	

    /**
     * Handle touch events.
     */
	@SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
	@Override public boolean onTouchEvent(MotionEvent e) {
        // All touch handling goes to the gesture controller, which calls back into the listener
        // methods of this view.
        return gestureController.onTouchEvent(e);
    }



    
    /**
     * Return the topmost object whose bounds contain x,y, or null if no
     * matches found.
     */
    public  PhotoItem findItemAt(GestureState gestureState) {
		float x = gestureState.getX(), y = gestureState.getY();
        // Scans from the end so the topmost item containing the point wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            touchedItem = items.get(i);
            if (touchedItem.contains(x, y)) {
                return touchedItem;
            }
        }
        return null;
    }
    
    /**
     * Change the selected item.
     */
    public void selectItem(PhotoItem item, GestureState gestureState) {
		// The state is copied so drawSelection can use it after the controller's object changes.
		this.gestureState.set(gestureState);
	Log.d("******","select object is called");
        if (item != null) {

            // Only kind 0 items become selected; a redraw still happens for every call.
            if(item.getKind() == 0)
            {
                selectedItems.add(item);
                selectedItem = item;
            }
        }
        invalidate();
    }

    /**
     * Fill the transform with the item's current position, scale and rotation.
     */
	public void applyTransform(PhotoItem item, GestureTransform t) {
	    // Flags come from interactionMode: the first is true when bit 2 is clear, the second when
	    // it is set, and the third when bit 1 is set. The uniform scale given is the mean of the
	    // axes, so scales 1 and 3 give 2.
	    t.set(
	            item.getCenterX(), item.getCenterY(), (interactionMode & 2) == 0,
	            ((item.getScaleX() + item.getScaleY())/2), (interactionMode & 2) != 0,
	            item.getScaleX(), item.getScaleY(), 
	            (interactionMode & 1) != 0,
	            item.getRotation()
	            );
	}

    /**
     * Ask the listener to show a dialog for the item.
     */
    public void showDialog(PhotoItem item) {
		// setonShowDialog must have been called before this.
		dialogListener.onDialogRequested(item);

	}

    /**
     * Apply changes to an object.  Return true if the new geometry was accepted.
     * @param item an item
     * @param t the transform to apply
     * @param gestureState the current gesture state
     */
    public boolean moveItem(PhotoItem item, GestureTransform t, GestureState gestureState) {
		// The gesture state is recorded even when the move is refused, but only an accepted move
		// triggers a redraw.
		this.gestureState.set(gestureState);
        boolean inBounds = item.applyGesture(t);
        if (inBounds) {
            invalidate();
        }
        return inBounds;
    }


	public int getSize() {
		return items.size();
	}


}
