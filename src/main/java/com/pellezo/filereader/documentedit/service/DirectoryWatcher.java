/*
 * Watches a directory tree recursively by giving each directory its own FileObserver and
 * forwarding each event to one listener as a File. startWatching walks the tree depth-first and
 * registers a SubdirectoryObserver per directory in the shared observers map, including one for
 * the root, instead of starting the inherited observer. Those observers add entries when a
 * subdirectory is created and drop their own entry when their directory is deleted. The map is
 * locked because FileObserver callbacks arrive on a background thread.
 */
package com.pellezo.filereader.documentedit.service;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class DirectoryWatcher extends FileObserver {
    public interface FileEventListener {
        void onFileEvent(int event, File file);
    }

    /**
     * Keyed by directory path; addWatch stops and replaces any observer already stored under the
     * same key, so each key has at most one live observer.
     */
    public final Map<String, FileObserver> observers = new HashMap<>();
    public FileEventListener listener;
    public String rootPath;
    public int eventMask;

    public DirectoryWatcher(String path, int mask, FileEventListener listener) {
        // The inherited observer gets the caller's mask unchanged; only per-directory observers
        // use the widened eventMask.
        super(path, mask);
        this.rootPath = path;
        eventMask = mask;
        // Subdirectory observers also need creations and self-deletions to keep the watch tree current
        eventMask |= FileObserver.CREATE | FileObserver.DELETE_SELF;
        this.listener = listener;
    }

    public final void dispatchEvent(int event, File file) {
        // Masking with ALL_EVENTS drops flag bits, leaving plain codes comparable with constants
        // such as CREATE.
        if (listener != null) listener.onFileEvent(event & FileObserver.ALL_EVENTS, file);
    }

    public final void addWatch(String path) {
        synchronized (observers) {
            FileObserver observer = observers.remove(path);
            if (observer != null) observer.stopWatching();
            observer = new SubdirectoryObserver(path, eventMask);
            observer.startWatching();
            observers.put(path, observer);
        }
    }

    public final void removeWatch(String path) {
        synchronized (observers) {
            FileObserver observer = observers.remove(path);
            if (observer != null) observer.stopWatching();
        }
    }

    @Override
    public void onEvent(int event, String path) {
        dispatchEvent(event, path != null ? new File(rootPath, path) : new File(rootPath));
    }

    @Override
    public void startWatching() {
        // An explicit stack makes the walk iterative. Example: root holding a/ and b/ is watched,
        // both are pushed, then b is watched before a.
        Stack<String> stack = new Stack<>();
        stack.push(rootPath);

        while (!stack.empty()) {
            String parent = stack.pop();
            addWatch(parent);
            File path = new File(parent);
            File[] files = path.listFiles();
            // listFiles returns null for an unreadable or vanished directory; it stays watched but
            // its children are skipped.
            if (files == null) continue;
            for (File file : files) {
                if (isWatchableDirectory(file)) stack.push(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void stopWatching() {
        synchronized (observers) {
            for (FileObserver observer : observers.values()) observer.stopWatching();
            observers.clear();
        }
    }

    public final boolean isWatchableDirectory(File file) {
        return file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..");
    }

    public class SubdirectoryObserver extends FileObserver {
        public String path;

        public SubdirectoryObserver(String path, int mask) {
            super(path, mask);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String path) {
            File file;
            if (path != null) {
                file = new File(this.path, path);
            } else {
                file = new File(this.path);
            }
            switch (event & FileObserver.ALL_EVENTS) {
                // Only the new directory itself gets an observer here; its existing children are
                // not walked.
                case FileObserver.CREATE: if (isWatchableDirectory(file)) addWatch(file.getAbsolutePath()); break;
                case FileObserver.DELETE_SELF: removeWatch(this.path); break;
            }
            dispatchEvent(event, file);
        }
    }
}
