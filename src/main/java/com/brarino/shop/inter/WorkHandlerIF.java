package com.brarino.shop.inter;

import java.util.Map;

public abstract interface WorkHandlerIF{
    public abstract Object excute(Map<String,String> paramsMap);
}
