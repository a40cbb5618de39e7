package com.baidu.android.dragonball;

public final class R {
    public static final class styleable {
        public static final int[] EmptyHintView = {
                2130772003, 2130772004, 2130772005, 2130772006
        };
        public static final int EmptyHintView_emptyDrawble = 3;
        public static final int EmptyHintView_emptyHint = 1;
        public static final int EmptyHintView_networkDrawble = 2;
        public static final int EmptyHintView_networkHint = 0;

        public static final int[] ExpandableTextView = {
                2130772002
        };
        public static final int ExpandableTextView_trimLength = 0;

        public static final int[] LineInput = {
                2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973
        };
        public static final int LineInput_charCount = 0;
        public static final int LineInput_charMargin = 2;
        public static final int LineInput_inputtype = 4;
        public static final int LineInput_showKeyboard = 3;
        public static final int LineInput_textColor = 5;
        public static final int LineInput_textSize = 1;

        public static final int[] SlidingMenu = {
                2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
                2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999,
                2130772000, 2130772001
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;

        public static final int[] SlidingMenuItemView = {
                16842901, 16842904, 16843087, 16843119, 16843121
        };
        public static final int SlidingMenuItemView_android_drawableLeft = 3;
        public static final int SlidingMenuItemView_android_drawablePadding = 4;
        public static final int SlidingMenuItemView_android_text = 2;
        public static final int SlidingMenuItemView_android_textColor = 1;
        public static final int SlidingMenuItemView_android_textSize = 0;

        public static final int[] autoWrapLayout = {
                2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
                2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
                2130772019, 2130772020
        };
        public static final int autoWrapLayout_columns = 8;
        public static final int autoWrapLayout_fill_last_child = 7;
        public static final int autoWrapLayout_horizontal_divider = 4;
        public static final int autoWrapLayout_horizontal_gap = 0;
        public static final int autoWrapLayout_h_divider_height = 12;
        public static final int autoWrapLayout_h_divider_margin_left = 9;
        public static final int autoWrapLayout_h_divider_margin_right = 10;
        public static final int autoWrapLayout_maxLines = 6;
        public static final int autoWrapLayout_row_height = 11;
        public static final int autoWrapLayout_vertical_divider = 5;
        public static final int autoWrapLayout_vertical_gap = 1;
        public static final int autoWrapLayout_v_divider_margin_bottom = 3;
        public static final int autoWrapLayout_v_divider_margin_top = 2;
        public static final int autoWrapLayout_v_divider_width = 13;

        public static final int[] information = {
                2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
                2130771987
        };
        public static final int information_content = 5;
        public static final int information_divider_line = 0;
        public static final int information_name = 4;
        public static final int information_selection_options = 3;
        public static final int information_textLength = 6;
        public static final int information_title = 1;
        public static final int information_type = 2;

        public static final int[] stateLayout = {
                16842901, 16842904, 2130771974, 2130771975, 2130771976, 2130771977,
                2130771978, 2130771979, 2130771980
        };
        public static final int stateLayout_android_textColor = 1;
        public static final int stateLayout_android_textSize = 0;
        public static final int stateLayout_emptyDrawable = 6;
        public static final int stateLayout_emptyLayout = 3;
        public static final int stateLayout_emptyText = 7;
        public static final int stateLayout_layout = 8;
        public static final int stateLayout_loadingDrawable = 4;
        public static final int stateLayout_loadingLayout = 2;
        public static final int stateLayout_loadingText = 5;
    }
}
