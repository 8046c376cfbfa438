package com.gartavio.gartavio_business.Base;

/**
 * Callback pair delivering the parsed answer: return_code "1" to onSuccessListener, any other
 * code to onErrorListener.
 */
public abstract class QWBusinessObjectListener<T extends QWBaseObject> {
    public abstract void onSuccessListener(T object);
    public abstract void onErrorListener(T object);
}
