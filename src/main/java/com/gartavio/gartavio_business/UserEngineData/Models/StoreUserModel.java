package com.gartavio.gartavio_business.UserEngineData.Models;

import java.io.Serializable;

/**
 * Stored with QWStorage.setObjectValue under "storeUserModel".
 */
public class StoreUserModel implements Serializable {
}
