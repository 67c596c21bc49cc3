/*
 * Hosts one or two MapRenderer instances on a GL surface that redraws only on request, and routes
 * touch input between them. Renderers ask for a redraw through onNeedsDisplay, which only sets
 * mNeedRefresh. A background thread posts REFRESH to mHandler about every 20 ms, and refreshAtNeed
 * turns a pending flag into one requestRender call. Renderers are built on the first
 * onSurfaceCreated and reused after that, while onDrawFrame, onSurfaceChanged and cleanup are
 * synchronized on the view. A failed build, onDestroy or finalize all end in cleanup, which nulls
 * mHandler and so ends the timer loop.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.mapdal.DataCache;
import com.ellaza.mapdal.InitializationException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own GL renderer, touch listener and main-renderer listener.
 */
public class MapView extends GLSurfaceView implements GLSurfaceView.Renderer, MapRenderer.Listener, View.OnTouchListener{
	private static final String TAG = "[MapView]";
	
	private Context				mContext 				= null;
	private MapRenderer			mMapRenderer 			= null;
	private MapRenderer			mSmallMapRenderer 		= null;
	private Rect				mSmallViewport 			= new Rect(0, 0, 0, 0);
	/**
	 * A touch goes to the small renderer only when this flag, mSmallMapRendererVisiable and a
	 * non-null small renderer all hold and the first recorded point lies inside mSmallViewport.
	 */
	private volatile boolean	mSmallMapRendererEnableRespondEvent = false;
	/**
	 * Read only in onSurfaceCreated; when false no small renderer is built, so the small-view
	 * visibility and viewport setters have no effect.
	 */
	private boolean				mNeedSmallMapRenderer 	= false;
	private volatile boolean	mSmallMapRendererVisiable 	= false;
	
	/**
	 * Set by renderer callbacks and cleared on the handler's thread, so several requests between
	 * two timer ticks collapse into one render.
	 */
	private volatile boolean	mNeedRefresh 			= false;
	private static final int	REFRESH 				= 0;
	private static final int	IDEL 					= 1;
	private Handler 			mHandler 				= null;
	private volatile boolean 	mIsPressOnAnnotation 	= false;
	private Thread				mTimerThread			= null;
	
	/**
	 * Scratch buffers reused by every touch event: slot i holds a pointer id and its rounded
	 * coordinates for the renderer, and the count argument says how many leading slots are valid.
	 */
	private int[]				mTouchIds				= new int[10];
	private int[]				mTouchXs				= new int[10];
	private int[]				mTouchYs				= new int[10];
	
	public MapView(Context context) {
		super(context);
		init(context);
	}
		 
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read with a null namespace, so they match by bare name; without smallView
		// the viewport stays all zero.
		mNeedSmallMapRenderer = attrs.getAttributeBooleanValue(null, "smallView", false);
		if(mNeedSmallMapRenderer){
			mSmallViewport.left = attrs.getAttributeIntValue(null, "smallViewLeft", 0);
			mSmallViewport.top = attrs.getAttributeIntValue(null, "smallViewTop", 0);
			mSmallViewport.right = attrs.getAttributeIntValue(null, "smallViewRight", 0);
			mSmallViewport.bottom = attrs.getAttributeIntValue(null, "smallViewBottom", 0);
			mSmallMapRendererEnableRespondEvent = attrs.getAttributeBooleanValue(null, "smallViewEnableEvent", false);
			mSmallMapRendererVisiable = true;
		}
		init(context);
	}

	private void init(Context context){
		mContext = context;
		// The renderer must be set before setRenderMode is called; with WHEN_DIRTY, frames are
		// drawn only after requestRender or a surface change.
		setRenderer(this);
		setOnTouchListener(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Bound to the constructing thread's looper, so refreshes and cleanup run there; any
		// message other than REFRESH, such as IDEL, tears the view down.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch(msg.what){
				case REFRESH:
					refreshAtNeed();
					break;
				default:
					cleanup();
					break;
				}
			}
			
		};
		// The loop runs while mHandler is non-null, so cleanup setting it to null is what stops
		// the thread; the inner check skips a post when cleanup ran during the sleep.
		mTimerThread = new Thread(){
			public void run() {
				while(mHandler != null){
					try{Thread.sleep(20);}catch(InterruptedException e){}
					if(mHandler != null){
						mHandler.sendEmptyMessage(REFRESH);
					}
				}
			}
		};
		mTimerThread.start();
	}
	
	/**
	 * Synchronized with onDrawFrame and onSurfaceChanged so renderers are not cleared while the GL
	 * thread draws; each step checks for null, so a second call after onDestroy does nothing more.
	 */
	private synchronized void cleanup(){
		if(mHandler != null){
			mNeedRefresh = false;
			mHandler = null;
		}
		if(mSmallMapRenderer != null){
			mSmallMapRenderer.clearAll();
			mSmallMapRenderer = null;
		}
		if(mMapRenderer != null){
			mMapRenderer.clearAll();
			mMapRenderer = null;
		}
		mContext = null;
	}
	
	public MapRenderer getMapRenderer() {
		return mMapRenderer;
	}
	
	public MapRenderer getSmallMapRenderer() {
		return mSmallMapRenderer;
	}
	
	public void enableSmallViewRespondEvent(boolean enableRespondEvent){
		mSmallMapRendererEnableRespondEvent = enableRespondEvent;
	}
	
	public Rect getViewRect(){
		Rect outRect = new Rect();
		this.getGlobalVisibleRect(outRect);
		return outRect;
	}
	
	public void setSmallViewVisiable(boolean smallViewVisiable){
		// Ignored until the small renderer exists; onDrawFrame reads the flag each frame, but
		// nothing here requests a redraw.
		if(mSmallMapRenderer != null && mSmallMapRendererVisiable != smallViewVisiable){
			mSmallMapRendererVisiable = smallViewVisiable;
		}
	}

	public void setSmallViewport(Rect smallViewport){
		if(mSmallMapRenderer != null && smallViewport != null){
			// Copies into the existing rect, so touch routing uses the new bounds at once; the
			// renderer receives mSmallViewport in onSurfaceChanged.
			mSmallViewport.set(smallViewport);
		}
	}
	
	/**
	 * Returns the live rect rather than a copy, so changing it changes touch routing.
	 */
	public Rect getSmallViewport(){
		return mSmallViewport;
	}
	
	private void refreshAtNeed(){
		// With nothing pending, a timer tick costs only this check.
		if(mNeedRefresh){
			requestRender();
			mNeedRefresh = false;
		}
	}
	

	@Override
	public void onNeedsDisplay() {
		mNeedRefresh = true;
	}
	
	@Override
	public void onOnlineDataVersionChecked(boolean newVersionExisted) {
		// The flag is not consulted, so the old cache is dropped on every version check.
		DataCache.destroyOldCache();
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		if(mMapRenderer != null){
			mMapRenderer.draw();
		}
		// The small view is drawn after the main map within the same frame.
		if(mSmallMapRendererVisiable && mSmallMapRenderer != null){
			mSmallMapRenderer.draw();
		}
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		if(mMapRenderer != null){
			// Uses getWidth and getHeight instead of the width and height arguments, and also
			// updates the window height kept by RenderSystem.
			mMapRenderer.setViewport(new Rect(0, 0, getWidth(), getHeight()));
			MapRenderer.RenderSystem.setWindowHeight(getHeight());
		}
		if(mSmallMapRenderer != null){
			mSmallMapRenderer.setViewport(mSmallViewport);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A null renderer means this is the first creation; otherwise the GL context was recreated
		// and the existing renderers only restore their GL state.
		if(mMapRenderer == null){
			try {
				// x takes the second value of the trailing comment and y the first, each
				// multiplied by 100000.
				Point worldCenter = new Point( 11639500, 3998500 );	//39.985000 116.395000
				// createMapRenderer returns null unless a subclass overrides it, and null falls
				// back to a plain MapRenderer over the view's bounds in its parent.
				mMapRenderer = createMapRenderer(new Rect(getLeft(), getTop(), getRight(), getBottom()), this);
				if(mMapRenderer == null){
					mMapRenderer = new MapRenderer(new Rect(getLeft(), getTop(), getRight(), getBottom()), this);
				}
				MapRenderer.RenderSystem.setWindowHeight(getBottom());
				mMapRenderer.setWorldCenter(worldCenter);
				mMapRenderer.setZoomLevel(1.5f);
				mMapRenderer.enableTmc(false);
				if(mNeedSmallMapRenderer){
					// This listener forwards only redraw requests and camera changes, so the small
					// view's selection and click events never reach this class's handlers.
					mSmallMapRenderer = new MapRenderer(mSmallViewport, new MapRenderer.Listener() {
						@Override
						public void onNeedsDisplay() { mNeedRefresh = true; }
						
						@Override
						public void onAnnotationSelected(Annotation annotation) {}
						
						@Override
						public void onAnnotationDeselected(Annotation annotation) {}
						
						@Override
						public void onAnnotationClicked(Annotation annotation, int clickType) {}
						
						@Override
						public void onOverlaySelected(Overlay overlay, int hitGeoCount, int hitGeoId) {}
						
						@Override
						public void onOverlayDeselected(Overlay overlay) {}
						
						@Override
						public void onOverlayClicked(Overlay overlay, int clickType) {}
						
						@Override
						public void onCameraChanged(int cameraChangedType) { onSmallViewCameraChanged(cameraChangedType); }
						
						@Override
						public void onPoiSelected(String name, int x, int y) {}
						
						@Override
						public void onPoiDeselected(String name, int x, int y) {}
						
						@Override
						public void onOnlineDataVersionChecked(boolean newVersionExisted) {}
						
						@Override
						public void onCameraAnimationEnded() {}

						@Override
						public void onTileLoadingFinished() {}
					});
					mSmallMapRenderer.setWorldCenter(worldCenter);
					mSmallMapRenderer.setZoomLevel(4f);
					mSmallMapRenderer.enableTmc(false);
				}
			}catch (InitializationException e) {
				Log.e(TAG, "Error on initializing MapRenderer");
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
				mMapRenderer = null;
				mSmallMapRenderer = null;
				mHandler.sendEmptyMessage(IDEL);
			} catch(Exception e) {
				e.printStackTrace();
				mMapRenderer = null;
				mSmallMapRenderer = null;
				mHandler.sendEmptyMessage(IDEL);
			}
		} else {
			mMapRenderer.restoreGLContext();
			if(mSmallMapRenderer != null){
				mSmallMapRenderer.restoreGLContext();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(mMapRenderer != null){
			// Renderers are kept, only compacted, so their GL state can be restored later by
			// onResume or onSurfaceCreated.
			mMapRenderer.compactCache();
		}
		if(mSmallMapRenderer != null){
			mSmallMapRenderer.compactCache();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mMapRenderer != null){
			mMapRenderer.restoreGLContext();
		}
		if(mSmallMapRenderer != null){
			mSmallMapRenderer.restoreGLContext();
		}
		
	}
	
	/**
	 * Releases the renderers as soon as it is called, while finalize does the same only when the
	 * view is collected.
	 */
	public void onDestroy(){
		cleanup();
	}
	
	@Override
	protected void finalize(){
		cleanup();
		try{super.finalize();}catch(Throwable e){}
	}

	/**
	 * Runs before the manual handling in onTouch; both gestures are skipped while a touch-down hit
	 * an annotation or no main renderer exists.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(mContext,new GestureDetector.SimpleOnGestureListener(){
		@Override
		public void onLongPress(MotionEvent listener) {
			// Only single-finger presses count, converted to world coordinates by the main
			// renderer even when the press lay on the small view.
			if(listener.getPointerCount() == 1 && !mIsPressOnAnnotation && mMapRenderer != null){
				Point pt = mMapRenderer.screen2World(new PointF(listener.getX(0), listener.getY(0)));
				MapView.this.onLongPress(pt);
			}
		}
	    
		@Override
		public boolean onDoubleTap(MotionEvent listener) {
			// Adding 0.5 before the cast rounds non-negative values to the nearest pixel: 10.6
			// becomes 11.1 and truncates to 11.
			int x = (int)(listener.getX(0) + 0.5);
	        int y = (int)(listener.getY(0) + 0.5);
	        if (!mIsPressOnAnnotation && mMapRenderer != null) {
	            Point pt = mMapRenderer.screen2World(new PointF(x, y));
	            MapView.this.onDoubleClick(pt);
	        }
	        
	        //阻止控件默认的双击动作
	        return true;
		}
		
	    @Override
	    public boolean onDoubleTapEvent(MotionEvent listener) {
	    	//阻止控件默认的双击动作
	        return true;
	    }
	});
	
	/**
	 * Sends each raw event to one renderer, the small one or else the main one, and returning true
	 * keeps the rest of the gesture coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent arg) {
		// First, do long-press and double-tap detection
	    if (mGestureDetector.onTouchEvent(arg)) {
	        // An event the detector consumes, such as part of a double tap, is not also sent to
	        // the renderers.
	        return true;
	    }
	    int pointCount = arg.getPointerCount();
		// Masking drops the pointer index bits, so the pointer-down and pointer-up cases match for
		// any finger.
		switch (arg.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mTouchIds[0] = arg.getPointerId(0);
			mTouchXs[0] = (int) (arg.getX(0) + 0.5f);
			mTouchYs[0] = (int) (arg.getY(0) + 0.5f);
			// Rect.contains excludes the right and bottom edges, so with viewport (0,0,200,150) a
			// touch at (199,149) goes to the small map and one at (200,10) goes to the main map.
			if(mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])){
				mSmallMapRenderer.resetTouch();
				// True marks a press on an annotation, which suppresses long press and double tap
				// until a later down or cancel resets it.
				mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
			} else if(mMapRenderer != null){
				mMapRenderer.resetTouch();
				mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// ACTION_UP comes when the last pointer lifts, so index 0 is the finger that lifted.
			mTouchIds[0] = arg.getPointerId(0);
			mTouchXs[0] = (int) (arg.getX(0) + 0.5f);
			mTouchYs[0] = (int) (arg.getY(0) + 0.5f);
			// Routing is decided again from the lift point, so a drag that starts in the small
			// view and ends outside it is closed on the main renderer.
			if(mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])){
				mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
			} else if(mMapRenderer != null){
				mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
			}
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Gets the index of the changed pointer: action 0x0105 gives (0x0105 & 0xff00) >>> 8 =
			// 1, the second finger.
			int downIndex = (arg.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			// Only the first two pointer indices are handled, each sent alone as a one-pointer
			// down in slot 0; higher indices fall through to return false.
			if(downIndex <= 1){
				mTouchIds[0] = arg.getPointerId(downIndex);
				mTouchXs[0] = (int) (arg.getX(downIndex) + 0.5f);
				mTouchYs[0] = (int) (arg.getY(downIndex) + 0.5f);
				if(mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])){
					mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
				} else if(mMapRenderer != null){
					mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int upIndex = (arg.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			if(upIndex <= 1){
				mTouchIds[0] = arg.getPointerId(upIndex);
				mTouchXs[0] = (int) (arg.getX(upIndex) + 0.5f);
				mTouchYs[0] = (int) (arg.getY(upIndex) + 0.5f);
				if(mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])){
					mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
				} else if(mMapRenderer != null){
					mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Move events carry every active pointer, so all of them are copied and the real count
			// is passed.
			for (int i = 0; i < pointCount; ++i) {
				mTouchIds[i] = arg.getPointerId(i);
				mTouchXs[i] = (int) (arg.getX(i) + 0.5f);
				mTouchYs[i] = (int) (arg.getY(i) + 0.5f);
			}
			// A move during a camera animation cancels the animation and restarts the touch as a
			// fresh one-pointer down on the main renderer.
			if (mMapRenderer != null && mMapRenderer.isInAnimation()) {
				mMapRenderer.cancelAnimations();
				mMapRenderer.resetTouch();
				mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
			} else {
				if(mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])){
					mSmallMapRenderer.onTouchMove(pointCount, mTouchIds, mTouchXs, mTouchYs);
				} else if(mMapRenderer != null){
					mMapRenderer.onTouchMove(pointCount, mTouchIds, mTouchXs, mTouchYs);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is closed as an up for all current pointers, and clearing the
			// annotation flag lets later long presses and double taps through.
			for (int i = 0; i < pointCount; ++i) {
				mTouchIds[i] = arg.getPointerId(i);
				mTouchXs[i] = (int) (arg.getX(i) + 0.5f);
				mTouchYs[i] = (int) (arg.getY(i) + 0.5f);
			}
			if(mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])){
				mSmallMapRenderer.onTouchUp(pointCount, mTouchIds, mTouchXs, mTouchYs);
			} else if(mMapRenderer != null){
				mMapRenderer.onTouchUp(pointCount, mTouchIds, mTouchXs, mTouchYs);
			}
			mIsPressOnAnnotation = false;
			return true;
		default:
			return false;
		}
		// Reached only when a pointer-down or pointer-up has an index above 1.
		return false;
	}
	
	/**
	 * 添加地图变化监听回调
	 */
	public void onSmallViewCameraChanged(int cameraChangedType){}
	
	/**
	 * Called from onSurfaceCreated on the GL thread; returning null makes onSurfaceCreated build a
	 * default renderer.
	 */
	protected MapRenderer createMapRenderer(Rect viewport, MapRenderer.Listener listener){
		return null;
	};
	
	/**
	 * 长按
	 */
	public void onLongPress(Point ptWorld){}
	
	/**
	 * 双击
	 */
	public void onDoubleClick(Point ptWorld){}

	/**
	 * The remaining callbacks come only from the main renderer and do nothing until a subclass
	 * overrides them.
	 */
	@Override
	public void onAnnotationSelected(Annotation annotation) {}

	@Override
	public void onAnnotationDeselected(Annotation annotation) {}

	@Override
	public void onAnnotationClicked(Annotation annotation, int clickType) {}

	@Override
	public void onOverlaySelected(Overlay overlay, int hitIndex, int hitType) {}

	@Override
	public void onOverlayDeselected(Overlay overlay) {}

	@Override
	public void onOverlayClicked(Overlay overlay, int clickType) {}

	@Override
	public void onCameraChanged(int cameraChangedType) {}

	@Override
	public void onPoiSelected(String name, int x, int y) {}

	@Override
	public void onPoiDeselected(String name, int x, int y) {}

	@Override
	public void onCameraAnimationEnded() {}

	@Override
	public void onTileLoadingFinished() {}
}
