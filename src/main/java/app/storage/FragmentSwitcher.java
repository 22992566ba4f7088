package app.storage;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Puts a new fragment of the given class, with its arguments, into the activity's container.
 */
public final class FragmentSwitcher {

    public static void replaceFragment(Activity activity, Class<? extends Fragment> fragmentClass,
            int containerId, Bundle arguments) {
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
        // Allowing state loss lets the switch run after onSaveInstanceState without throwing. The
        // switch may then be missing if the activity is restored.
        activity.getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
