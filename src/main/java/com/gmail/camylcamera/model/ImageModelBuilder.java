/*
 * Builds an ImageModel for one frame: data and timestamp are fixed at construction, while the
 * other fields start from the reset defaults and can be changed with chained setters before build.
 */
package com.gmail.camylcamera.model;

import android.graphics.ImageFormat;

import com.tq.app.libs.exception.NullArgumentException;

/**
 * Builder for Image data
 */
public class ImageModelBuilder {

	private byte[] data;
	private long timestamp;
	private int width;
	private int height;
	private int format;
	private int orientation;

	public ImageModelBuilder(byte[] data, long timestamp) {
		// Null data throws at once, so every built model carries a byte array.
		if (data == null) {
			throw new NullArgumentException("image data could not be null");
		}
		this.data = data;
		this.timestamp = timestamp;
		reset();
	}

	private void reset() {
		width = 0;
		height = 0;
		// An unset frame is thus JPEG with width, height and orientation 0.
		format = ImageFormat.JPEG;
		orientation = 0;
	}

	public ImageModelBuilder setWidth(int width) {
		this.width = width;
		return this;
	}

	public ImageModelBuilder setHeight(int height) {
		this.height = height;
		return this;
	}

	public ImageModelBuilder setFormat(int format) {
		this.format = format;
		return this;
	}

	public ImageModelBuilder setOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

	public ImageModel build() {
		// Each build makes a new model holding the same data array, not a copy.
		return new ImageModel().setData(data).setTimestamp(timestamp)
				.setFormat(format).setHeight(height).setWidth(width)
				.setOrientation(orientation);
	}
}
