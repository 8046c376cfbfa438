package com.gartavio.gartavio_business.HomeEngineData.Models;

/**
 * One spec value of a SKU (attrUuid, attrValueName, attrValueUuid, ...): the same model as ProSpecAttrDTOList.
 */
public class SpecAttrDTOListModel extends ProSpecAttrDTOList {
}
