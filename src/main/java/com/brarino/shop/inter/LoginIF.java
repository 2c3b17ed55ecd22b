/*
 * Declares one no-argument callback, loginInit, for implementers to supply.
 */
package com.brarino.shop.inter;

public interface LoginIF {
    public abstract void loginInit();
}
