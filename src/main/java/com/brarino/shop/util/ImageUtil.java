package com.brarino.shop.util;

/**
 * 图片处理工具
 */
public class ImageUtil {
}
