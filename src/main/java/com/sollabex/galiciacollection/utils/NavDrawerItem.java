package com.sollabex.galiciacollection.utils;

/**
 * A row of the drawer or a cell of the search screen's category grid: icon, label, layout type,
 * the category it stands for and whether it is picked.
 */
public class NavDrawerItem {
	public static final int TYPE_HORIZONTAL = 0;
	public static final int TYPE_VERTICAL = 1;

	private int icon;
	private String label;
	private int type;
	private int category;
	private boolean selected;

	public static NavDrawerItem create(int icon, String label, int type) {
		return create(icon, label, type, 0);
	}

	public static NavDrawerItem create(int icon, String label, int type, int category) {
		return create(icon, label, type, category, false);
	}

	public static NavDrawerItem create(int icon, String label, int type, int category, boolean selected) {
		NavDrawerItem item = new NavDrawerItem();
		item.icon = icon;
		item.label = label;
		item.type = type;
		item.category = category;
		item.selected = selected;
		return item;
	}

	public int getIcon() {
		return icon;
	}

	public String getLabel() {
		return label;
	}

	public int getCategory() {
		return category;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
