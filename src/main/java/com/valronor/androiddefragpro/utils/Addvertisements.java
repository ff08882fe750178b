/*
 * Holds the image attribute of one feed banner, as LoadPreferences returns it.
 */
package com.valronor.androiddefragpro.utils;

/** One banner of the feed. */
public class Addvertisements {
	private String addImage;

	public Addvertisements(String addImage) {
		this.addImage = addImage;
	}

	public String getAddImage() {
		return addImage;
	}
}
