/*
 * Unit of work taking string parameters as a map, returning an untyped Object.
 */
package com.brarino.shop.inter;

import java.util.Map;

public abstract interface WorkHandlerIF{
    public abstract Object execute(Map<String,String> paramsMap);
}
