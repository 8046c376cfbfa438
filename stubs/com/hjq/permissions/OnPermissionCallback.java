// Stand-in for the com.hjq.permissions API (not served by any registry here): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** @param all every requested permission is granted */
    void onGranted(List<String> permissions, boolean all);

    /** @param never the user chose not to be asked again for at least one of them */
    void onDenied(List<String> permissions, boolean never);
}
