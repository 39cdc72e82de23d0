/*
 * A click-listening dialog base that lists five donation ids and passes null to BaseDialog.
 */
package app.core;

import android.view.View;

public abstract class DonateDialogBase extends BaseDialog implements View.OnClickListener
{
  /**
   * List of donation IDs
   */
  public static final String[] DONATE_IDS = {"donate_1", "donate_2", "donate_5", "donate_10", "donate_20" };

  protected DonateDialogBase()
  {
    super(null);
  }
}
