package com.selnovo.monsters;

/**
 * Values do not follow declaration order: tamagoya is 0x7f060000 and shukazyo is 0x7f060001.
 */
public final class FacilityIds {
    public static final int shukazyo=0x7f060001;
    public static final int tamagoya=0x7f060000;
}
