package permissions;

import java.util.List;

/**
 * Stand-in for the maker's permission library: told once whether all asked permissions were granted.
 */
public interface PermissionListener {
    void onGranted();

    void onDenied(List<String> deniedPermissionList);
}
