/*
 * Binds SelectTxItemActivity's container, search box and clear icon by resource id and routes
 * their events to the activity. Editor actions go to onSearch, whose return value decides whether
 * the action counts as handled. Each text change goes to onEdtText, and a tap on the clear icon
 * goes to onClear. reset nulls the three fields but leaves the listeners attached.
 */
package com.fenlatro.doctor.ui.plan;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class SelectTxItemActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SelectTxItemActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.fl_container, "field 'mFlContainer'");
    target.mFlContainer = ((FrameLayout)view);
    // One view carries both an editor-action listener and a text watcher, so the search key and
    // typing reach different methods.
    view = finder.findRequiredView(source, R.id.edt_search_box, "field 'mEdtSearch', method 'onSearch', and method 'onEdtText'");
    target.mEdtSearch = ((EditText)view);
    ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
      {
        // A true result consumes the action, so the keyboard's default handling for it is skipped.
        return target.onSearch(textView, actionId, event);
      }
    });
    ((TextView)view).addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Fires on every edit, including the setText("") done by onClear, so the clear icon and
        // the search stay in step with the box.
        target.onEdtText(s, start, before, count);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClear'");
    target.mIvClear = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        target.onClear();
      }
    });
  }

  public static void reset(SelectTxItemActivity target)
  {
    target.mFlContainer = null;
    target.mEdtSearch = null;
    target.mIvClear = null;
  }
}
