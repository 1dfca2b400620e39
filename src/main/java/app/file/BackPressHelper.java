package app.file;

/**
 * Helper class to dispatch "back pressed" events to a {@link BackPressHandler}.
 */
public final class BackPressHelper {

	static {
		BackPressHandler.BackPressDispatcher dispatcher = BackPressHandler.dispatcher;
	}

	/**
	 * Dispatch a "back pressed" event to the given object.
	 *
	 * @param $this$onBackPressed the target object to dispatch the event to
	 * @return the handler's result if the target is a {@link BackPressHandler}, false otherwise
	 *
	 * @see BackPressHandler.BackPressDispatcher#dispatch
	 */
	public static boolean dispatchBackPress(Object $this$onBackPressed) {
		// A null target or one that does not implement BackPressHandler yields false.
		return BackPressHandler.dispatcher.dispatch($this$onBackPressed);
	}
}
