/*
 * Parcelable creator for ImageModel: createFromParcel and newArray delegate to typed helpers that
 * call the ImageModel Parcel constructor or allocate an ImageModel array.
 */
package com.gmail.camylcamera.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageModelCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readModel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newModelArray(size);
	}

	public ImageModel readModel(Parcel source) {
		return new ImageModel(source);
	}

	public ImageModel[] newModelArray(int size){
		return new ImageModel[size];
	}
}
