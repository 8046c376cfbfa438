/*
 * Static request helpers for the invite-purchase screens. Each one fills a HashMap of string
 * parameters, adds the stored token from UserDataCenter, posts it with MKNetwork's qw_Post to a
 * named endpoint and parses the reply into a typed response. A reply reaches onSuccessListener
 * only when its return_code is "1"; any other code, or a reply that does not parse, goes to
 * onErrorListener with the parsed object or null, and a network failure calls
 * onErrorListener(null). search4Customer also rewrites its sort parameters and picks between two
 * endpoints before posting.
 */
package com.gartavio.gartavio_business.PurchaseEngineData;

import android.text.TextUtils;

import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.CategoryEngineData.models.CategoryResponse;
import com.gartavio.gartavio_business.PurchaseEngineData.models.AddCartResponse;
import com.gartavio.gartavio_business.PurchaseEngineData.models.PurchaseResponse;
import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.gartavio.gartavio_sdk.Utils.GsonParseModelUtil;
import com.gartavio.gartavio_sdk.Utils.JSONModel;

import java.util.HashMap;

/**
 * Description:邀请采购,非会员获取价格数据模型
 */
public class PurchaseEngineData {
    /**
     * 查询类型:查询采购
     */
    public static final String TYPE_STRING_SEARCH_TYPE_SEARCH = "4";
    /**
     * 排序类型:销量
     */
    public static final String TYPE_STRING_SORT_NAME_SALES = "sales";
    /**
     * 排序类型:上架时间
     */
    public static final String TYPE_STRING_SORT_NAME_SHELVE_TIME = "shelveTime";
    /**
     * 排序类型:实时金额
     */
    public static final String TYPE_STRING_SORT_NAME_SALE_PRICE = "salePrice";
    /**
     * 邀请采购查询方法(searchType 为空时调用 search4Customer,否则调用 productList)
     *
     * @param searchType             查询类型
     * @param nowPage                当前页码
     * @param pageShow               每页显示数量
     * @param frontCategoryUuid      前台分类ID
     * @param sortBy                 排序类型(2:销量排序，3:上架时间排序，4:实时金额排序)
     * @param sortName               排序名(sortBy 为 2、3、4 时按 sortBy 覆盖)
     * @param sortType               排序方式(desc:从大到小。asc,从小到大)
     * @param originalPriceStart     商品原价开始价格
     * @param originalPriceEnd       商品原价截止价格
     * @param brandUuid              品牌UUID
     * @param keyword                商品关键字
     * @param listener               回调监听(回调返回PurchaseResponse)
     */
    public static void search4Customer(String searchType, int nowPage, int pageShow, String frontCategoryUuid, String sortBy, String sortName, String sortType, String originalPriceStart, String originalPriceEnd, String brandUuid, String keyword, final QWBusinessObjectListener listener) {

        // A sortBy code overrides whatever sortName the caller passed: "2" gives "sales", "3"
        // gives "shelveTime" and "4" gives "salePrice". Any other value, null included (equals is
        // called on the literal), leaves sortName as given.
        if ("2".equals(sortBy)){
            sortName = TYPE_STRING_SORT_NAME_SALES;
        }else if ("3".equals(sortBy)){
            sortName = TYPE_STRING_SORT_NAME_SHELVE_TIME;
        }else if ("4".equals(sortBy)){
            sortName = TYPE_STRING_SORT_NAME_SALE_PRICE;
        }

        HashMap<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so both mean no searchType: the key is left
        // out and sortType gets a different default. Example: searchType "4", sortBy "2" and
        // sortType "asc" send sortName "sales" and sortType "". The same input with searchType
        // null sends sortType "desc". With sortBy "4" the caller's sortType is kept in both
        // branches.
        if (!TextUtils.isEmpty(searchType)) {
            map.put("searchType", searchType);
            //当sortBy不等于4时,sortType 置空
            if (!"4".equals(sortBy)) {
                sortType = "";
            }
        }else {
            //当sortBy不等于4时,sortType 默认为 desc
            if (!"4".equals(sortBy)) {
                sortType = "desc";
            }
        }
        // Every key below is put even when its value is null; HashMap accepts null values, so how
        // they go out is up to qw_Post.
        map.put("nowPage", String.valueOf(nowPage));
        map.put("pageShow", String.valueOf(pageShow));
        map.put("frontCategoryUuid", frontCategoryUuid);
        map.put("sortBy", sortBy);
        map.put("sortName", sortName);
        map.put("sortType", sortType);
        map.put("originalPriceStart", originalPriceStart);
        map.put("originalPriceEnd", originalPriceEnd);
        map.put("brandUuid", brandUuid);
        map.put("keyword", keyword);
        // The token is read from storage at call time, as "" when none is stored.
        map.put("token", UserDataCenter.getToken());
        String url;
        // This uses the same emptiness test as above. No searchType posts to search4Customer and
        // any searchType posts to productList; both replies parse as PurchaseResponse.
        if (TextUtils.isEmpty(searchType)) {
            url = "search4Customer";
        } else {
            url = "productList";
        }

        MKNetwork.getInstance().qw_Post(url, true, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                // Only return_code "1" counts as success. Any other code still passes the parsed
                // response, to onErrorListener; so does a reply that does not parse (null).
                PurchaseResponse response = JSONModel.parseModel(result, PurchaseResponse.class);
                if (response != null && "1".equals(response.getReturn_code())) {
                    listener.onSuccessListener(response);
                } else {
                    listener.onErrorListener(response);
                }
            }

            // A transport failure carries no response object, so the listener gets null here too.
            @Override
            public void onError() {
                listener.onErrorListener(null);
            }
        });
    }

    /**
     * 购物篮添加商品
     *
     * @param skuNo            商品编号
     * @param skuNum           采购数量
     * @param suitFlag         是否组合套餐
     * @param promotionUuid    活动编号
     * @param accountTitleCode 科目编号
     * @param addPrice         添加价格
     */
    public static void addSku(String skuNo, String skuNum, String suitFlag, String promotionUuid, String accountTitleCode, String addPrice, final QWBusinessObjectListener listener) {


        // Arguments are passed through as strings with no checks; the quantity in skuNum is not
        // parsed or validated here.
        HashMap<String, String> map = new HashMap<>();
        map.put("skuNo", skuNo);
        map.put("skuNum", skuNum);
        map.put("suitFlag", suitFlag);
        map.put("promotionUuid", promotionUuid);
        map.put("accountTitleCode", accountTitleCode);
        map.put("addPrice", addPrice);
        map.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().qw_Post("addSku", true, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                // Parsed with GsonParseModelUtil rather than JSONModel, but routed the same way:
                // only return_code "1" reaches onSuccessListener, and a null parse result goes to
                // onErrorListener.
                AddCartResponse response = GsonParseModelUtil.parseJson(result, AddCartResponse.class);
                if (response != null && "1".equals(response.getReturn_code())) {
                    listener.onSuccessListener(response);
                } else {
                    listener.onErrorListener(response);
                }
            }

            @Override
            public void onError() {
                listener.onErrorListener(null);
            }
        });
    }

    /**
     * 获取邀请采购获取前台分类
     */
    public static void getScreenCategory(final QWBusinessObjectListener listener){
        // The token is the only parameter sent for the category tree.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("token", UserDataCenter.getToken());
        MKNetwork.getInstance().qw_Post("getPurchanseCategoryTree", true, map, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String result) {
                CategoryResponse response = CategoryResponse.parseModel(result,CategoryResponse.class);
                // The explicit null check on the return code gives the same result as
                // "1".equals(...) in the methods above.
                if (response != null && response.getReturn_code() != null &&response.getReturn_code().equals("1")) {
                    listener.onSuccessListener(response);
                } else {
                    listener.onErrorListener(response);
                }

            }

            @Override
            public void onError() {
                listener.onErrorListener(null);
            }
        });
    }
}
