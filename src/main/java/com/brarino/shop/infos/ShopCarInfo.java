/*
 * Empty class with no fields or methods; it only declares the type.
 */
package com.brarino.shop.infos;

public class ShopCarInfo {

}
