/*
 * Shared static settings: the font asset path used for screen typefaces, the store links and share
 * text used by the menu actions, and static bitmap and typeface slots.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class Helper {
	public static Bitmap bitmap;

	// Font Style
	public static Typeface txtface;

	/**
	 * Path of the font asset inside the app's assets folder, passed to Typeface.createFromAsset.
	 */
	public static String FontStyle = "font3.ttf";

	public static String Appname = "Halloween Costume";


	public static String account_string = "https://play.google.com/store/apps/developer?id=Example+Developer";
	/**
	 * This is a full web link, not a bare package id; the share text and the rate action both use
	 * it as it is.
	 */
	public static String package_name = "https://play.google.com/store/apps/details?id=com.example.santaclausphotosuiteditor";
	public static String share_string = "Hey!\n Best App for Santa Claus Photo Suit Editor 2018 in 2018 : \n";
}
