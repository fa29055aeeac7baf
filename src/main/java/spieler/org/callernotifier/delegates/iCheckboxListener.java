/*
 * Listener fired when a checkbox in a list row changes, passing the row view, the new state, the
 * position, the row model and the layout type.
 */
package spieler.org.callernotifier.delegates;

import android.view.View;

import spieler.org.callernotifier.model.BaseT;

public interface iCheckboxListener
{

   void OnMyCheckboxChecked(View $view,
                            boolean $isChecked,
                            int $position,
                            BaseT $baseT, int $layoutType);


}
