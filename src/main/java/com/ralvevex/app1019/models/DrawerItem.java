/*
 * Immutable drawer entry holding an icon resource id, a title and the Runnable to run on click.
 * The boxed Integer lets the icon id be null.
 */
package com.ralvevex.app1019.models;

public class DrawerItem {

	private final Integer mIconId;
	private final String mTitle;
	private final Runnable mOnClickedListener;
	
	public DrawerItem(Integer iconId, String title, Runnable onClickedListener) {
		mIconId = iconId;
		mTitle = title;
		mOnClickedListener = onClickedListener;
	}
	
	public Integer iconId() {
		return mIconId;
	}
	
	public String title() {
		return mTitle;
	}
	
	public Runnable onClickListener() {
		return mOnClickedListener;
	}
}
