/*
 * Lets an object handle a back press by returning whether it consumed it; the shared dispatcher
 * calls onBackPressed only on implementers and returns false otherwise, including for null.
 */
package app.file;

public interface BackPressHandler {

	boolean onBackPressed();

	final class BackPressDispatcher {
		public static final BackPressDispatcher INSTANCE = new BackPressDispatcher();
		/**
		 * Dispatch a "back pressed" event to the target object.
		 */
		public final boolean dispatch(Object target) {
			if (target instanceof BackPressHandler) {
				return ((BackPressHandler) target).onBackPressed();
			}
			return false;
		}
	}

	BackPressDispatcher dispatcher = BackPressDispatcher.INSTANCE;
}
