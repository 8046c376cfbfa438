package com.gartavio.gartavio_business.HomeEngineData.Models;

/**
 * 标签值 (valueName, valueUuid): the same model as NoSpecAttrDTOList.AttrValues.
 */
public class AttrValues extends NoSpecAttrDTOList.AttrValues {
}
