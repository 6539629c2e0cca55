/*
 * Builds a list of games from the session's cached entries and from disc images on the remote
 * client, then makes sure four kinds of cover art exist for each game under /ART, downloading any
 * that are missing. All of the work runs inside invoke: UI updates switch to the main dispatcher
 * and image reads switch to IO. The shared stopped flag is handed to the controller's progress
 * dialogs and checked before each unit of work, and waitWhilePaused holds the loop between steps.
 * Counters and a progress holder build up during the art phase and are passed to showArtResult at
 * the end.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class GameCacheLoader (
    private val controller: ActivityController
) {

    /**
     * If the session has no client, this returns before any UI is shown. A stop during scanning
     * returns before the art phase starts, while a stop during the art phase only breaks out of
     * the loops, so the result summary is still shown.
     */
    suspend operator fun invoke (scope: CoroutineScope) {
        val session = controller.session
        val client = session.client ?: return

        // A single flag object is shared by reference, so the dialogs and every loop see the same
        // stop request.
        val stopped = Ref.BooleanRef()

        withContext(Dispatchers.Main) { controller.showCacheProgress(stopped) }

        val games = ArrayList<ProgressInfo>()

        if (session.cachedGames.isNotEmpty()) {
            withContext(Dispatchers.Main) { controller.showReadingCache() }
            // Every cached entry gets the first platform label, whatever its source, and joins the
            // same list as scanned files, so duplicates are removed later.
            for (cached in session.cachedGames) {
                if (controller.isStopped(scope, stopped.element)) return
                coroutineScope { controller.waitWhilePaused(scope, stopped) }
                games.add(ProgressInfo(ActivityController.toGameId(cached.id), cached.name, "PS2"))
            }
        }

        // Each root is scanned one level deep only. Its label is used for the ISO and ZSO images
        // found there, while VCD images always get the second label, whatever the root.
        val roots = listOf(
            "/CD" to "PS2",
            "/DVD" to "PS2",
            "/POPS" to "PS1"
        )

        for ((root, platform) in roots) {
            if (controller.isStopped(scope, stopped.element)) break
            coroutineScope { controller.waitWhilePaused(scope, stopped) }
            if (!client.directoryExists(root)) continue

            withContext(Dispatchers.Main) { controller.showScanningFolder(root) }

            // The listing is cast without a check. A null listing gives a null file list, so count
            // is zero and the forEach below is skipped.
            @Suppress("UNCHECKED_CAST")
            val files = (client.listFiles(root).data as ArrayList<RemoteFile>?)?.filter {
                !it.isDir && (it.fileName.endsWith(".ISO", true)
                        || it.fileName.endsWith(".ZSO", true)
                        || it.fileName.endsWith(".VCD", true))
            }
            val count = files?.size ?: 0

            // Because forEachIndexed is inline, the return inside it leaves invoke entirely, not
            // just the current file.
            files?.forEachIndexed { index, file ->
                if (controller.isStopped(scope, stopped.element)) return
                coroutineScope { controller.waitWhilePaused(scope, stopped) }

                val path = if (root == "/") "/" + file.fileName else root + "/" + file.fileName

                withContext(Dispatchers.Main) { controller.showScanningFile(file, index, count) }

                val isVcd = file.fileName.endsWith(".VCD", true)
                val isIso = file.fileName.endsWith(".ISO", true) || file.fileName.endsWith(".ZSO", true)

                if (isVcd) {
                    // For example, GAME.VCD gives XX.GAME.ELF; substringBeforeLast drops only the
                    // last extension.
                    val elfName = "XX." + file.fileName.substringBeforeLast(".") + ".ELF"
                    val stream = client.openFile(path).data as RemoteFile?
                    if (stream != null) {
                        // The finally block closes the stream even when reading the id throws or
                        // the coroutine is cancelled.
                        try {
                            val gameId: String? = withContext(Dispatchers.IO) { VcdReader.readGameId(stream) }
                            // Without a readable id the ELF name stands in for it
                            val id = if (gameId != null) ActivityController.toGameId(gameId) else elfName
                            games.add(ProgressInfo(id, file.fileName, "PS1", elfName))
                        } finally {
                            client.closeFile(stream)
                        }
                    }
                } else if (isIso) {
                    val stream = client.openFile(path).data as RemoteFile?
                    if (stream != null) {
                        try {
                            val gameId: String? = withContext(Dispatchers.IO) { ChunkCodec.readGameId(stream) }
                            // Unlike VCD images, ISO and ZSO images without a readable id are left
                            // out of the list.
                            if (gameId != null) {
                                games.add(ProgressInfo(ActivityController.toGameId(gameId), file.fileName, platform))
                            }
                        } finally {
                            client.closeFile(stream)
                        }
                    }
                }
            }
        }

        if (controller.isStopped(scope, stopped.element)) return

        // Keeps the first entry for each artId, so a cached game that is also found on disk counts
        // once, under the cached entry's name and label.
        val uniqueGames = games.distinctBy { it.artId }

        if (uniqueGames.isEmpty()) {
            withContext(Dispatchers.Main) { controller.showNoGamesFound() }
            return
        }

        if (!client.directoryExists("/ART")) {
            client.createDirectory("/ART")
        }

        val artTypes = listOf("COV", "COV2", "ICO", "LAB")
        val extensions = listOf("png")
        val total = uniqueGames.size
        // One step per art type per game: three games give 12 steps. Progress advances by one for
        // each art type tried.
        val totalSteps = (artTypes.size * total).toFloat()
        val progress = FloatHolder()
        val completeGames = Counter()
        val updatedGames = Counter()
        val downloadedArts = Counter()
        val failedArts = Counter()
        val lastError = Ref.ObjectRef<Any?>()

        withContext(Dispatchers.Main) { controller.showArtProgress(total, totalSteps, stopped) }

        val context = controller.context ?: return
        val cacheDir = context.cacheDir ?: return

        for ((index, game) in uniqueGames.withIndex()) {
            if (controller.isStopped(scope, stopped.element)) break
            coroutineScope { controller.waitWhilePaused(scope, stopped) }

            val label = "${index + 1}/$total"
            var existing = 0
            var downloaded = 0

            for (artType in artTypes) {
                if (controller.isStopped(scope, stopped.element)) break
                var found = false

                for (extension in extensions) {
                    if (controller.isStopped(scope, stopped.element) || found) break

                    // The name in the download URL uses id, while the stored path uses artId, so
                    // the two names can differ.
                    val artName = game.id + "_" + artType + "." + extension
                    val artPath = "/ART/" + (game.artId + "_" + artType + "." + extension)

                    withContext(Dispatchers.Main) {
                        controller.updateArtProgress(label, game, artType, progress, totalSteps, stopped)
                    }

                    // An existing file counts as present for this art type and skips the network
                    // check.
                    if (client.fileExists(artPath)) {
                        existing++
                        found = true
                        continue
                    }

                    val baseUrl = if (game.platform == "PS1") "https://covers.example/PS1/"
                    else "https://covers.example/PS2/"
                    val url = baseUrl + game.id + "/" + artName

                    // A three-second probe. If it fails, the next extension is tried; with only
                    // png available, the art type stays missing and no failure is counted here.
                    val available = withContext(Dispatchers.IO) { urlExists(url, 3000) }
                    if (!available) continue

                    val downloader = DownloadTask(DownloadRequest(url, cacheDir, client, artPath))
                    val finished = Ref.BooleanRef()
                    val artDownloaded = Ref.BooleanRef()
                    // The controller's event handler receives the finished and artDownloaded refs,
                    // which the polling loop below reads.
                    val job = downloader.start { status ->
                        controller.onArtDownloadEvent(
                            status, label, game, artType, artDownloaded, finished, lastError, failedArts, stopped
                        )
                    }

                    // Wait until the download finishes or the scan is stopped
                    while (!finished.element && !controller.isStopped(scope, stopped.element)) {
                        delay(100.milliseconds)
                        coroutineScope { controller.waitWhilePaused(scope, stopped) }
                    }

                    // On a stop, the download job is cancelled and cleanUp is launched on the
                    // downloader's own scope rather than on this coroutine.
                    if (controller.isStopped(scope, stopped.element)) {
                        downloader.downloadJob?.cancel(null)
                        downloader.scope.launch(Dispatchers.IO) { downloader.cleanUp() }
                        job.cancel()
                    }

                    if (artDownloaded.element) {
                        downloaded++
                        downloadedArts.count++
                        found = true
                    }
                }

                progress.value += 1f
            }

            // A game counts as complete only if all four art files already existed before this
            // run; art downloaded now does not count toward this.
            if (existing == artTypes.size) {
                completeGames.count++
            }
            if (downloaded > 0) {
                updatedGames.count++
            }
        }

        // Reached after the art phase ends normally or is stopped partway, so the summary reflects
        // whatever was processed.
        withContext(Dispatchers.Main) {
            controller.showArtResult(stopped, total, completeGames, updatedGames, downloadedArts, failedArts, lastError)
        }
    }
}
