/*
 * A white, full-width, vertical header row built from a title layout. setShow hides or shows its
 * text and both divider lines together.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;

public class CommonNewsDetailMiddleView extends LinearLayout {

  private TextView seeTv;
  private View line, leftLine;

  public CommonNewsDetailMiddleView(Context context) {
    this(context, null);
  }

  public CommonNewsDetailMiddleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    setOrientation(VERTICAL);
    View.inflate(context, R.layout.news_common_detail_title_layout, this);
    // Full width and wrap-content height, so it spans the list when used as a recycler item.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    setBackgroundColor(context.getResources().getColor(R.color.white));

    seeTv = (TextView) findViewById(R.id.seeTv);
    line = findViewById(R.id.line);
    leftLine = findViewById(R.id.leftLine);
  }

  public void setShow(boolean show) {
    // GONE removes the views from layout rather than only hiding them, so the row shrinks when
    // show is false.
    seeTv.setVisibility(show ? VISIBLE : GONE);
    line.setVisibility(show ? VISIBLE : GONE);
    leftLine.setVisibility(show ? VISIBLE : GONE);
  }
}
