/*
 * Asks for the category tree with the user's token, parses the answer into CategoryResponse, and
 * hands it to the caller's listener according to return_code.
 */
package com.gartavio.gartavio_business.CategoryEngineData;

import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.Utils.UserDataCenter;

import java.util.HashMap;

/**
 * Description:商品分类数据引擎
 */
public class CategoryEngineData {

    /**
     * 获取三级商品分类(回调返回CategoryResponse)
     */
    public static void getCategory(final QWBusinessObjectListener listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        // If the token is null, qw_Post drops it and the request goes out without it.
        map.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().qw_Post("getCategory", true, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                // parseModel gives null for empty or malformed JSON, and that null is what
                // onErrorListener receives.
                CategoryResponse response = CategoryResponse.parseModel(result, CategoryResponse.class);
                // Checks for null before comparing return_code as text with "1", so a missing code
                // takes the error branch instead of throwing.
                if (response != null && response.getReturn_code() != null && response.getReturn_code().equals("1")) {
                    listener.onSuccessListener(response);
                } else {
                    listener.onErrorListener(response);
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
