/*
 * Lets an implementer supply an int start position on request.
 */
package com.brarino.shop.inter;

public interface OnStartPosition {
 public abstract int startPosition();
}
