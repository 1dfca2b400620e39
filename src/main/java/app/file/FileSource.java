/*
 * Names which set of files a list shows; fromMenuId maps the bookmark and recent menu ids, and any
 * other id maps to ALL.
 */
package app.file;

import com.pellezo.filereader.documenteditor.R;

public enum FileSource {
	ALL, RECENT, BOOKMARK;

	private FileSource() {
    }

	public static FileSource fromMenuId(int menuId){
		if (menuId == R.id.menuBookmark) {
			return BOOKMARK;
		} else if (menuId == R.id.menuRecent) {
			return RECENT;
		}
		return ALL;
	}

	public static FileSource[] all(){
		return new FileSource[]{ALL, RECENT, BOOKMARK};
	}
}
