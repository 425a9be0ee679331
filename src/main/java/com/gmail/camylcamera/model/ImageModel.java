/*
 * Parcelable holder for one captured frame: raw bytes, capture time, size, pixel format and
 * orientation. ImageModelBuilder fills it through the chained setters, and ImageModelCreator
 * rebuilds it from a Parcel through the protected constructor, which must read the fields in the
 * order writeToParcel writes them.
 */
package com.gmail.camylcamera.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image data
 */
public class ImageModel implements Parcelable {

	private byte[] data;
	private long timestamp;
	private int width;
	private int height;
	private int format;
	private int orientation;

	/**
	 * Package-private: outside this package, instances come from ImageModelBuilder or the Parcel
	 * creator.
	 */
	ImageModel() {
	}

	protected ImageModel(Parcel in) {
		// Order mirrors writeToParcel: data, timestamp, width, height, format, orientation;
		// changing only one side scrambles the fields.
		this.data = in.createByteArray();
		this.timestamp = in.readLong();
		this.width = in.readInt();
		this.height = in.readInt();
		this.format = in.readInt();
		this.orientation = in.readInt();
	}

	public byte[] getData() {
		return data;
	}

	public ImageModel setData(byte[] data) {
		this.data = data;
		return this;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public ImageModel setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public ImageModel setWidth(int width) {
		this.width = width;
		return this;
	}

	public int getHeight() {
		return height;
	}

	public ImageModel setHeight(int height) {
		this.height = height;
		return this;
	}

	public int getFormat() {
		return format;
	}

	public ImageModel setFormat(int format) {
		this.format = format;
		return this;
	}

	public int getOrientation() {
		return orientation;
	}

	public ImageModel setOrientation(int orientation) {
		this.orientation = orientation;
		return this;
	}

	/**
	 * Android looks this up by the name CREATOR when reading the model from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ImageModelCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(this.data);
		dest.writeLong(this.timestamp);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.format);
		dest.writeInt(this.orientation);
	}
}
