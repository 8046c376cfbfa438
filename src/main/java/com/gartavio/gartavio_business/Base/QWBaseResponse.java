/*
 * Shared parent of the answer types; adds nothing to QWBaseObject.
 */
package com.gartavio.gartavio_business.Base;

public class QWBaseResponse extends QWBaseObject {
}
