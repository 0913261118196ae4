package com.selnovo.monsters;

/**
 * ViewのID定義
 */
public final class ViewIdsAlt {
	/**
	 * This class holds the same R.id values as ViewIds, field for field. Both read R directly, so
	 * renaming an id in the XML breaks both files until both are updated.
	 */
	public static final int no = R.id.no;
	public static final int rare = R.id.rare;
	public static final int attr = R.id.attr;
	public static final int monster = R.id.monster;
	public static final int header = R.id.header;
	public static final int modoru = R.id.modoru;
	/**
	 * l1 to l6 get their numbers from the build, not the suffix, so never derive l2 from l1 + 1.
	 */
	public static final int l1 = R.id.l1;
	public static final int l2 = R.id.l2;
	public static final int l3 = R.id.l3;
	public static final int l4 = R.id.l4;
	public static final int l5 = R.id.l5;
	public static final int l6 = R.id.l6;
	public static final int page_back = R.id.page_back;
	public static final int page = R.id.page;
	public static final int next = R.id.next;
	public static final int mon_back = R.id.mon_back;
	public static final int img = R.id.img;
	public static final int rank = R.id.rank;
	public static final int life = R.id.life;
	public static final int power = R.id.power;
	public static final int shitsuke = R.id.shitsuke;
	public static final int data = R.id.data;
	public static final int comment = R.id.comment;
	public static final int g = R.id.g;
	public static final int name_img = R.id.name_img;
	public static final int shuka_btn = R.id.shuka_btn;
	public static final int assessment = R.id.assessment;
	public static final int rireki_btn = R.id.rireki_btn;
	/**
	 * The same holds for e1 to e7: address each one by its own constant.
	 */
	public static final int e1 = R.id.e1;
	public static final int e2 = R.id.e2;
	public static final int e3 = R.id.e3;
	public static final int e4 = R.id.e4;
	public static final int e5 = R.id.e5;
	public static final int e6 = R.id.e6;
	public static final int e7 = R.id.e7;
	public static final int limit = R.id.limit;
	public static final int life_change = R.id.life_change;
	public static final int power_change = R.id.power_change;
	public static final int shitsuke_change = R.id.shitsuke_change;
	/**
	 * manpuku and manpuku1 to manpuku5 are six distinct ids. The same holds for sutamina and
	 * sutamina1 to sutamina5.
	 */
	public static final int manpuku = R.id.manpuku;
	public static final int manpuku1 = R.id.manpuku1;
	public static final int manpuku2 = R.id.manpuku2;
	public static final int manpuku3 = R.id.manpuku3;
	public static final int manpuku4 = R.id.manpuku4;
	public static final int manpuku5 = R.id.manpuku5;
	public static final int sutamina = R.id.sutamina;
	public static final int sutamina1 = R.id.sutamina1;
	public static final int sutamina2 = R.id.sutamina2;
	public static final int sutamina3 = R.id.sutamina3;
	public static final int sutamina4 = R.id.sutamina4;
	public static final int sutamina5 = R.id.sutamina5;
	public static final int ad_layout = R.id.ad_layout;
	public static final int ad_icon_1 = R.id.ad_icon_1;
	public static final int ad_icon_2 = R.id.ad_icon_2;
	public static final int ad_icon_3 = R.id.ad_icon_3;

	/**
	 * hatena and the ids after it are view ids. The drawables that share some of these names, such
	 * as help, name and monster1 to monster7, have different numbers.
	 */
	public static final int hatena = R.id.hatena;
	public static final int back = R.id.back;
	public static final int egg = R.id.egg;
	public static final int comp_img = R.id.comp_img;
	public static final int comp = R.id.comp;
	public static final int price = R.id.price;
	public static final int name = R.id.name;
	public static final int desc = R.id.desc;
	public static final int buy = R.id.buy;
	public static final int container = R.id.container;
	public static final int fade = R.id.fade;
	public static final int background = R.id.background;
	public static final int web = R.id.web;
	public static final int webview = R.id.webview;
	public static final int help = R.id.help;
	public static final int footer = R.id.footer;
	public static final int ikusei_button = R.id.ikusei_button;
	public static final int shukazyo_button = R.id.shukazyo_button;
	public static final int tamagoya_button = R.id.tamagoya_button;
	public static final int zukan_button = R.id.zukan_button;
	public static final int help_button = R.id.help_button;
	public static final int background_black = R.id.background_black;
	public static final int egg_name = R.id.egg_name;
	/**
	 * monster1 to monster7 are view ids, not the DrawableIds images with the same names.
	 */
	public static final int monster1 = R.id.monster1;
	public static final int monster2 = R.id.monster2;
	public static final int monster3 = R.id.monster3;
	public static final int monster4 = R.id.monster4;
	public static final int monster5 = R.id.monster5;
	public static final int monster6 = R.id.monster6;
	public static final int monster7 = R.id.monster7;
	
}
