/*
 * Binds MainActivity's view fields to views under a given root and sends clicks on the card image
 * and both arrow buttons to the activity's handleClicks. The constructor does all the work in one
 * pass on the UI thread. Each lookup throws from ButterKnife's Utils if an id is missing or a view
 * has another class, and the quoted field name appears in the message. unbind does nothing.
 */
package ru.belmevik.runeoftheday;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Raw references to the three clickable views, held by this binding rather than by the activity.
   */
  private View mainCardImageView;

  private View buttonRightView;

  private View buttonLeftView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity activity, View view) {

    // findRequiredView keeps the untyped View because it is needed both for the cast below and for
    // attaching the listener. The description names the method too, so a missing id reports both
    // bindings.
    View view1 = Utils.findRequiredView(view, R.id.main_card_image, "field 'mainCardImage' and method 'handleClicks'");
    activity.mainCardImage = Utils.castView(view1, R.id.main_card_image, "field 'mainCardImage'", ImageView.class);
    mainCardImageView = view1;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches handleClicks once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three listeners pass the clicked view to one handler, so handleClicks must tell the
        // image and the left and right buttons apart by that argument.
        activity.handleClicks(clickedView);
      }
    });

    activity.navigationView = Utils.findRequiredViewAsType(view,R.id.nav_view, "field 'navigationView'", NavigationView.class);
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.drawer = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    activity.mainLayoutImage = Utils.findRequiredViewAsType(view,R.id.mainLayoutImage, "field 'mainLayoutImage'", ImageView.class);
    activity.cardNameText = Utils.findRequiredViewAsType(view,R.id.card_name_main_page, "field 'cardNameText'", TextView.class);
    activity.secondCardNameText = Utils.findRequiredViewAsType(view,R.id.second_card_name_main_page, "field 'secondCardNameText'", TextView.class);
    activity.barText = Utils.findRequiredViewAsType(view, R.id.barText,"field 'barText'", TextView.class);

    View view2 = Utils.findRequiredView(view, R.id.buttonRight, "field 'buttonRight' and method 'handleClicks'");

    activity.buttonRight = Utils.castView(view2, R.id.buttonRight, "field 'buttonRight'", ImageView.class);
      buttonRightView = view2;
      view2.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          activity.handleClicks(clickedView);
        }
      });

    View view3 = Utils.findRequiredView(view,R.id.buttonLeft, "field 'buttonLeft' and method 'handleClicks'");
    activity.buttonLeft = Utils.castView(view3, R.id.buttonLeft, "field 'buttonLeft'", ImageView.class);
    this.buttonLeftView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.handleClicks(clickedView);
      }
    });

    activity.list = Utils.findRequiredViewAsType(view, R.id.recycleList, "field 'list'", RecyclerView.class);
    activity.init_layout = Utils.findRequiredViewAsType(view, R.id.relative_init, "field 'init_layout'", RelativeLayout.class);
    activity.textInit = Utils.findRequiredViewAsType(view, R.id.text_init, "field 'textInit'", TextView.class);

  }

  @Override
  public void unbind() {

  }

}
