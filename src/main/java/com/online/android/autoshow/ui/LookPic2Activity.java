/*
 * Shows a large picture in an ImageView and lets the user pan it with one finger and pinch-zoom it
 * with two. The inner touch listener keeps a mode (none, drag or zoom), a saved matrix taken when
 * a gesture starts, and the first touch point or the two-finger midpoint. Each move rebuilds the
 * activity's shared matrix from the saved one plus the current offset or scale. After every event
 * the listener pushes that matrix to the view.
 */
package com.online.android.autoshow.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.online.android.volkswagen.R;

public class LookPic2Activity extends BaseActivity {
	ImageView look_pic_content;
    int screenWidth,screenHeight;
    
    private static final int SAVE_IMAGE = 2;
    
    /**
     * Transform shown by the image; the listener rebuilds it during gestures and applies it to the
     * view after every touch event.
     */
    Matrix matrix = new Matrix();
    Bitmap bitmapOrg;
    
    /**
     * Incremented once per handled DOWN, UP, POINTER_UP, MOVE or POINTER_DOWN event; UP counts
     * once because it falls through into POINTER_UP.
     */
    int action_index = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lookpic);
		super.onCreate(savedInstanceState);
		initBack();
		
		look_pic_content =  (ImageView) findViewById(R.id.look_pic_content);
		look_pic_content.setOnTouchListener(new MultiPointTouchListener(look_pic_content));
		look_pic_content.setImageDrawable(getResources().getDrawable(R.drawable.ex_map_big));
		// The picture starts fitted inside the view; the first touch switches the view to MATRIX
		// mode so the matrix takes over.
		look_pic_content.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * 
	 * @ClassName: MultiPointTouchListener
	 * @Description: 地图展示类
	 */
	public class MultiPointTouchListener implements android.view.View.OnTouchListener { // 定义多点触摸监听器
        static final int NONE = 0;
        static final int DRAG = 1;
        static final int ZOOM = 2;

        public ImageView image;

        Matrix savedMatrix = new Matrix();

        PointF start = new PointF();
        PointF mid = new PointF();
        int mode = NONE;
        /**
         * Finger distance when the second finger went down; a zoom move scales by newDist /
         * oldDist, so 200 px at the start and 300 px now gives 1.5.
         */
        float oldDist = 1f;

        public MultiPointTouchListener(ImageView img) {
            this.image = img;
        }

        /*
         * This method will be called when the touch events on the screen
         * 方法在触摸事件屏幕时被调用
         */
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            view.setScaleType(ImageView.ScaleType.MATRIX);
            // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
            // finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
             /*
              * When a finger touched the screen
              */
            case MotionEvent.ACTION_DOWN:
                Log.w("FLAG", "ACTION_DOWN");
                // Starts from the matrix the view currently reports, so a drag continues from
                // where the picture is drawn.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                action_index ++ ;
               break;
			
            /*
             * When Finger leaves the screen (falls through)
             */
            case MotionEvent.ACTION_UP:
                Log.w("FLAG", "ACTION_UP");
            /*
             * When the second finger leaves the screen
             */
            case MotionEvent.ACTION_POINTER_UP:
            	Log.w("FLAG", "ACTION_POINTER_UP");
            	// Lifting any finger ends both drag and zoom; moves of the finger left down change
            	// nothing until a new DOWN.
            	mode = NONE;
            	action_index ++ ;
            	break;
            
            case MotionEvent.ACTION_MOVE:
            	Log.w("FLAG", "ACTION_MOVE");
            	if (mode == DRAG) {
                  // Resetting to the saved matrix makes the translation the total offset from the
                  // down point, not a sum of steps: down at (100,100), now at (130,90) gives
                  // (30,-10).
                  matrix.set(savedMatrix);             
                  // translate by the distance the finger moved
                  matrix.postTranslate(event.getX() - start.x, event.getY()- start.y);
             }   else if (mode == ZOOM) {   
                  float newDist = spacing(event);       
                  // A spacing of 10 px or less leaves the matrix unchanged instead of shrinking
                  // the picture to a tiny scale.
                  if (newDist > 10f) {         
                       matrix.set(savedMatrix);     
                       float scale = (newDist / oldDist);         
                      // scale around the midpoint of the two fingers
                      Log.w("FLAG", mid.x + ":" + mid.y);
                     matrix.postScale(scale, scale, mid.x, mid.y);  
                }
               }
            	action_index ++ ;
                break;
                		
            case MotionEvent.ACTION_POINTER_DOWN:  
            	Log.w("FLAG", "ACTION_POINTER_DOWN");
                oldDist = spacing(event);    // calculate two finger distance
                if (oldDist > 10f) {         
                   // Any drag done before the second finger becomes the base the zoom scales from.
                   savedMatrix.set(matrix);  
                  // seek out the middle point of two fingers
                   midPoint(mid, event);            
                   mode = ZOOM;          // changed image transform mode
             }       
                action_index ++ ;
                break;
                }
            view.setImageMatrix(matrix);
     		// Returning true consumes DOWN, which the view needs in order to keep receiving the
     		// rest of the gesture.
     		return true;
        }
   
        
       /*
        * Calculate the distance between two points
        */
   private float spacing(MotionEvent event) { 
	   // Uses only pointers 0 and 1; it is called from POINTER_DOWN and from zoom moves, and zoom
	   // mode only holds while at least two fingers are down.
	   float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return FloatMath.sqrt(x * x + y * y);
   }  

   /*
    * Find the midpoint coordinates form the two fingers
    */
   private void midPoint(PointF point, MotionEvent event) {         
	   float x = event.getX(0) + event.getX(1);   
	   float y = event.getY(0) + event.getY(1);       
	   // Average of the two points, for example (100,200) and (300,400) give (200,300).
	   point.set(x / 2, y / 2);
   }
}  
	
}
