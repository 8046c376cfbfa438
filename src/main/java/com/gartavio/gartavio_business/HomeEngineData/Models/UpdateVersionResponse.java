/*
 * Answer whose data is read as UpdateAppInfoModel and returned by the narrowed getData.
 */
package com.gartavio.gartavio_business.HomeEngineData.Models;

import com.gartavio.gartavio_business.Base.QWBaseResponse;

public class UpdateVersionResponse extends QWBaseResponse {
    private UpdateAppInfoModel data;

    @Override
    public UpdateAppInfoModel getData() {
        return data;
    }
}
