/*
 * Assigns SingleCardInfoActivity's card image, toolbar, background, both name labels and list from
 * a root view. Each lookup is typed and throws if the id is absent or the class differs. No
 * listeners are set, and unbind does nothing.
 */
package ru.belmevik.runeoftheday;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleCardInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public SingleCardInfoActivity_ViewBinding(SingleCardInfoActivity target, View source) {
    // Ids here carry a _single suffix, so this screen's layout must define its own views rather
    // than reuse the ids of the main or info screens.
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.main_card_image_single, "field 'cardImage'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar_content_single, "field 'toolbar'", Toolbar.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source,R.id.moreLayoutImage_single, "field 'backgroundImage'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source,R.id.card_name_single, "field 'cardName'", TextView.class);
    target.secondCardName = Utils.findRequiredViewAsType(source,R.id.second_card_name_single, "field 'secondCardName'", TextView.class);
    target.recyclerList = Utils.findRequiredViewAsType(source,R.id.recycleList_single, "field 'recyclerList'", RecyclerView.class);

  }

  @Override
  public void unbind() {

  }

}
