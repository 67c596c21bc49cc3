/*
 * Extends the map view with a car icon and two callout annotations, and reports user actions to an
 * optional Handler as Messages. onSurfaceCreated builds these overlays once, guarded by mInited,
 * and then sends message 1. Most other methods use the renderer, icon or annotations directly, so
 * they assume that setup has already run. The static mClickPoint is shared by POI selection,
 * long-press and the left callout button: each selection overwrites it, and later clicks read it.
 * The zoom buttons and touch moves share a zoom range that is fetched lazily, whose X and Y bound
 * the level.
 */
package com.brarafen.zsgj.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.PoiFavorite;
import com.beldetec.lib.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NaviMap extends MapView {
	private static final float ZOOM_STEP = 0.5f;
	private boolean mInited = false;
	private IconOverlay mCarIcon = null;
	public Bitmap mBitmap = null;
	private Annotation mPoiAnnotation = null;
	private Annotation mPositionAnnotation = null;

	// 地图Handler
	public Handler mHandler;
	// 点击位置 world 坐标，用于副标注
	public static Point mClickPoint;
	// 缩放极限
	private Vector2D mZoomLevelRange = null;

	/**
	 * Fetched from super.getMapRenderer in onSurfaceCreated and null until then; setCarPosition
	 * checks for that, but the zoom, click and touch methods do not.
	 */
	private MapRenderer mRenderer = null;

	// 是否显示按钮
	private boolean showButton = true;

	public NaviMap(Context context) {
		super(context);
		init(context);
	}

	private Context mContext;
	public NaviMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When showButton is false, the callouts are left unstyled and a long-press reports a
		// world point instead.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.NaviMap);
		showButton = ta.getBoolean(R.styleable.NaviMap_showButton, true);
		ta.recycle();
		init(context);
	}

	public boolean isInited() {
		return mInited;
	}

	private void init(Context pContext) {
		mContext = pContext;
	}

	public void setZoomHandler(Handler pHandler) {
		mHandler = pHandler;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// Setup runs only on the first surface creation, so a later call adds no duplicate
		// overlays or annotations.
		if (!mInited) {
			mRenderer = super.getMapRenderer();
			// Copies the world center, so the car and both annotations start at the map center and
			// mClickPoint is a separate object from the renderer's point.
			mClickPoint = new Point(mRenderer.getWorldCenter());
			Vector2D vec = new Vector2D(0.5f, 0.82f);

			mCarIcon = new IconOverlay("res/cars.png", true);
			mCarIcon.markAsAnimated(4,
					"a1000;b30;c30;d30;c40;b60;a200;b30;c30;d30;c40;b60;");
			mCarIcon.setPosition(mClickPoint);
			mCarIcon.setOrientAngle(0.0f);
			mRenderer.addOverlay(mCarIcon);

			mPoiAnnotation = new Annotation(2,
					mClickPoint, 1101, vec);
			mPositionAnnotation = new Annotation(2,
					mClickPoint, 1101, vec);

			// Both annotations receive the same style object taken from mPoiAnnotation.
			if (showButton) {
				CalloutStyle style = mPoiAnnotation
						.getCalloutStyle();
				style.anchor.set(0.5f, 0.0f);
				style.leftIcon = 101;
				style.rightIcon = 99;
				mPoiAnnotation.setCalloutStyle(style);
				mPositionAnnotation.setCalloutStyle(style);
			}
			mPositionAnnotation.setTitle("选取点");

			mRenderer.addAnnotation(mPoiAnnotation);
			mRenderer.addAnnotation(mPositionAnnotation);
			// Hides both callouts, so none is visible after startup.
			showAnnotation(null);
			mInited = true;

			// Sent only after mInited is true, so the receiver can rely on the overlays existing.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
		}
	}// onSurfaceCreated

	// 展示标注
	private void showAnnotation(Annotation pAnnotation) {
		// Hiding both before showing the requested one keeps at most one of the two callouts
		// visible; null hides both.
		mPoiAnnotation.showCallout(false);
		mPositionAnnotation.showCallout(false);
		if (pAnnotation != null)
			pAnnotation.showCallout(true);
	}// showAnnotation

	// 标注取消
	@Override
	public void onAnnotationDeselected(Annotation pAnnotation) {
		super.onAnnotationDeselected(pAnnotation);
		pAnnotation.showCallout(false);
	}// onAnnotationDeselected

	// 标注点击
	@Override
	public void onAnnotationClicked(Annotation pAnnotation, int pWhich) {
		super.onAnnotationClicked(pAnnotation, pWhich);
		// Copied before any handling, so case 3 sends the last click location rather than the
		// annotation's position; for example, after onPoiSelected at (100, 200) the favorite
		// carries (100, 200).
		Point point = new Point(mClickPoint);
		pAnnotation.showCallout(true);
		// 对标注处理
		Message msg = new Message();
		// Codes 2, 3 and 4 send messages with what 3, 4 and 5; any other code sends nothing.
		switch (pWhich) {
		case 2:
			// 以地图中心为显示
			mRenderer.setWorldCenter(pAnnotation.getPosition());

			msg.what = 3;
			msg.obj = pAnnotation.getPosition();
			if (mHandler != null)
				mHandler.sendMessage(msg);
			break;
		case 3:
			// 左侧按钮：以点击位置发送
			msg.what = 4;
			PoiFavorite fav = new PoiFavorite();
			fav.name = pAnnotation.getTitle();
			fav.pos = point;
			msg.obj = fav;
			if (mHandler != null)
				mHandler.sendMessage(msg);

			pAnnotation.showCallout(false);
			break;
		case 4:
			// 右侧按钮：以标注位置发送
			msg.what = 5;
			PoiFavorite favRight = new PoiFavorite();
			favRight.name = pAnnotation.getTitle();
			favRight.pos = pAnnotation.getPosition();
			msg.obj = favRight;
			// Only this branch passes the annotation's tag, in arg1.
			msg.arg1 = pAnnotation.getTag();
			if (mHandler != null)
				mHandler.sendMessage(msg);
			break;
		}// switch
	}// onAnnotationClicked

	@Override
	public void onPoiSelected(String poiName, int x, int y) {
		super.onPoiSelected(poiName, x, y);
		// Updates the shared point in place, so a later left-button click sends these coordinates.
		mClickPoint.set(x, y);
		mPoiAnnotation.setTitle(poiName);
		mPoiAnnotation.setPosition(mClickPoint);
		showAnnotation(mPoiAnnotation);

		mRenderer.beginAnimations();
		mRenderer.setWorldCenter(mClickPoint);
		mRenderer.commitAnimations(500, 0);
	}

	@Override
	public void onPoiDeselected(String poiName, int x, int y) {
		super.onPoiDeselected(poiName, x, y);
		mPoiAnnotation.showCallout(false);
	}

	public void setCarPosition(Point pPosition) {
		// The null checks make this a no-op before surface setup instead of a crash.
		if (mCarIcon != null) {
			mCarIcon.setPosition(pPosition);
		}
		if (mRenderer != null) {
			mRenderer.setWorldCenter(pPosition);
		}
	}// setCarPosition

	public Point getCarPosition() {
		// Requires onSurfaceCreated to have run, because mCarIcon is null before that.
		return mCarIcon.getPosition();
	}// getCarPosition

	/**
	 * 显示 可弹回的poi标注
	 * 
	 * @param point
	 * @param pTitle
	 */
	public void showPoiAnnotation(Point point, String pTitle) {
		mRenderer.setWorldCenter(point);
		mClickPoint.set(point.x, point.y);
		mPoiAnnotation.setTitle(pTitle);
		mPoiAnnotation.setPosition(point);
		showAnnotation(mPoiAnnotation);
	}// showPoiAnnotation

	public float getCarOriented() {
		return mCarIcon.getOrientAngle();
	}// getCarOriented

	public void mapZoomIn(ImageButton minusBtn, ImageButton plusBtn) {
		float fLevel = mRenderer.getZoomLevel();
		if (mZoomLevelRange == null)
			mZoomLevelRange = mRenderer.getZoomLevelRange();
		// Example: at level 3.2 with a range X of 3.0, the target 2.7 is clamped to 3.0 and the
		// minus button is disabled.
		float targetLevel = fLevel - ZOOM_STEP;
		if (targetLevel <= mZoomLevelRange.getX()) {
			targetLevel = mZoomLevelRange.getX();
			minusBtn.setEnabled(false);
		}
		// The opposite button is re-enabled because the level has moved away from that bound.
		plusBtn.setEnabled(true);
		mRenderer.beginAnimations();
		mRenderer.setZoomLevel(targetLevel);
		mRenderer.commitAnimations(300, 0);
	}// mapZoomIn

	// 空间放大
	public void mapZoomOut(ImageButton minusBtn, ImageButton plusBtn) {
		float fLevel = mRenderer.getZoomLevel();
		if (mZoomLevelRange == null)
			mZoomLevelRange = mRenderer.getZoomLevelRange();
		float targetLevel = fLevel + ZOOM_STEP;
		// Mirrors mapZoomIn: with a range Y of 5.0, a level of 4.8 targets 5.3, which is clamped
		// to 5.0 and disables the plus button.
		if (targetLevel >= mZoomLevelRange.getY()) {
			targetLevel = mZoomLevelRange.getY();
			plusBtn.setEnabled(false);
		}
		minusBtn.setEnabled(true);
		mRenderer.beginAnimations();
		mRenderer.setZoomLevel(targetLevel);
		mRenderer.commitAnimations(300, 0);
	}// mapZoomOut

	public boolean getNetworkStatus() {
		boolean netstate = false;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as offline.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			netstate = true;
		}
		return netstate;
	}

	private GestureDetector mGestureDetector = new GestureDetector(new 
			OnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Acts only in button-less mode with a single pointer: converts the touch to world
			// coordinates, stores them in mClickPoint and sends message 7.
			if (!showButton && e.getPointerCount() == 1) {
				Message msg = new Message();
				msg.what = 7;
				final MapRenderer renderer = mRenderer;
				Point world = renderer.screen2World(new PointF(e.getX(), e.getY()));
				msg.obj = world;
				mClickPoint.set(world.x, world.y);
				if (mHandler != null)
					mHandler.sendMessage(msg);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	});

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every listener method here returns false, so the event usually falls through to the
		// switch and to MapView.
		if (mGestureDetector.onTouchEvent(event))
			return true;
		int n = (event.getAction() & MotionEvent.ACTION_MASK);
		switch (n) {
		case MotionEvent.ACTION_MOVE:
			// 发送hldr消息
			final float zl = mRenderer.getZoomLevel();
			Message msg = new Message();
			msg.what = 2;
			// Both flags start true and are cleared at the bounds; for example, a level at or
			// below range X sets "zoomOut" to false.
			Bundle b = msg.getData();
			b.putBoolean("zoomIn", true);
			b.putBoolean("zoomOut", true);
			if (mZoomLevelRange == null)
				mZoomLevelRange = mRenderer.getZoomLevelRange();
			if (zl <= mZoomLevelRange.getX())
				b.putBoolean("zoomOut", false);
			if (zl >= mZoomLevelRange.getY())
				b.putBoolean("zoomIn", false);
			
			if (mHandler != null)
				mHandler.sendMessage(msg);
			break;

		}
		// Every event the detector does not consume reaches MapView, so its own touch handling
		// still runs after the message is sent.
		return super.onTouch(v, event);

	}
}
