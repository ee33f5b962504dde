/*
 * Fills MoreInfoActivity's view fields from a root view in one constructor pass, with no click
 * listeners attached. Each typed lookup throws through ButterKnife's Utils when an id is missing
 * or the view found is not of the requested class, naming the field in the message. The inflated
 * layout must therefore contain every id used here before construction.
 */
package ru.belmevik.runeoftheday;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MoreInfoActivity_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread after the source layout is inflated. A failing lookup stops the
     * constructor, so the fields after it stay unset.
     */
    @UiThread
    public MoreInfoActivity_ViewBinding(MoreInfoActivity target, View source) {
        target.headerText = Utils.findRequiredViewAsType(source, R.id.list_header, "field 'headerText'", TextView.class);
        target.contentText = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'contentText'", TextView.class);
        target.cardNameText = Utils.findRequiredViewAsType(source, R.id.card_name_info_page, "field 'cardNameText'", TextView.class);
        target.moreInfoLayout = Utils.findRequiredViewAsType(source, R.id.moreLayoutImage, "field 'moreInfoLayout'", ImageView.class);
        target.card_icon = Utils.findRequiredViewAsType(source, R.id.card_icon_image, "field 'card_icon'", ImageView.class);
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.info_card_image, "field 'cardImage'", ImageView.class);
        target.btnShowMore = Utils.findRequiredViewAsType(source, R.id.btShowmore, "field 'btnShowMore'", Button.class);

        // The toolbar is looked up by toolbar_content, an id different from the main screen's
        // toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source,R.id.toolbar_content, "field 'toolbar'", Toolbar.class);
        target.copy = Utils.findRequiredViewAsType(source, R.id.copy_card, "field 'copy'", ImageView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share_card, "field 'share'", ImageView.class);
        target.secondNameTextView = Utils.findRequiredViewAsType(source,R.id.second_card_name_info_page, "field 'secondNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
