package unnamed;

import com.sankuai.common.location.LocListener;

/**
 * The location listener under its other name; any LocationObserver can be handed to LocateHelper.
 */
public interface LocationObserver extends LocListener {
}
