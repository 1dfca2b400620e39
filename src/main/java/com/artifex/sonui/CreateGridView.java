/*
 * A GridView that turns item clicks into a one-argument callback carrying only the clicked
 * position. It implements OnItemClickListener itself but never registers itself, so a caller must
 * pass it to setOnItemClickListener for onItemClick to run.
 */
package com.artifex.sonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class CreateGridView extends GridView implements AdapterView.OnItemClickListener
{
    public ItemSelectedListener listener;

    public interface ItemSelectedListener
    {
        public void onItemSelected(int position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clicks that arrive before setListener, or after it was given null, are dropped.
        if (listener != null)
        {
            listener.onItemSelected(position);
        }
    }

    public void setListener(ItemSelectedListener listener)
    {
        this.listener = listener;
    }

    protected CreateGridView()
    {
        super(null);
    }

    public CreateGridView(Context context)
    {
        super(context);
    }

    public CreateGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CreateGridView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
