/*
 * Keeps one FileObserver per folder in observers, keyed by absolute path. watchTree walks the tree
 * depth-first with an explicit stack and registers a folder only if it has no observer yet. Each
 * observer reports creations and moves into its folder, plus its own deletion or move. A new
 * folder seen in an event is walked at once, so its subfolders are watched too. A vanished
 * subfolder drops only its own observer, while a vanished root ends all watching.
 */
package com.calvetec.utils.fileexplorerutil.utils

import android.os.FileObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Watches a folder and the folders below it (hidden ones aside), including those made later.
 * Events reach the listener off the main thread, within the scope; when the folder itself goes
 * away, watching stops and the listener hears of it.
 */
class RecursiveFileObserver(
    private val scope: CoroutineScope,
    private val path: String,
    private val listener: EventListener
) {
    interface EventListener {
        fun onEvent(event: Int, file: File)
        fun onStoppedObserving()
    }

    private val observers = HashMap<String, FileObserver>()

    @Synchronized
    fun startWatching() {
        // Stops any earlier watchers first, so calling it twice does not double the events.
        stopWatching()
        watchTree(File(path))
    }

    @Synchronized
    fun stopWatching() {
        observers.values.forEach { it.stopWatching() }
        observers.clear()
    }

    @Synchronized
    private fun watchTree(root: File) {
        val folders = ArrayDeque(listOf(root))
        while (folders.isNotEmpty()) {
            val dir = folders.removeLast()
            // Keeps a folder reached twice, by the first walk and by a creation event, from
            // getting a second observer.
            if (!dir.isDirectory || observers.containsKey(dir.absolutePath)) continue
            val observer = DirObserver(dir)
            observers[dir.absolutePath] = observer
            observer.startWatching()
            // listFiles gives null for an unreadable folder, which then adds no children.
            dir.listFiles()?.filter { it.isDirectory && !it.name.startsWith(".") }?.let { folders.addAll(it) }
        }
    }

    @Suppress("DEPRECATION")
    private inner class DirObserver(private val dir: File) : FileObserver(dir.absolutePath, MASK) {
        override fun onEvent(event: Int, name: String?) {
            // Strips flag bits such as the directory marker, leaving only the event kind to
            // compare.
            val kind = event and ALL_EVENTS
            if (kind == DELETE_SELF || kind == MOVE_SELF) {
                if (dir.absolutePath == File(path).absolutePath) {
                    this@RecursiveFileObserver.stopWatching()
                    listener.onStoppedObserving()
                } else synchronized(this@RecursiveFileObserver) {
                    // Only the observer of the vanished folder is removed, under the same lock
                    // that watchTree takes.
                    observers.remove(dir.absolutePath)?.stopWatching()
                }
                return
            }
            val file = if (name == null) dir else File(dir, name)
            // A folder created or moved in is watched with all its subfolders before the listener
            // hears of it.
            if (file.isDirectory && !file.name.startsWith(".")) watchTree(file)
            // Each event runs in its own coroutine, so the listener may see events out of order
            // and on several threads at once.
            scope.launch(Dispatchers.IO) { listener.onEvent(kind, file) }
        }
    }

    companion object {
        private const val MASK = FileObserver.CREATE or FileObserver.MOVED_TO or
                FileObserver.DELETE_SELF or FileObserver.MOVE_SELF
    }
}
