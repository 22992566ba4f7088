package permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the maker's permission library: the permissions one request asks for.
 */
public class PermissionOptions {
    private final List<String> permissions;

    PermissionOptions(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public static class PermissionRequest {
        private final List<String> permissions = new ArrayList<>();

        public PermissionRequest add(String... names) {
            permissions.addAll(Arrays.asList(names));
            return this;
        }

        public PermissionOptions build() {
            return new PermissionOptions(new ArrayList<>(permissions));
        }
    }
}
