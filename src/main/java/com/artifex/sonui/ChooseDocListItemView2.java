package com.artifex.sonui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;

import resources.ResourceIds;

import com.artifex.solib.ConfigOptions;

public class ChooseDocListItemView2 extends DocListItemView {

	public float downX;
	public boolean swiping = false;
	public boolean pressed = false;
	public boolean highlighted = false;
	public boolean canClick = true;
	public boolean controlsEnabled = true;

	public ChooseDocListItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		resetState();
	}

	private void showControls(final View v, final ViewGroup list)
	{
		hideControls(list);

		final View controls = v.findViewById(ResourceIds.getId("controls"));

		ItemHolder holder2 = (ItemHolder) getTag();
		if ( (holder2.owner.hidesControls() == false) || (holder2.owner.isLoggedOut()) )
		{
			boolean loggedOut = holder2.owner.isLoggedOut();

			int _id = ResourceIds.getId("control_logout");
			View v2 = findViewById(_id);
			int _id2 = ResourceIds.getId("control_share");
			View v3 = findViewById(_id2);
			int _id3 = ResourceIds.getId("control_rename");
			View v4 = findViewById(_id3);
			int _id4 = ResourceIds.getId("control_delete");
			View v5 = findViewById(_id4);
			int _id5 = ResourceIds.getId("control_copy");
			View v6 = findViewById(_id5);

			if (loggedOut)
			{
				v6.setVisibility(View.GONE);
				v5.setVisibility(View.GONE);
				v4.setVisibility(View.GONE);
				v3.setVisibility(View.GONE);
				v2.setVisibility(View.VISIBLE);
			}
			else
			{
				ConfigOptions options = ConfigOptions.getInstance();

				v6.setVisibility(View.VISIBLE);
				v5.setVisibility(View.VISIBLE);
				v4.setVisibility(View.VISIBLE);
				v3.setVisibility(options.isShareEnabled() ? View.VISIBLE : View.GONE);
				v2.setVisibility(View.GONE);
			}

			controls.setTranslationX(list.getWidth()); // start the translation at the list width
			controls.animate().translationXBy(-list.getWidth()) // slide back in by the list width
					.setDuration(getContext().getResources().getInteger(ResourceIds.getIntegerId("sodk_editor_explorer_swipe_controls_duration")))
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							controls.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	public static void hideControls(ViewGroup list)
	{
		// hide the controls of every item
		GridView grid = (GridView) list;
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			View vx = grid.getChildAt(i);
			View controls1 = vx.findViewById(ResourceIds.getId("controls"));
			controls1.setVisibility(View.GONE);
		}
	}

	private void resetState()
	{
		downX = 0;
		swiping = false;
		pressed = false;
		canClick = true;
		setHighlight(false);
	}

	private void setHighlight(boolean on)
	{
		highlighted = false;
		if (on)
			getContext();
		else
			getContext();
	}

	private boolean anyControlsVisible(ViewGroup list)
	{
		AbsListView listView = (AbsListView) list;

		for (int i = 0; i < listView.getChildCount(); i++)
		{
			View vx = listView.getChildAt(i);
			View controls1 = vx.findViewById(ResourceIds.getId("controls"));
			if (controls1.getVisibility() == View.VISIBLE)
				return true;
		}

		return false;
	}

	private void clickItem()
	{
		final ItemHolder holder = (ItemHolder) getTag();
		final AbsListView list = (AbsListView)getParent();

		if (highlighted) {
			setHighlight(false);
			// enough time has elapsed, call the click listener
			list.performItemClick(this, holder.count, 0);
		} else {
			setHighlight(true);
			// set a timer to pick up the highlight first
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					setHighlight(false);
					list.performItemClick(ChooseDocListItemView2.this, holder.count, 0);
				}
			};
			int delay = 100;
			handler.postDelayed(runnable, delay);
		}
	}

	@Override
	public void resetView()
	{
		resetState();
		View controls = findViewById(ResourceIds.getId("controls"));
		controls.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final View v = (View) getParent();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				swiping = false;
				pressed = true;
				canClick = true;
				// set a timer for 100 ms, then highlight if we're not swiping, to simulate a button click
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// if the click is still pending, and we're not swiping
						if (pressed && (! swiping) ) {
							// highlight
							setHighlight(true);
							// disable the ability to click
							canClick = false;
						}
					}
				};
				int delay = 100;
				handler.postDelayed(runnable, delay);
				break;
			case MotionEvent.ACTION_MOVE:
				float currentX = event.getX();
				float deltaX = currentX - downX;
				// if we're not swiping, can still click, and the threshold is exceeded, start swiping
				final float THRESHOLD = 50.0f;
				if (canClick && (! swiping) && (Math.abs(deltaX) > THRESHOLD) )
				{
					swiping = true;
				}
				// if we're swiping in an allowed direction
				if (swiping) {
					// if we're going left
					if ((deltaX < 0) && controlsEnabled ) {
						// disable the ability to click
						canClick = false;
						// show swipe controls
						View grid = (View) getParent();
						showControls(ChooseDocListItemView2.this, (GridView)grid);
						break;
					}
					// otherwise if we're going right
					else if (deltaX > 0) {
						// hide controls
						View grid = (View) getParent();
						hideControls((ViewGroup) grid);
						// remove any highlight
						setHighlight(false);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				pressed = false;
				canClick = true;
				setHighlight(false);
				break;
			case MotionEvent.ACTION_UP:
				// if we're currently swiping, stop
				if (swiping) {
					setHighlight(false);
				}
				// otherwise if the click is still pending, do it
				else if (pressed) {
					// if controls are visible for any of the views, don't
					// click the item.  instead turn off the controls
					ViewGroup grid = (ViewGroup)v;
					if (anyControlsVisible(grid)) {
						hideControls(grid);
						setHighlight(false);
					} else {
						clickItem();
					}
				}
				pressed = false;
				canClick = true;
				break;
			default:
				Log.i("ChooseDocListItemView", "DEFAULT: " + event.getAction());
		}
		return true;
	}

	@Override
	public void setUseControls(boolean useControls)
	{
		controlsEnabled = useControls;
	}
}
