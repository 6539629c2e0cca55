/*
 * Runs while the scope is active and wakes about once per second to turn the growth of the byte
 * counter into a speed for updateProgress. On every third tick it saves the total size, ETag,
 * resumability and each chunk's range and completion as JSON in the meta file.
 */
package unnamed

import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope

import org.json.JSONArray
import org.json.JSONObject

private suspend fun DownloadTask.trackDownloadProgress(scope: CoroutineScope) {
    var lastTotalBytes = this.downloadedBytes.get()
    var lastTime = System.currentTimeMillis()
    var counter = 0

    while (MathUtils.isActive(scope)) {
        DelayUtils.delayNanos(
            GeneralUtils.durationOfUnitInt(
                1000,
                DurationUnit.MILLISECONDS
            )
        )

        val currentTime = System.currentTimeMillis()
        val currentTotalBytes = this.downloadedBytes.get()

        val bytesDownloaded = currentTotalBytes - lastTotalBytes
        val timeElapsed = currentTime - lastTime

        // Bytes per second: 3,000,000 bytes over 1,500 ms gives 2,000,000. Zero elapsed time
        // yields 0 instead of dividing by zero.
        val speed = if (timeElapsed > 0) (bytesDownloaded * 1000L) / timeElapsed else 0L
        this.updateProgress(speed)

        counter++
        if (counter % 3 == 0) {
            val metaFile = this.metaFile
            try {
                val json = JSONObject()
                json.put("totalSizeBytes", this.totalSizeBytes)
                json.put("serverETag", this.serverETag)
                json.put("isResumable", this.resumable)
                val chunksArray = JSONArray()

                for (chunk in this.chunks) {
                    val chunkJson = JSONObject()
                    chunkJson.put("id", chunk.id)
                    chunkJson.put("start", chunk.start)
                    chunkJson.put("end", chunk.end)
                    chunkJson.put("done", chunk.done.get())
                    chunksArray.put(chunkJson)
                }

                json.put("chunks", chunksArray)
                FileUtils2.writeText(metaFile, json.toString())
            } catch (e: Throwable) {
                // Ignore if meta file save fails
            }

        }

        // Baselines move every tick, so the speed covers only the last interval.
        lastTime = currentTime
        lastTotalBytes = currentTotalBytes
    }
}
