// Stand-in for XXPermissions (not served): checks and requests runtime permissions for real.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted permissions; all is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The refused permissions. */
    void onDenied(List<String> permissions, boolean never);
}
