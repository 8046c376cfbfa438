package com.gartavio.gartavio_business.PurchaseEngineData.models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;

/**
 * Description:购物篮添加商品返回响应参数 (only return_code is read)
 */
public class AddCartResponse extends QWBaseResponse {
}
