/*
 * Asks the server whether a newer app version exists. It posts the local version name and app type
 * 1 to the "checkVersion" endpoint through MKNetwork. The JSON reply is parsed into
 * UpdateVersionResponse, and its UpdateAppInfoModel is passed to the caller's VersionListener. The
 * listener may be null, and then the result is dropped.
 */
package com.ralbetor.deli.utils;

import com.gartavio.gartavio_business.Base.MKNetwork;
import com.gartavio.gartavio_business.HomeEngineData.Models.UpdateAppInfoModel;
import com.gartavio.gartavio_business.HomeEngineData.Models.UpdateVersionResponse;
import com.gartavio.gartavio_sdk.Utils.JSONModel;

import java.util.HashMap;

public class UpdateService {

    public interface VersionListener {
        void getVersion(UpdateAppInfoModel version);
    }

    /**
     * Posts the local version to "checkVersion". The listener gets the response's data, or null on
     * error or an empty result.
     */
    public static void updateVersion(String version, final VersionListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", version);
        params.put("appType", "1");
        MKNetwork.getInstance().qw_Post("checkVersion", true, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(String response) {
                UpdateVersionResponse result = JSONModel.parseModel(response, UpdateVersionResponse.class);
                if (null != listener) {
                    // A reply that parses to no object also arrives as null, so the listener
                    // cannot tell a bad body from a failed request.
                    listener.getVersion(null != result ? result.getData() : null);
                }
            }

            @Override
            public void onError() {
                if (null != listener) {
                    listener.getVersion(null);
                }
            }
        });
    }
}
