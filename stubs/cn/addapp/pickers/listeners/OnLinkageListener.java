// Stand-in for the cn.addapp.pickers API (not served by any registry here): the address the user confirmed in AddressPicker.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnLinkageListener {

    /** county is null when the county wheel is hidden. */
    void onAddressPicked(Province province, City city, County county);
}
