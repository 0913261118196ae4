package com.selnovo.monsters;

/**
 * Fixed ids for the raw sound resources, in alphabetical name order, numbered consecutively from
 * 0x7f040000 (battle_bgm) to 0x7f04001f (toilet). No entry repeats a value.
 */
public final class SoundRawIds {
    public static final int battle_bgm=0x7f040000;
    public static final int battle_col=0x7f040001;
    public static final int battle_dark=0x7f040002;
    public static final int battle_fire=0x7f040003;
    public static final int battle_grass=0x7f040004;
    public static final int battle_light=0x7f040005;
    public static final int battle_lose=0x7f040006;
    public static final int battle_water=0x7f040007;
    public static final int battle_win=0x7f040008;
    public static final int button=0x7f040009;
    public static final int egg_bgm=0x7f04000a;
    public static final int egg_born=0x7f04000b;
    public static final int egg_buy=0x7f04000c;
    public static final int egg_motion=0x7f04000d;
    public static final int food=0x7f04000e;
    public static final int heart=0x7f04000f;
    public static final int hit_dark=0x7f040010;
    public static final int hit_fire=0x7f040011;
    public static final int hit_grass=0x7f040012;
    public static final int hit_light=0x7f040013;
    public static final int hit_water=0x7f040014;
    public static final int ikusei_bgm=0x7f040015;
    public static final int ikusei_btn=0x7f040016;
    public static final int run=0x7f040017;
    public static final int shinka_finish=0x7f040018;
    public static final int shinka_flash=0x7f040019;
    public static final int shukazyo_bgm=0x7f04001a;
    public static final int shukazyo_money=0x7f04001b;
    public static final int shukazyo_move=0x7f04001c;
    public static final int skill_up=0x7f04001d;
    public static final int system=0x7f04001e;
    public static final int toilet=0x7f04001f;
}
