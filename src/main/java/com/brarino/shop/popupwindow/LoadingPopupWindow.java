/*
 * Empty class: declares no fields or methods and extends only Object.
 */
package com.brarino.shop.popupwindow;

public class LoadingPopupWindow {
}
