package com.brarino.shop.popupwindow;

import android.widget.PopupWindow;

/**
 * 性别选择弹出框
 */
public class SexSelectPopupWindow extends PopupWindow {
}
