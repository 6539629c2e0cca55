package unnamed

import android.util.Log

/**
 * 함수 이름: splitPs2IsoFiles
 * 함수 설명: PS2 ISO를 chunkSize 단위의 파트 파일로 복사해 분할하고, 마지막에 분할 정보 레코드를 기록합니다.
 * 관련 로직: buildName / toBytes -> exists / deleteEntry / createFile / openFile -> readAt / pwrite
 *
 * @param cancelChecker 작업 중단 여부를 판단하는 콜백입니다.
 * @param progressListener 진행률(및 초당 기록 바이트 수) 콜백입니다.
 * @param source 원본 PS2 ISO 소스입니다.
 * @param fileEntry 파트 이름과 ul.cfg 레코드를 주는 게임 항목입니다.
 * @param chunkSize 파트 하나의 최대 바이트 크기입니다.
 * @param resourceStore 파트 파일을 만들고 쓰는 저장소입니다.
 * @return 성공 시 true, 취소 또는 실패 시 false
 */
internal suspend fun splitPs2IsoFiles(
    cancelChecker: () -> Boolean,
    progressListener: (Float, Long?) -> Unit,
    source: UriBlockDevice,
    fileEntry: FileEntry2,
    chunkSize: Long,
    resourceStore: FileSystemAccess
): Boolean {
    val bufferSize = 256 * 1024
    val buffer = ByteArray(bufferSize)

    try {
        // 예외 처리 전략: [예외 상황] 이미 취소 상태입니다. [처리 방안] 조기 종료합니다. [기대 효과] 불필요한 작업을 방지합니다.
        if (cancelChecker()) return false

        // 수행 단계: 0% 진행률을 보고합니다.
        progressListener(0f, null)

        // 수행 단계: 소스 길이와 파트 개수를 확인합니다.
        val totalLength = source.fileLength
        // Ceiling division, so a partial tail gets its own part. For example, 2500 bytes with a
        // chunkSize of 1000 gives 3 parts. An empty source gives 0 parts and is rejected below.
        val chunkCount = (totalLength + chunkSize - 1) / chunkSize

        // 예외 처리 전략: [예외 상황] 쪼갤 수가 없거나 너무 많은 파트입니다. [처리 방안] 분할을 중단합니다.
        if (chunkCount < 1 || chunkCount >= 100) return false

        // 수행 단계: ISO를 chunkSize 단위로 처리 및 버퍼 복사 시작
        var totalWritten = 0L

        for (i in 0 until chunkCount.toInt()) {
            if (cancelChecker()) return false

            val startOffset = i * chunkSize
            val endOffset = (startOffset + chunkSize).coerceAtMost(totalLength)
            val partLength = endOffset - startOffset

            if (partLength <= 0) continue

            // 수행 단계: 파트 파일 이름을 만들고, 기존 파일을 지운 뒤 새로 생성해 엽니다.
            val partPath: String = fileEntry.buildName(i)
            val storePath: String = "/$partPath"
            // An existing part is removed first, so a stale file of another length is not reused.
            if (resourceStore.exists(storePath)) {
                resourceStore.deleteEntry(storePath)
            }
            if (resourceStore.createFile(storePath, partLength).getStatus() != ResultStatus.SUCCESS) return false
            val outputHandle = resourceStore.openFile(storePath).payload as FileHandle? ?: return false

            try {
                outputHandle.setFileLength(partLength)

                // 수행 단계: 버퍼 단위로 읽기 및 쓰기 수행
                var lastReportTime = System.currentTimeMillis()
                var lastPollTime = System.currentTimeMillis()
                // The rate baseline restarts with each part, so a report never spans two parts.
                var lastReportedWritten = totalWritten
                var partWritten = 0L

                while (partWritten < partLength) {
                    val now = System.currentTimeMillis()
                    // 1초마다 취소 여부를 다시 확인합니다.
                    if (now - lastPollTime > 1000L) {
                        if (cancelChecker()) return false
                        lastPollTime = now
                    }

                    val toRead = minOf(bufferSize.toLong(), partLength - partWritten).toInt()
                    val read = source.readAt(startOffset + partWritten, buffer, toRead)
                    if (read <= 0) return false

                    // 예외 처리 전략: [예외 상황] 읽은 만큼 쓰지 못했습니다. [처리 방안] 실패로 종료합니다.
                    if (outputHandle.pwrite(partWritten, buffer, 0, read) != read) return false

                    partWritten += read
                    totalWritten += read

                    // 수행 단계: 0.5초 이상 지났으면 진행률(최대 99%)과 초당 기록 바이트 수를 보고합니다.
                    val elapsed = now - lastReportTime
                    if (elapsed >= 500L) {
                        val seconds = elapsed / 1000.0
                        // This is the rate since the last report. For example, 1,048,576 bytes
                        // over 500 ms gives 2,097,152 bytes per second.
                        val bytesPerSecond =
                            if (seconds > 0.0) ((totalWritten - lastReportedWritten) / seconds).toLong() else 0L
                        // Progress is scaled to at most 99%, so 100% is reported only after the
                        // config record is written.
                        progressListener(totalWritten.toFloat() / totalLength * 0.99f, bytesPerSecond)
                        lastReportedWritten = totalWritten
                        lastReportTime = now
                    }
                }
            } finally {
                // Errors from close are swallowed so they cannot replace the part's result.
                try {
                    outputHandle.close()
                } catch (_: Throwable) {
                }
            }
        }

        if (cancelChecker()) return false

        // 수행 단계: 분할 정보 레코드를 기록합니다.
        val configRecord = fileEntry.toBytes()
        // The record is appended only after every part is written, so a cancelled or failed split
        // never records any part.
        val registered = ChunkCodec.runLocked {
            ChunkCodec.writeUlFile(resourceStore, configRecord, false)
        }
        if (!registered) return false

        // 수행 단계: 100% 진행률을 보고합니다.
        progressListener(1.0f, null)
        return true
    } catch (e: Throwable) {
        Log.e("Ps2Utils", "splitPs2IsoFiles error: ${e.message}", e)
        return false
    }
}
