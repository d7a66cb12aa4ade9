package com.solrerex.santaclausphotosuiteditor;

/**
 * One app of the exit screen's grid: its icon, its title and the link a tap opens.
 */
public class MoreAppItemObject {
	public final int icon;
	public final String name;
	public final String link;

	public MoreAppItemObject(int icon, String name, String link) {
		this.icon = icon;
		this.name = name;
		this.link = link;
	}
}
