/*
 * Mutable 2D float vector: set and add change this instance and return it so calls can be chained,
 * while the static helpers build new vectors and leave their inputs unchanged.
 */
package com.ellaza.map;

public class Vector2D {
	private float x;
	private float y;

	public Vector2D() {
		x = 0;
		y = 0;
	}

	public Vector2D(Vector2D other) {
		x = other.getX();
		y = other.getY();
	}

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public Vector2D set(Vector2D other) {
		x = other.getX();
		y = other.getY();
		return this;
	}

	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2D add(Vector2D other) {
		x += other.getX();
		y += other.getY();
		return this;
	}

	public static Vector2D subtract(Vector2D v1, Vector2D v2) {
		return new Vector2D(v1.x - v2.x, v1.y - v2.y);
	}

	public static float getDistance(Vector2D v1, Vector2D v2) {
		return subtract(v1, v2).getLength();
	}

	/**
	 * Returns the atan2 angle of v2 minus that of v1 in radians without wrapping, so results can
	 * lie outside ±π; e.g. v1 (-1, 0.01) near π and v2 (-1, -0.01) near -π give about -2π. A zero
	 * vector contributes angle 0.
	 */
	public static float getSignedAngleBetween(Vector2D v1, Vector2D v2) {
		Vector2D normalizedV1 = getNormalized(v1), normalizedV2 = getNormalized(v2);
		return (float) (Math.atan2(normalizedV2.y, normalizedV2.x) - Math.atan2(normalizedV1.y, normalizedV1.x));
	}

	/**
	 * A zero-length vector returns (0, 0) instead of dividing by zero and producing NaN
	 * components.
	 */
	public static Vector2D getNormalized(Vector2D v) {
		float length = v.getLength();
		if (length == 0)
			return new Vector2D();
		else
			return new Vector2D(v.x / length, v.y / length);
	}

	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)", x, y);
	}
}
