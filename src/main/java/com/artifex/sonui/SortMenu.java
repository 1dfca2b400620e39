/*
 * A sort menu panel with four toolbar buttons (name, date, type, size) that keeps the current sort
 * choice in sortOrder. setNewState toggles the pressed button between its ascending and descending
 * codes and sets that button's icon and tint to match. hide animates the view's horizontal
 * translation to its width minus the content width and clears shown at once.
 */
package com.artifex.sonui;

import android.view.View;
import android.widget.LinearLayout;

import resources.ResourceIds;

import com.artifex.sonui.editor.ToolbarButton;

public class SortMenu extends LinearLayout
{
    public View sortMenuContent;

    public ToolbarButton nameButton;
    public ToolbarButton dateButton;
    public ToolbarButton typeButton;
    public ToolbarButton sizeButton;

    /**
     * Holds one of the codes listed at setNewState. Any other value, such as the initial 0, makes
     * the next press of any button select that button's ascending order.
     */
    public int sortOrder;
    public boolean shown;

    public SortOrderListener sortOrderListener;

    public interface SortOrderListener
    {
    }

    // sort orders: 1/2 name, 3/4 date, 5/6 type, 7/8 size (ascending/descending)
    private void setNewState(ToolbarButton sender)
    {
        if (sender == nameButton)
        {
            // If the button's own ascending order is active, a press switches it to descending;
            // from any other state, including its own descending code, a press goes to ascending.
            // Example: name pressed at 1 gives 2, pressed again gives 1, and pressed while date
            // order 4 is active gives 1. The other three branches follow the same pattern.
            if (sortOrder == 1)
            {
                sortOrder = 2;
                nameButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_name_desc"));
            }
            else
            {
                sortOrder = 1;
                nameButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_name_asc"));
            }
            nameButton.setDrawableColor(getResources().getColor(ResourceIds.getColorId("sodk_sort_button_icon_color")));
        }
        else if (sender == dateButton)
        {
            if (sortOrder == 3)
            {
                sortOrder = 4;
                dateButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_date_desc"));
            }
            else
            {
                sortOrder = 3;
                dateButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_date_asc"));
            }
            dateButton.setDrawableColor(getResources().getColor(ResourceIds.getColorId("sodk_sort_button_icon_color")));
        }
        else if (sender == typeButton)
        {
            if (sortOrder == 5)
            {
                sortOrder = 6;
                typeButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_type_desc"));
            }
            else
            {
                sortOrder = 5;
                typeButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_type_asc"));
            }
            typeButton.setDrawableColor(getResources().getColor(ResourceIds.getColorId("sodk_sort_button_icon_color")));
        }
        else if (sender == sizeButton)
        {
            if (sortOrder == 7)
            {
                sortOrder = 8;
                sizeButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_size_desc"));
            }
            else
            {
                sortOrder = 7;
                sizeButton.setImageResource( ResourceIds.getDrawableId("sodk_icon_sort_by_size_asc"));
            }
            sizeButton.setDrawableColor(getResources().getColor(ResourceIds.getColorId("sodk_sort_button_icon_color")));
        }
    }

    public void hide(int duration)
    {
        // The animation runs asynchronously, but shown becomes false immediately, before the view
        // has moved.
        animate().translationX(getWidth() - sortMenuContent.getWidth()).setDuration(duration);
        shown = false;
    }

    public void setSortOrderListener(SortOrderListener l)
    {
        sortOrderListener = l;
    }

    protected SortMenu()
    {
        super(null);
    }
}
