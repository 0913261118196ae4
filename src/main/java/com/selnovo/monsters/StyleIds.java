package com.selnovo.monsters;

/**
 * Style ids share the 0x7f08 prefix and are numbered from zero in declaration order.
 */
public final class StyleIds {
    public static final int ThemeStyle=0x7f080000;
    public static final int alarm_list_left_column=0x7f080001;
}
