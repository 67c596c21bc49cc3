package com.ellaza.mapdal;

/**
 * Thrown when a native object of the engine cannot be created.
 */
public class InitializationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InitializationException(String message) {
		super(message);
	}
}
