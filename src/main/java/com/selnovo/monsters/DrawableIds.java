/*
 * Re-exports drawable resource IDs from R.drawable as public static final int fields with the same
 * names, so other code can name images through this class. Each field simply takes its value from
 * the matching R.drawable field when the class is initialized. The class holds no other state and
 * has no methods. After the first six entries, everything is sorted by name as text, so numbered
 * families sort by character rather than by number. Because each value is only an int, it has to
 * be resolved through Android Resources, or passed to an API that takes a resource ID, before
 * anything is drawn.
 */
package com.selnovo.monsters;

/**
 * DrawableリソースIDの定義
 */
public final class DrawableIds {
	/**
	 * The zyoutai and unchi families each run from 1 to 3. They are the only entries placed
	 * outside the name order that everything from attack_dark1 onward follows.
	 */
	public static final int zyoutai1 = R.drawable.zyoutai1;
	public static final int zyoutai2 = R.drawable.zyoutai2;
	public static final int zyoutai3 = R.drawable.zyoutai3;
	/**
	 * unchi uses the same 1 to 3 numbering as zyoutai just above.
	 */
	public static final int unchi1 = R.drawable.unchi1;
	public static final int unchi2 = R.drawable.unchi2;
	public static final int unchi3 = R.drawable.unchi3;
	/**
	 * Six attack families each have exactly the numbers 1 to 3, giving 18 IDs: dark, enemy, fire,
	 * grass, light and water. Code that picks one of them by family and number has only 1 to 3 to
	 * choose from.
	 */
	public static final int attack_dark1 = R.drawable.attack_dark1;
	public static final int attack_dark2 = R.drawable.attack_dark2;
	public static final int attack_dark3 = R.drawable.attack_dark3;
	public static final int attack_enemy1 = R.drawable.attack_enemy1;
	public static final int attack_enemy2 = R.drawable.attack_enemy2;
	public static final int attack_enemy3 = R.drawable.attack_enemy3;
	public static final int attack_fire1 = R.drawable.attack_fire1;
	public static final int attack_fire2 = R.drawable.attack_fire2;
	public static final int attack_fire3 = R.drawable.attack_fire3;
	public static final int attack_grass1 = R.drawable.attack_grass1;
	public static final int attack_grass2 = R.drawable.attack_grass2;
	public static final int attack_grass3 = R.drawable.attack_grass3;
	public static final int attack_light1 = R.drawable.attack_light1;
	public static final int attack_light2 = R.drawable.attack_light2;
	public static final int attack_light3 = R.drawable.attack_light3;
	public static final int attack_water1 = R.drawable.attack_water1;
	public static final int attack_water2 = R.drawable.attack_water2;
	public static final int attack_water3 = R.drawable.attack_water3;
	/**
	 * bg_sora is the only numbered background and has variants 1 to 3. Because of text order, it
	 * sorts after bg_kusa, bg_pop and bg_shousaipop.
	 */
	public static final int bg_kusa = R.drawable.bg_kusa;
	public static final int bg_pop = R.drawable.bg_pop;
	public static final int bg_shousaipop = R.drawable.bg_shousaipop;
	public static final int bg_sora1 = R.drawable.bg_sora1;
	public static final int bg_sora2 = R.drawable.bg_sora2;
	public static final int bg_sora3 = R.drawable.bg_sora3;
	/**
	 * bt_center sorts before every btn_ entry because the underscore comes before the letter n in
	 * character order.
	 */
	public static final int bt_center = R.drawable.bt_center;
	/**
	 * Every btn_ entry except btn_close is followed directly by a matching _highlighted entry. The
	 * two fields share a prefix, so renaming one resource of a pair means updating both names here
	 * to keep them side by side.
	 */
	public static final int btn_01 = R.drawable.btn_01;
	public static final int btn_01_highlighted = R.drawable.btn_01_highlighted;
	public static final int btn_02 = R.drawable.btn_02;
	public static final int btn_02_highlighted = R.drawable.btn_02_highlighted;
	public static final int btn_03 = R.drawable.btn_03;
	public static final int btn_03_highlighted = R.drawable.btn_03_highlighted;
	public static final int btn_04 = R.drawable.btn_04;
	public static final int btn_04_highlighted = R.drawable.btn_04_highlighted;
	public static final int btn_05 = R.drawable.btn_05;
	public static final int btn_05_highlighted = R.drawable.btn_05_highlighted;
	public static final int btn_back = R.drawable.btn_back;
	public static final int btn_back_highlighted = R.drawable.btn_back_highlighted;
	public static final int btn_buy = R.drawable.btn_buy;
	public static final int btn_buy_highlighted = R.drawable.btn_buy_highlighted;
	public static final int btn_close = R.drawable.btn_close;
	public static final int btn_modoru = R.drawable.btn_modoru;
	public static final int btn_modoru_highlighted = R.drawable.btn_modoru_highlighted;
	public static final int btn_next = R.drawable.btn_next;
	public static final int btn_next_highlighted = R.drawable.btn_next_highlighted;
	public static final int btn_rireki = R.drawable.btn_rireki;
	public static final int btn_rireki_highlighted = R.drawable.btn_rireki_highlighted;
	public static final int btn_shuka = R.drawable.btn_shuka;
	public static final int btn_shuka_highlighted = R.drawable.btn_shuka_highlighted;
	/**
	 * The tab entries carry only the numbers 1, 2, 3, 5 and 6, each with a _highlighted partner.
	 * Code that maps a tab number to a field can use only those numbers.
	 */
	public static final int btn_tab1 = R.drawable.btn_tab1;
	public static final int btn_tab1_highlighted = R.drawable.btn_tab1_highlighted;
	public static final int btn_tab2 = R.drawable.btn_tab2;
	public static final int btn_tab2_highlighted = R.drawable.btn_tab2_highlighted;
	public static final int btn_tab3 = R.drawable.btn_tab3;
	public static final int btn_tab3_highlighted = R.drawable.btn_tab3_highlighted;
	public static final int btn_tab5 = R.drawable.btn_tab5;
	public static final int btn_tab5_highlighted = R.drawable.btn_tab5_highlighted;
	public static final int btn_tab6 = R.drawable.btn_tab6;
	public static final int btn_tab6_highlighted = R.drawable.btn_tab6_highlighted;
	/**
	 * The button_ entries form a separate set from btn_ and have no _highlighted partners. Some,
	 * such as button_shukazyo and button_tamagoya, have no btn_ name at all.
	 */
	public static final int button_back = R.drawable.button_back;
	public static final int button_buy = R.drawable.button_buy;
	public static final int button_modoru = R.drawable.button_modoru;
	public static final int button_next = R.drawable.button_next;
	public static final int button_rireki = R.drawable.button_rireki;
	public static final int button_shuka = R.drawable.button_shuka;
	public static final int button_shukazyo = R.drawable.button_shukazyo;
	public static final int button_tamagoya = R.drawable.button_tamagoya;
	public static final int complete = R.drawable.complete;
	/**
	 * data shares its name with a field in ViewIds, as do header, help, modoru, name and monster1.
	 * The two classes hold unrelated IDs under those names, and since both are int, the compiler
	 * accepts one where the other was meant.
	 */
	public static final int data = R.drawable.data;
	/**
	 * Eggs run from egg1 to egg7 without gaps. ViewIds also has seven numbered entries, e1 to e7,
	 * but nothing here links the two sets.
	 */
	public static final int egg1 = R.drawable.egg1;
	public static final int egg2 = R.drawable.egg2;
	public static final int egg3 = R.drawable.egg3;
	public static final int egg4 = R.drawable.egg4;
	public static final int egg5 = R.drawable.egg5;
	public static final int egg6 = R.drawable.egg6;
	public static final int egg7 = R.drawable.egg7;
	/**
	 * egg_bg and egg_bg_list sort after egg7 because the underscore follows the digits in
	 * character order.
	 */
	public static final int egg_bg = R.drawable.egg_bg;
	public static final int egg_bg_list = R.drawable.egg_bg_list;
	public static final int enemy = R.drawable.enemy;
	public static final int facebook_bt = R.drawable.facebook_bt;
	/**
	 * Five food groups, 1 to 5, each have exactly the suffixes a, b and c, giving 15 IDs. No
	 * suffix goes beyond c.
	 */
	public static final int food1_a = R.drawable.food1_a;
	public static final int food1_b = R.drawable.food1_b;
	public static final int food1_c = R.drawable.food1_c;
	public static final int food2_a = R.drawable.food2_a;
	public static final int food2_b = R.drawable.food2_b;
	public static final int food2_c = R.drawable.food2_c;
	public static final int food3_a = R.drawable.food3_a;
	public static final int food3_b = R.drawable.food3_b;
	public static final int food3_c = R.drawable.food3_c;
	public static final int food4_a = R.drawable.food4_a;
	public static final int food4_b = R.drawable.food4_b;
	public static final int food4_c = R.drawable.food4_c;
	public static final int food5_a = R.drawable.food5_a;
	public static final int food5_b = R.drawable.food5_b;
	public static final int food5_c = R.drawable.food5_c;
	/**
	 * header is followed by four header_ variants, which sort after it because they are longer
	 * names sharing the same prefix.
	 */
	public static final int header = R.drawable.header;
	public static final int header_rireki = R.drawable.header_rireki;
	public static final int header_shukazyo = R.drawable.header_shukazyo;
	public static final int header_tamagoya = R.drawable.header_tamagoya;
	public static final int header_zukan = R.drawable.header_zukan;
	public static final int help = R.drawable.help;
	/**
	 * icon stands alone, followed by the numbered icons 1, 2, 3, 9 and 10 in text order. As a
	 * worked case, icon10 comes before icon2 because the character 1 sorts before 2.
	 */
	public static final int icon = R.drawable.icon;
	public static final int icon1 = R.drawable.icon1;
	public static final int icon10 = R.drawable.icon10;
	public static final int icon2 = R.drawable.icon2;
	public static final int icon3 = R.drawable.icon3;
	public static final int icon9 = R.drawable.icon9;
	/**
	 * icon_manpuku and icon_sutamina each have a plain form plus 2 and 3 forms. Since the first
	 * form has no 1 suffix, any mapping from a number to a name has to treat the first one
	 * separately.
	 */
	public static final int icon_manpuku = R.drawable.icon_manpuku;
	public static final int icon_manpuku2 = R.drawable.icon_manpuku2;
	public static final int icon_manpuku3 = R.drawable.icon_manpuku3;
	public static final int icon_rea = R.drawable.icon_rea;
	public static final int icon_sutamina = R.drawable.icon_sutamina;
	public static final int icon_sutamina2 = R.drawable.icon_sutamina2;
	public static final int icon_sutamina3 = R.drawable.icon_sutamina3;
	public static final int kirakira = R.drawable.kirakira;
	/**
	 * There are six level entries with the letters a to e and s. Their order here follows the
	 * alphabet only, which puts s last.
	 */
	public static final int level_a = R.drawable.level_a;
	public static final int level_b = R.drawable.level_b;
	public static final int level_c = R.drawable.level_c;
	public static final int level_d = R.drawable.level_d;
	public static final int level_e = R.drawable.level_e;
	public static final int level_s = R.drawable.level_s;
	/**
	 * m1_a and m1_b have no plain m1 field, unlike the monster and teki families, which each have
	 * a plain form.
	 */
	public static final int m1_a = R.drawable.m1_a;
	public static final int m1_b = R.drawable.m1_b;
	/**
	 * All of mm1 to mm49 are present, 49 IDs in total. They are in text order, so mm10 to mm19
	 * fall between mm1 and mm2. The monster family below uses the same 1 to 49 range.
	 */
	public static final int mm1 = R.drawable.mm1;
	public static final int mm10 = R.drawable.mm10;
	public static final int mm11 = R.drawable.mm11;
	public static final int mm12 = R.drawable.mm12;
	public static final int mm13 = R.drawable.mm13;
	public static final int mm14 = R.drawable.mm14;
	public static final int mm15 = R.drawable.mm15;
	public static final int mm16 = R.drawable.mm16;
	public static final int mm17 = R.drawable.mm17;
	public static final int mm18 = R.drawable.mm18;
	public static final int mm19 = R.drawable.mm19;
	public static final int mm2 = R.drawable.mm2;
	public static final int mm20 = R.drawable.mm20;
	public static final int mm21 = R.drawable.mm21;
	public static final int mm22 = R.drawable.mm22;
	public static final int mm23 = R.drawable.mm23;
	public static final int mm24 = R.drawable.mm24;
	public static final int mm25 = R.drawable.mm25;
	public static final int mm26 = R.drawable.mm26;
	public static final int mm27 = R.drawable.mm27;
	public static final int mm28 = R.drawable.mm28;
	public static final int mm29 = R.drawable.mm29;
	public static final int mm3 = R.drawable.mm3;
	public static final int mm30 = R.drawable.mm30;
	public static final int mm31 = R.drawable.mm31;
	public static final int mm32 = R.drawable.mm32;
	public static final int mm33 = R.drawable.mm33;
	public static final int mm34 = R.drawable.mm34;
	public static final int mm35 = R.drawable.mm35;
	public static final int mm36 = R.drawable.mm36;
	public static final int mm37 = R.drawable.mm37;
	public static final int mm38 = R.drawable.mm38;
	public static final int mm39 = R.drawable.mm39;
	public static final int mm4 = R.drawable.mm4;
	public static final int mm40 = R.drawable.mm40;
	public static final int mm41 = R.drawable.mm41;
	public static final int mm42 = R.drawable.mm42;
	public static final int mm43 = R.drawable.mm43;
	public static final int mm44 = R.drawable.mm44;
	public static final int mm45 = R.drawable.mm45;
	public static final int mm46 = R.drawable.mm46;
	public static final int mm47 = R.drawable.mm47;
	public static final int mm48 = R.drawable.mm48;
	public static final int mm49 = R.drawable.mm49;
	public static final int mm5 = R.drawable.mm5;
	public static final int mm6 = R.drawable.mm6;
	public static final int mm7 = R.drawable.mm7;
	public static final int mm8 = R.drawable.mm8;
	public static final int mm9 = R.drawable.mm9;
	public static final int modoru = R.drawable.modoru;
	public static final int money = R.drawable.money;
	/**
	 * Every number from 1 to 49 has three monster IDs: the plain monsterN plus monsterN_a and
	 * monsterN_b, 147 in all. Text order splits the triples for 1 to 4. For example, monster1 is
	 * here, but monster1_a and monster1_b appear only after monster19_b, because the digit 9 sorts
	 * before the underscore.
	 */
	public static final int monster1 = R.drawable.monster1;
	public static final int monster10 = R.drawable.monster10;
	public static final int monster10_a = R.drawable.monster10_a;
	public static final int monster10_b = R.drawable.monster10_b;
	public static final int monster11 = R.drawable.monster11;
	public static final int monster11_a = R.drawable.monster11_a;
	public static final int monster11_b = R.drawable.monster11_b;
	public static final int monster12 = R.drawable.monster12;
	public static final int monster12_a = R.drawable.monster12_a;
	public static final int monster12_b = R.drawable.monster12_b;
	public static final int monster13 = R.drawable.monster13;
	public static final int monster13_a = R.drawable.monster13_a;
	public static final int monster13_b = R.drawable.monster13_b;
	public static final int monster14 = R.drawable.monster14;
	public static final int monster14_a = R.drawable.monster14_a;
	public static final int monster14_b = R.drawable.monster14_b;
	public static final int monster15 = R.drawable.monster15;
	public static final int monster15_a = R.drawable.monster15_a;
	public static final int monster15_b = R.drawable.monster15_b;
	public static final int monster16 = R.drawable.monster16;
	public static final int monster16_a = R.drawable.monster16_a;
	public static final int monster16_b = R.drawable.monster16_b;
	public static final int monster17 = R.drawable.monster17;
	public static final int monster17_a = R.drawable.monster17_a;
	public static final int monster17_b = R.drawable.monster17_b;
	public static final int monster18 = R.drawable.monster18;
	public static final int monster18_a = R.drawable.monster18_a;
	public static final int monster18_b = R.drawable.monster18_b;
	public static final int monster19 = R.drawable.monster19;
	public static final int monster19_a = R.drawable.monster19_a;
	public static final int monster19_b = R.drawable.monster19_b;
	/**
	 * This completes the triple for 1. The same split puts monster2_a after monster29_b,
	 * monster3_a after monster39_b and monster4_a after monster49_b.
	 */
	public static final int monster1_a = R.drawable.monster1_a;
	public static final int monster1_b = R.drawable.monster1_b;
	public static final int monster2 = R.drawable.monster2;
	public static final int monster20 = R.drawable.monster20;
	public static final int monster20_a = R.drawable.monster20_a;
	public static final int monster20_b = R.drawable.monster20_b;
	public static final int monster21 = R.drawable.monster21;
	public static final int monster21_a = R.drawable.monster21_a;
	public static final int monster21_b = R.drawable.monster21_b;
	public static final int monster22 = R.drawable.monster22;
	public static final int monster22_a = R.drawable.monster22_a;
	public static final int monster22_b = R.drawable.monster22_b;
	public static final int monster23 = R.drawable.monster23;
	public static final int monster23_a = R.drawable.monster23_a;
	public static final int monster23_b = R.drawable.monster23_b;
	public static final int monster24 = R.drawable.monster24;
	public static final int monster24_a = R.drawable.monster24_a;
	public static final int monster24_b = R.drawable.monster24_b;
	public static final int monster25 = R.drawable.monster25;
	public static final int monster25_a = R.drawable.monster25_a;
	public static final int monster25_b = R.drawable.monster25_b;
	public static final int monster26 = R.drawable.monster26;
	public static final int monster26_a = R.drawable.monster26_a;
	public static final int monster26_b = R.drawable.monster26_b;
	public static final int monster27 = R.drawable.monster27;
	public static final int monster27_a = R.drawable.monster27_a;
	public static final int monster27_b = R.drawable.monster27_b;
	public static final int monster28 = R.drawable.monster28;
	public static final int monster28_a = R.drawable.monster28_a;
	public static final int monster28_b = R.drawable.monster28_b;
	public static final int monster29 = R.drawable.monster29;
	public static final int monster29_a = R.drawable.monster29_a;
	public static final int monster29_b = R.drawable.monster29_b;
	public static final int monster2_a = R.drawable.monster2_a;
	public static final int monster2_b = R.drawable.monster2_b;
	public static final int monster3 = R.drawable.monster3;
	public static final int monster30 = R.drawable.monster30;
	public static final int monster30_a = R.drawable.monster30_a;
	public static final int monster30_b = R.drawable.monster30_b;
	public static final int monster31 = R.drawable.monster31;
	public static final int monster31_a = R.drawable.monster31_a;
	public static final int monster31_b = R.drawable.monster31_b;
	public static final int monster32 = R.drawable.monster32;
	public static final int monster32_a = R.drawable.monster32_a;
	public static final int monster32_b = R.drawable.monster32_b;
	public static final int monster33 = R.drawable.monster33;
	public static final int monster33_a = R.drawable.monster33_a;
	public static final int monster33_b = R.drawable.monster33_b;
	public static final int monster34 = R.drawable.monster34;
	public static final int monster34_a = R.drawable.monster34_a;
	public static final int monster34_b = R.drawable.monster34_b;
	public static final int monster35 = R.drawable.monster35;
	public static final int monster35_a = R.drawable.monster35_a;
	public static final int monster35_b = R.drawable.monster35_b;
	public static final int monster36 = R.drawable.monster36;
	public static final int monster36_a = R.drawable.monster36_a;
	public static final int monster36_b = R.drawable.monster36_b;
	public static final int monster37 = R.drawable.monster37;
	public static final int monster37_a = R.drawable.monster37_a;
	public static final int monster37_b = R.drawable.monster37_b;
	public static final int monster38 = R.drawable.monster38;
	public static final int monster38_a = R.drawable.monster38_a;
	public static final int monster38_b = R.drawable.monster38_b;
	public static final int monster39 = R.drawable.monster39;
	public static final int monster39_a = R.drawable.monster39_a;
	public static final int monster39_b = R.drawable.monster39_b;
	public static final int monster3_a = R.drawable.monster3_a;
	public static final int monster3_b = R.drawable.monster3_b;
	public static final int monster4 = R.drawable.monster4;
	public static final int monster40 = R.drawable.monster40;
	public static final int monster40_a = R.drawable.monster40_a;
	public static final int monster40_b = R.drawable.monster40_b;
	public static final int monster41 = R.drawable.monster41;
	public static final int monster41_a = R.drawable.monster41_a;
	public static final int monster41_b = R.drawable.monster41_b;
	public static final int monster42 = R.drawable.monster42;
	public static final int monster42_a = R.drawable.monster42_a;
	public static final int monster42_b = R.drawable.monster42_b;
	public static final int monster43 = R.drawable.monster43;
	public static final int monster43_a = R.drawable.monster43_a;
	public static final int monster43_b = R.drawable.monster43_b;
	public static final int monster44 = R.drawable.monster44;
	public static final int monster44_a = R.drawable.monster44_a;
	public static final int monster44_b = R.drawable.monster44_b;
	public static final int monster45 = R.drawable.monster45;
	public static final int monster45_a = R.drawable.monster45_a;
	public static final int monster45_b = R.drawable.monster45_b;
	public static final int monster46 = R.drawable.monster46;
	public static final int monster46_a = R.drawable.monster46_a;
	public static final int monster46_b = R.drawable.monster46_b;
	public static final int monster47 = R.drawable.monster47;
	public static final int monster47_a = R.drawable.monster47_a;
	public static final int monster47_b = R.drawable.monster47_b;
	public static final int monster48 = R.drawable.monster48;
	public static final int monster48_a = R.drawable.monster48_a;
	public static final int monster48_b = R.drawable.monster48_b;
	public static final int monster49 = R.drawable.monster49;
	public static final int monster49_a = R.drawable.monster49_a;
	public static final int monster49_b = R.drawable.monster49_b;
	public static final int monster4_a = R.drawable.monster4_a;
	public static final int monster4_b = R.drawable.monster4_b;
	/**
	 * No numbers from 50 upward exist, so nothing sorts between monster5 and its _a and _b forms.
	 * The triples for 5 to 9 therefore stay together.
	 */
	public static final int monster5 = R.drawable.monster5;
	public static final int monster5_a = R.drawable.monster5_a;
	public static final int monster5_b = R.drawable.monster5_b;
	public static final int monster6 = R.drawable.monster6;
	public static final int monster6_a = R.drawable.monster6_a;
	public static final int monster6_b = R.drawable.monster6_b;
	public static final int monster7 = R.drawable.monster7;
	public static final int monster7_a = R.drawable.monster7_a;
	public static final int monster7_b = R.drawable.monster7_b;
	public static final int monster8 = R.drawable.monster8;
	public static final int monster8_a = R.drawable.monster8_a;
	public static final int monster8_b = R.drawable.monster8_b;
	public static final int monster9 = R.drawable.monster9;
	public static final int monster9_a = R.drawable.monster9_a;
	public static final int monster9_b = R.drawable.monster9_b;
	/**
	 * monster_zukan and monsterdata share the monster prefix but are not part of the numbered
	 * family. A search by that prefix would include them as well.
	 */
	public static final int monster_zukan = R.drawable.monster_zukan;
	public static final int monsterdata = R.drawable.monsterdata;
	public static final int more_col = R.drawable.more_col;
	public static final int name = R.drawable.name;
	public static final int notify = R.drawable.notify;
	public static final int pop_bg = R.drawable.pop_bg;
	public static final int setting = R.drawable.setting;
	public static final int shuka_bg = R.drawable.shuka_bg;
	/**
	 * teki runs from 1 to 3, each with plain, _a and _b forms. This is the same three-way pattern
	 * the monster family uses, over a smaller range.
	 */
	public static final int teki_1 = R.drawable.teki_1;
	public static final int teki_1_a = R.drawable.teki_1_a;
	public static final int teki_1_b = R.drawable.teki_1_b;
	public static final int teki_2 = R.drawable.teki_2;
	public static final int teki_2_a = R.drawable.teki_2_a;
	public static final int teki_2_b = R.drawable.teki_2_b;
	public static final int teki_3 = R.drawable.teki_3;
	public static final int teki_3_a = R.drawable.teki_3_a;
	public static final int teki_3_b = R.drawable.teki_3_b;
	public static final int toilet = R.drawable.toilet;
	public static final int twitter_bt = R.drawable.twitter_bt;
	/**
	 * vs is last in name order. Since the class declares no methods, initializing these fields is
	 * the only code it runs.
	 */
	public static final int vs = R.drawable.vs;

}
