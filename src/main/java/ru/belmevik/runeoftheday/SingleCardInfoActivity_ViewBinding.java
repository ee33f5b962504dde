package ru.belmevik.runeoftheday;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds SingleCardInfoActivity's views through the *_single ids, not the ids MainActivity uses for
 * the same field names.
 */
public class SingleCardInfoActivity_ViewBinding implements Unbinder {
  @UiThread
  public SingleCardInfoActivity_ViewBinding(SingleCardInfoActivity target, View source) {
    target.mainCardImage = Utils.findRequiredViewAsType(source, R.id.main_card_image_single, "field 'mainCardImage'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar_content_single, "field 'toolbar'", Toolbar.class);
    target.mainLayoutImage = Utils.findRequiredViewAsType(source,R.id.moreLayoutImage_single, "field 'mainLayoutImage'", ImageView.class);
    target.cardNameText = Utils.findRequiredViewAsType(source,R.id.card_name_single, "field 'cardNameText'", TextView.class);
    target.secondCardNameText = Utils.findRequiredViewAsType(source,R.id.second_card_name_single, "field 'secondCardNameText'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source,R.id.recycleList_single, "field 'list'", RecyclerView.class);

  }

  @Override
  public void unbind() {

  }

}
