/*
 * Names three actions a shortcut entry can trigger; all() returns them in declaration order.
 */
package app.file;

public enum ShortcutAction {
	CREATE_SHORTCUT,
	PRINT_FILE,
	RUN_ACTION;

	private ShortcutAction() {
    }

	public static ShortcutAction[] all(){
		return new ShortcutAction[]{CREATE_SHORTCUT, PRINT_FILE, RUN_ACTION};
	}
}
