/*
 * Declares no fields or methods, so parsing into it keeps no data.
 */
package com.gartavio.gartavio_business.UserEngineData.Models;

public class QWCustomerModel {
}
