/*
 * Makes any view act as a checkbox. Each click flips a boolean, tells the listener and swaps the
 * image between the checked and unchecked drawables.
 */
package core.sdk;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.tivic.res.AppResources;

public class CheckableImageToggle {

  protected ImageView imageView;
  protected CompoundButton.OnCheckedChangeListener checkedChangeListener;
  protected boolean checked;

  public CheckableImageToggle(View toggle, ImageView imageView) {

    this.imageView = imageView;
    // The listener is called with a null button and without a null check, so
    // setOnCheckedChangeListener must run before the first click.
    toggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkedChangeListener.onCheckedChanged(null, checked = !checked);
        updateImage();
      }
    });

    checked = true;
    updateImage();
  }

  public boolean isChecked() {
    return checked;
  }

  protected void updateImage() {
    imageView.setImageResource(checked ? AppResources.drawable.ic_checked : AppResources.drawable.ic_unchecked);
  }

  /**
   * Changes the state and the image without calling the listener.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
    updateImage();
  }

  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    this.checkedChangeListener = checkedChangeListener;
  }
}
