/*
 * Owns one native renderer through the handle mHandle and forwards each call to a static native
 * method with that handle. The constructor creates the native side from the viewport and the
 * Listener and throws if no handle comes back; clearAll destroys it and zeroes the handle. Every
 * other method checks the handle first, so after clearAll, setters do nothing and getters return
 * null, 0 or false.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.mapdal.InitializationException;

/**
 * Java wrapper around one native map renderer: its camera (world center in degrees * 100000,
 * zoom level), the annotations and overlays it shows, and the touches it is given. Renderer
 * events come back through the Listener.
 */
public class MapRenderer {
	/**
	 * Callbacks from the native renderer; the object given to the constructor is handed to
	 * nativeCreate.
	 */
	public interface Listener {
		public void onNeedsDisplay();

		public void onAnnotationSelected(Annotation annotation);

		public void onAnnotationDeselected(Annotation annotation);

		public void onAnnotationClicked(Annotation annotation, int clickType);

		public void onOverlaySelected(Overlay overlay, int hitGeoCount, int hitGeoId);

		public void onOverlayDeselected(Overlay overlay);

		public void onOverlayClicked(Overlay overlay, int clickType);

		public void onCameraChanged(int cameraChangedType);

		public void onPoiSelected(String name, int x, int y);

		public void onPoiDeselected(String name, int x, int y);

		public void onOnlineDataVersionChecked(boolean newVersionExisted);

		public void onCameraAnimationEnded();

		public void onTileLoadingFinished();
	}

	/**
	 * Static and not tied to any renderer handle, so it can be called without a MapRenderer
	 * instance.
	 */
	public static class RenderSystem {
		public static native void setWindowHeight(int height);
	}

	/**
	 * Native pointer of the renderer; 0 means destroyed, and every method tests it before calling
	 * native code.
	 */
	private long mHandle;
	private Listener mListener;

	public MapRenderer(Rect viewport, Listener listener) throws InitializationException {
		// The viewport is passed as its four edges: left, top, right, bottom.
		mHandle = nativeCreate(viewport.left, viewport.top, viewport.right, viewport.bottom, listener);
		// A zero handle means native creation failed; throwing keeps a MapRenderer from being
		// returned without a renderer.
		if (mHandle == 0) {
			throw new InitializationException("native renderer not created");
		}
		mListener = listener;
	}

	/**
	 * Frees the native renderer; later calls do nothing and getters return null, 0 or false.
	 */
	public void clearAll() {
		if (mHandle != 0) {
			nativeDestroy(mHandle);
			// Zeroing after destroy stops a second clearAll from freeing the same renderer twice.
			mHandle = 0;
		}
	}

	public void draw() {
		if (mHandle != 0) nativeDraw(mHandle);
	}

	public void setViewport(Rect viewport) {
		// Edges are passed in the same order as at creation.
		if (mHandle != 0) nativeSetViewport(mHandle, viewport.left, viewport.top, viewport.right, viewport.bottom);
	}

	public void setWorldCenter(Point center) {
		if (mHandle != 0) nativeSetWorldCenter(mHandle, center.x, center.y);
	}

	public Point getWorldCenter() {
		// Null rather than a point once the renderer is gone, so callers must check before reading
		// x or y.
		return mHandle != 0 ? nativeGetWorldCenter(mHandle) : null;
	}

	public void setZoomLevel(float level) {
		if (mHandle != 0) nativeSetZoomLevel(mHandle, level);
	}

	public float getZoomLevel() {
		// After clearAll this returns 0, which this value alone cannot tell apart from a real
		// level 0.
		return mHandle != 0 ? nativeGetZoomLevel(mHandle) : 0;
	}

	/**
	 * x is the lowest zoom level, y the highest.
	 */
	public Vector2D getZoomLevelRange() {
		return mHandle != 0 ? nativeGetZoomLevelRange(mHandle) : null;
	}

	/**
	 * The float screen coordinates go to native unchanged; the returned point is in world units.
	 */
	public Point screen2World(PointF screen) {
		return mHandle != 0 ? nativeScreen2World(mHandle, screen.x, screen.y) : null;
	}

	public void enableTmc(boolean enable) {
		if (mHandle != 0) nativeEnableTmc(mHandle, enable);
	}

	public void restoreGLContext() {
		if (mHandle != 0) nativeRestoreGLContext(mHandle);
	}

	public void compactCache() {
		if (mHandle != 0) nativeCompactCache(mHandle);
	}

	public void beginAnimations() {
		if (mHandle != 0) nativeBeginAnimations(mHandle);
	}

	public void commitAnimations(int duration, int curve) {
		if (mHandle != 0) nativeCommitAnimations(mHandle, duration, curve);
	}

	public boolean isInAnimation() {
		// The && short-circuits: with no handle there is no native call and the answer is false.
		return mHandle != 0 && nativeIsInAnimation(mHandle);
	}

	public void cancelAnimations() {
		if (mHandle != 0) nativeCancelAnimations(mHandle);
	}

	public void resetTouch() {
		if (mHandle != 0) nativeResetTouch(mHandle);
	}

	/**
	 * True when the press is on an annotation.
	 */
	public boolean onTouchDown(int count, int[] ids, int[] xs, int[] ys) {
		// count and the three arrays go to native as given; without a renderer the answer is
		// false.
		return mHandle != 0 && nativeOnTouchDown(mHandle, count, ids, xs, ys);
	}

	public void onTouchUp(int count, int[] ids, int[] xs, int[] ys) {
		if (mHandle != 0) nativeOnTouchUp(mHandle, count, ids, xs, ys);
	}

	public void onTouchMove(int count, int[] ids, int[] xs, int[] ys) {
		if (mHandle != 0) nativeOnTouchMove(mHandle, count, ids, xs, ys);
	}

	public void addAnnotation(Annotation annotation) {
		// Passes the annotation's own native handle from its mHandle field, not the Java object.
		if (mHandle != 0) nativeAddAnnotation(mHandle, annotation.mHandle);
	}

	public void removeAnnotation(Annotation annotation) {
		if (mHandle != 0) nativeRemoveAnnotation(mHandle, annotation.mHandle);
	}

	public void addOverlay(Overlay overlay) {
		// As with annotations, only the overlay's native handle crosses over.
		if (mHandle != 0) nativeAddOverlay(mHandle, overlay.mHandle);
	}

	public void removeOverlay(Overlay overlay) {
		if (mHandle != 0) nativeRemoveOverlay(mHandle, overlay.mHandle);
	}

	/**
	 * The natives are static and take the renderer handle as their first argument, so each wrapper
	 * above supplies mHandle itself.
	 */
	private static native long nativeCreate(int left, int top, int right, int bottom, Listener listener);
	private static native void nativeDestroy(long renderer);
	private static native void nativeDraw(long renderer);
	private static native void nativeSetViewport(long renderer, int left, int top, int right, int bottom);
	private static native void nativeSetWorldCenter(long renderer, int x, int y);
	private static native Point nativeGetWorldCenter(long renderer);
	private static native void nativeSetZoomLevel(long renderer, float level);
	private static native float nativeGetZoomLevel(long renderer);
	private static native Vector2D nativeGetZoomLevelRange(long renderer);
	private static native Point nativeScreen2World(long renderer, float x, float y);
	private static native void nativeEnableTmc(long renderer, boolean enable);
	private static native void nativeRestoreGLContext(long renderer);
	private static native void nativeCompactCache(long renderer);
	private static native void nativeBeginAnimations(long renderer);
	private static native void nativeCommitAnimations(long renderer, int duration, int curve);
	private static native boolean nativeIsInAnimation(long renderer);
	private static native void nativeCancelAnimations(long renderer);
	private static native void nativeResetTouch(long renderer);
	private static native boolean nativeOnTouchDown(long renderer, int count, int[] ids, int[] xs, int[] ys);
	private static native void nativeOnTouchUp(long renderer, int count, int[] ids, int[] xs, int[] ys);
	private static native void nativeOnTouchMove(long renderer, int count, int[] ids, int[] xs, int[] ys);
	private static native void nativeAddAnnotation(long renderer, long annotation);
	private static native void nativeRemoveAnnotation(long renderer, long annotation);
	private static native void nativeAddOverlay(long renderer, long overlay);
	private static native void nativeRemoveOverlay(long renderer, long overlay);
}
