package com.ralbetor.deli.utils;

import android.content.Context;
import android.util.TypedValue;

import com.chanven.lib.cptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh header of the product lists: the classic header in small grey text.
 */
public class PtrClassicDefaultHeader1 extends PtrClassicDefaultHeader {

    public PtrClassicDefaultHeader1(Context context) {
        super(context);
        setTextColor(0xff999999);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }
}
