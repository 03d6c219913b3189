/*
 * Integer codes shared across screens for search types, list sections, categories and server
 * section ids.
 */
package com.sollabex.galiciacollection.utils;

public class GeneralSearchVariable {
	public static final int SEARCH_TYPE_FREE = 0;
	public static final int SEARCH_TYPE_CATEGORY = 1;
	public static final int SEARCH_TYPE_SECTION =2;
	/**
	 * 999 lies outside the 0 to 2 range of the other search types.
	 */
	public static final int SEARCH_TYPE_NO_TYPE = 999;

	public static final int SECTION_TYPE_ALL = 0;
	public static final int SECTION_TYPE_FREE = 1;
	public static final int SECTION_TYPE_PAY =2;
	public static final int SECTION_TYPE_MOST_DOWNLOADED =3;

	public static final int CATEGORY_TRANSPORT = 1;
	public static final int CATEGORY_ACCOMMODATION = 2;
	public static final int CATEGORY_RESTAURANTS = 3;
	public static final int CATEGORY_LEISURETIME = 4;
	public static final int CATEGORY_TRAVEL_GUIDES = 5;
	public static final int CATEGORY_SPORT_ADVENTURE = 6;
	public static final int CATEGORY_TRAVEL_HELP = 7;

	public static final int SECTION_RECOMMENDED = 0;
	public static final int SECTION_MOST_DOWNLOADED = 1;
	public static final int SECTION_USEFUL = 2;

	/**
	 * MainSectionAdapter compares AppSectionMain.getIdSection() against these. They start at 1
	 * while SECTION_RECOMMENDED and its siblings start at 0, so recommended is 1 here but 0 above
	 * and the two sets are not interchangeable.
	 */
	public static final int SERVER_SECTION_RECOMMENDED = 1;
	public static final int SERVER_SECTION_UTILS = 2;
	public static final int SERVER_SECTION_MOSTDOWNLOADED = 3;

}
