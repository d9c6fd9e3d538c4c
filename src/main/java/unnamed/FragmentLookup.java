/*
 * Finds a collaborator of a given type for a fragment. It tries a related fragment first and the
 * hosting activity second, and returns null when neither is an instance of the type.
 */
package unnamed;

import android.support.v4.app.Fragment;

public final class FragmentLookup
{
    public static <T> T findParentOfType(Fragment fragment, Class<T> type)
    {
        Object result;
        Object parent = fragment.getParentFragment();
        // The unchecked cast at the end holds because every non-null result passed isInstance.
        if (((parent != null) && (type.isInstance(parent)))) {
            result = parent;
        } else {
            result = fragment.getActivity();
            if (((result == null) || (!type.isInstance(result)))) {
                result = null;
            }
        }
        return (T) result;
    }

    public static <T> T findTargetOfType(Fragment fragment, Class<T> type)
    {
        Object result;
        Object target = fragment.getTargetFragment();
        if (((target != null) && (type.isInstance(target)))) {
            result = target;
        } else {
            result = fragment.getActivity();
            if (((result == null) || (!type.isInstance(result)))) {
                result = null;
            }
        }
        return (T) result;
    }
}
