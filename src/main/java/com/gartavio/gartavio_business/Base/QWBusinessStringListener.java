/*
 * Abstract callback with separate hooks for a string result and an error string.
 */
package com.gartavio.gartavio_business.Base;

public abstract class QWBusinessStringListener {
    public abstract void onSuccessListener(String strResult);
    public abstract void onErrorListener(String strErr);
}
