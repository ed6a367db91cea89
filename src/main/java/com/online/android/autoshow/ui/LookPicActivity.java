package com.online.android.autoshow.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.online.android.autoshow.util.ContextUtil;
import com.online.android.autoshow.util.LogUtil;
import com.online.android.volkswagen.R;

/**
 * 
 * @ClassName: LookPicActivity
 * @Description: 地图类
 */
public class LookPicActivity extends BaseActivity {
	ImageView look_pic_content;
    int screenWidth,screenHeight;
    
    private static final int SAVE_IMAGE = 2;
    
    Matrix matrix = new Matrix();
    Bitmap bitmapOrg;
    
    int action_index = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lookpic);
		super.onCreate(savedInstanceState);
		initBack();
		
		look_pic_content =  (ImageView) findViewById(R.id.look_pic_content);
		look_pic_content.setOnTouchListener(new MultiPointTouchListener(look_pic_content));
		look_pic_content.setImageDrawable(getResources().getDrawable(R.drawable.ex_map2222));
		// MATRIX mode keeps the offset and zoom set by the listener's constructor, instead of
		// refitting the image.
		look_pic_content.setScaleType(ImageView.ScaleType.MATRIX);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		// This fires only because onTouch returns false. action_index counts every event of the
		// gesture, so only DOWN followed by UP reaches 2; any move or second finger goes past it.
		look_pic_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// a plain tap (down + up) opens the large map
				if(action_index == 2)
				{
				Intent intent = new Intent();
				ContextUtil.goActivity(intent, LookPicActivity.this, LookPic2Activity.class);
				}
				// Reset after every click so the next gesture counts from zero.
				action_index = 0;
			}
		});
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
        float oldDist = 1f;

        /*
         * Applies the initial offset and zoom to the image
         */
        public MultiPointTouchListener(ImageView img) {
            this.image = img;
           // The constructor writes the activity's matrix field, the same one onTouch edits.
           matrix.set(img.getImageMatrix());
           // The image origin moves to (100,200). Scaling by 1.2 around (600,600) then puts it at
           // (0,120).
           matrix.postTranslate(100, 200);
           matrix.postScale(1.2f, 1.2f, 600, 600);
           img.setImageMatrix(matrix);
        }

        /*
         * This method will be called when the touch events on the screen
         * 方法在触摸事件屏幕时被调用
         */
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            view.setScaleType(ImageView.ScaleType.MATRIX);
            // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match any
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
             /*
              * When a finger touched the screen
              */
            case MotionEvent.ACTION_DOWN:
                Log.w("FLAG", "ACTION_DOWN");
                // Starts from the matrix now shown. MOVE rebuilds from savedMatrix, so moves do
                // not accumulate.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                // a new gesture counts from its DOWN, also when the last one ended without a click
                action_index = 1;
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
            	mode = NONE;
            	action_index ++ ;
            	break;
            
            case MotionEvent.ACTION_MOVE:
            	Log.w("FLAG", "ACTION_MOVE");
            	if (mode == DRAG) {
                  matrix.set(savedMatrix);             
                  // translate by the distance the finger moved
                  matrix.postTranslate(event.getX() - start.x, event.getY()- start.y);
             }   else if (mode == ZOOM) {   
                  float newDist = spacing(event);       
                  // Spacings of 10 px or less are ignored to avoid huge or jumping scales.
                  if (newDist > 10f) {         
                       matrix.set(savedMatrix);     
                       // The scale is relative to the spacing at the second finger down. 100 px to
                       // 150 px gives 1.5.
                       float scale = (newDist / oldDist);         
                      // scale around the midpoint of the two fingers
                      Log.w("FLAG", mid.x + ":" + mid.y);
                      LogUtil.print(scale+" "+scale+" "+mid.x+" "+mid.y);
                     matrix.postScale(scale, scale, mid.x, mid.y);  
                }
               }
            	action_index ++ ;
                break;
                		
            case MotionEvent.ACTION_POINTER_DOWN:  
            	Log.w("FLAG", "ACTION_POINTER_DOWN");
                // spacing and midPoint read pointers 0 and 1, so two fingers must be down.
                oldDist = spacing(event);    // calculate two finger distance
                if (oldDist > 10f) {         
                   savedMatrix.set(matrix);  
                  // seek out the middle point of two fingers
                   midPoint(mid, event);            
                   mode = ZOOM;          // changed image transform mode
             }       
                action_index ++ ;
                break;
                }
            view.setImageMatrix(matrix);
     		// Returning false hands each event to the ImageView as well, which fires the click
     		// listener. A clickable view consumes DOWN, so the rest of the gesture still reaches
     		// here.
     		return false;
        }
   
        
       /*
        * Calculate the distance between two points
        */
   private float spacing(MotionEvent event) { 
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
	   point.set(x / 2, y / 2);
   }
}  
	
}
