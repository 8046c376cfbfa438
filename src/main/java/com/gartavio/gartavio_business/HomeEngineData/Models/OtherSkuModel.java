/*
 * Declares no fields; being Serializable, it can go into an Intent extra.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import java.io.Serializable;

public class OtherSkuModel implements Serializable {
}
