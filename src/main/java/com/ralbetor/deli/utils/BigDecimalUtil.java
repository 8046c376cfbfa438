package com.ralbetor.deli.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * Adds through the decimal forms, so 0.1f + 0.2f gives 0.3f.
     */
    public static float floatAdd(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }
}
