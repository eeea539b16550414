package com.bradedex.demand;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.bradedex.demand.agreement.util.PrivacyAgreementToolSupport;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The publisher's application: it hands the agreement layer the runtime permissions that the
 * manifest asks for, which the launcher requests once the agreement is accepted.
 */
public class ChinaAdApplication extends GingersBirthdayApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        PrivacyAgreementToolSupport.init(this).setPermissions(runtimePermissions());
    }

    private String[] runtimePermissions() {
        List<String> runtime = new ArrayList<>();
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String permission : info.requestedPermissions == null ? new String[0] : info.requestedPermissions) {
                if (isDangerous(manager, permission)) {
                    runtime.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return runtime.toArray(new String[0]);
    }

    /** A permission that this device does not define is not asked for. */
    private static boolean isDangerous(PackageManager manager, String permission) {
        try {
            PermissionInfo info = manager.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
