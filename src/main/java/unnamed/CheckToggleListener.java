/*
 * Click listener that flips the given CheckBox between checked and unchecked, so tapping a whole
 * row toggles its box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements View.OnClickListener {
    private final android.widget.CheckBox checkBox;

    CheckToggleListener(android.widget.CheckBox checkBox)
    {
        this.checkBox = checkBox;
        return;
    }

    public final void onClick(android.view.View view)
    {
        this.checkBox.setChecked(!this.checkBox.isChecked());
        return;
    }
}
