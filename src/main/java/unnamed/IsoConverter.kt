package unnamed

import android.os.StatFs
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import com.torbera.commons.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Класс для конвертации VCD-образа в ISO-образ
 *
 * @param sink Проверка отмены, передаваемая при копировании данных
 * @param converter Фрагмент интерфейса пользователя
 * @param vcdFile Исходный файл VCD
 * @param outputDir Целевая директория для сохранения ISO
 * @param app Контекст приложения для доступа к ContentResolver
 */
class IsoConverter(
    private val sink: CancelCheck,
    private val converter: ProgressDialogFragment, //компонент для UI и обратной связи
    private val vcdFile: DocumentFile?,
    private val outputDir: DocumentFile?,
    private val app: MyApplication
) : suspend (CoroutineScope) -> DocumentFile? {
    /** ConvertGame's VCD -> ISO form (its branch's withContext block; the last argument is the unused continuation). */
    constructor(sink: CancelCheck, converter: ProgressDialogFragment, vcdFile: DocumentFile?, outputDir: DocumentFile?,
                app: MyApplication, continuation: kotlin.coroutines.Continuation<*>?) : this(sink, converter, vcdFile, outputDir, app)

    override suspend fun invoke(scope: CoroutineScope): DocumentFile? = invoke()

    /**
     * Основной метод для конвертации VCD в ISO
     * @return Созданный ISO-файл
     */
    suspend operator fun invoke(): DocumentFile? {
        var isoFile: DocumentFile? = null
        // Stays 0 unless the copy block finishes, so the finally block deletes the partly written
        // ISO whenever any step throws.
        var lopoula: Int = 0

        try {
            // 1. Валидация входных параметров
            require(vcdFile != null && vcdFile.isFile && outputDir != null && outputDir.isDirectory) {
                "Invalid VCD file or output directory"
            }

            // 2. Запуск сессии
            yield()

            // 3. Расчет размеров файлов
            val vcdSize = vcdFile.length()
            // Only vcdSize - 0x100000 bytes are copied, so a file this small would give zero or a
            // negative copy length.
            if (vcdSize <= 0x100000) {
                error("Invalid VCD file: Size is too small to contain game data")
            }

            // 4. Вычисление параметров конвертации
            val frameCount = (vcdSize - 0x100000) * 2048 / 2352

            // 5. Проверка доступного места на диске
            val SPARE_SPACE = 15 * 1024 * 1024
            // Stays MAX_VALUE when free space cannot be read, so the space check then passes.
            var freeSpace = Long.MAX_VALUE
            try {
                app.contentResolver.openFileDescriptor(outputDir.uri, "r")
                    ?.use { StatFs("/proc/self/fd/${it.fd}").availableBytes }
                    ?.let { freeSpace = it }
            } catch (ignored: Throwable) {
            }

            // A file of 0x100000 + 2352 * 1000 bytes gives frameCount 2048000, so 15 MiB plus
            // 2048000 bytes must be free.
            if (freeSpace < SPARE_SPACE + frameCount) {
                throw ChdmanException(R.string.common_no_enough_space, "Not enough space", null)
            }

            // 6. Создание целевого файла
            val name =
                (ParserUtils.stripExtension(vcdFile.name ?: "game.VCD") + ".iso").also {
                    // Removes an existing output with the same name first, unless that file is the
                    // source itself.
                    outputDir.deleteIfNotSource(
                        path = it,
                        source = vcdFile
                    )
                }

            isoFile = outputDir.createFile(MIME_TYPE_UNKNOWN, name)
                ?: throw IllegalStateException("Failed to create ISO file")

            // 7. Запись данных в ISO-файл
            app.contentResolver.openOutputStream(isoFile.uri)?.use {
                // The progress dialog is only updated on the main thread, before the copy starts.
                withContext(Dispatchers.Main) {
                    converter.updateProgress(message = DialogHelper.getString2(R.string.common_please_wait))
                }
                convertBinToIso(
                    app,
                    vcdFile,
                    it,
                    vcdSize - 0x100000,
                    converter,
                    sink
                )
            }
            lopoula++

            // 8. Завершение работы
            return isoFile

        } finally {
            if (lopoula == 0) {
                isoFile?.delete()
            }
        }
    }
    // Константы

    companion object {
        private const val MIME_TYPE_UNKNOWN = "application/octet-stream"
    }
}
