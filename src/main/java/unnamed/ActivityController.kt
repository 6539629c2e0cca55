package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbera.commons.R
import com.torbera.usbtools.R as AppR
import kotlin.jvm.internal.Ref
import kotlin.text.Regex
import com.torbera.commons.MyMainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The PS2 screen (card_ps2_usb_utils): the games on the drive's one FAT32 or exFAT partition, as
 * Open PS2 Loader keeps them (UL games in ul.cfg and ul.* parts at the root, ISO images in /CD
 * and /DVD, VCD images in /POPS), and the buttons that import, rename, delete, export and
 * regenerate them. The buttons go through ClickDispatchListener to GamesCoroutine stages and
 * Ps2DialogLambda bodies.
 */
class ActivityController : BaseFragment() {
    /** The job state every screen shares: busy flag and progress dialog. */
    @JvmField
    val viewModel: ImportController = ImportController.instance ?: ImportController().also { ImportController.instance = it }

    /** The drive's partition, opened when the screen loads the drive. */
    @JvmField
    @Volatile
    var fileSystem: FileSystemAccess? = null

    @JvmField
    @Volatile
    var partitionTable: EntriesProvider? = null

    @JvmField
    val games = ArrayList<FileEntry2>()

    /** The row picked in the list; -1 for none. */
    @JvmField
    var selectedIndex = -1

    @JvmField
    val adapter = GameListAdapter()

    lateinit var mainView: View
    lateinit var progressView: View
    lateinit var rvGames: RecyclerView
    lateinit var gamesListGroup: View
    lateinit var popsMissingBanner: View
    lateinit var rgVcdGap: RadioGroup
    lateinit var tvFileSystem: TextView
    lateinit var tvPartitionTable: TextView
    lateinit var tvAvailableSpace: TextView
    @JvmField
    var tvGameCount: TextView? = null
    lateinit var btnFix: Button
    lateinit var btnImportGameFromISO: Button
    lateinit var btnImportGamesFromUL: Button
    lateinit var btnImportVcdGame: Button
    lateinit var btnRegenerateUlCfg: Button
    lateinit var btnDeleteGame: Button
    lateinit var btnRenameGame: Button
    lateinit var btnExportGame: Button
    lateinit var btnDefragmentGames: Button
    lateinit var btnDownloadArts: Button
    lateinit var btnClearGames: Button

    private val readingObserver = Observer<Boolean> { ready ->
        if (ready == true) {
            ClickDispatchListener(this, 0).onClick(mainView)
        } else {
            fileSystem = null
            games.clear()
            selectedIndex = -1
            adapter.notifyDataSetChanged()
            ClickDispatchListener(this, 1).onClick(mainView)
        }
    }

    /** The last show or dismiss of the job's dialog; each waits for the one before. */
    private var dialogStep: kotlinx.coroutines.Job? = null

    /** While a job runs its progress dialog is up (GamesCoroutine 4), and taken down after (any stage past 17). */
    private val loadingObserver = Observer<Boolean> { busy ->
        mainView.visibility = if (busy == true) View.INVISIBLE else View.VISIBLE
        val before = dialogStep
        dialogStep = viewLifecycleOwner.lifecycleScope.launch { before?.join(); GamesCoroutine(this@ActivityController, if (busy == true) 4 else 18).invoke(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(AppR.layout.fragment_ps2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainView = view.findViewById(AppR.id.mainView)
        progressView = view.findViewById(AppR.id.progressView)
        rvGames = view.findViewById(AppR.id.rv_games)
        gamesListGroup = view.findViewById(AppR.id.games_list_group)
        popsMissingBanner = view.findViewById(AppR.id.pops_missing_banner)
        rgVcdGap = view.findViewById(AppR.id.rg_vcd_gap)
        tvFileSystem = view.findViewById(AppR.id.tv_file_system)
        tvPartitionTable = view.findViewById(AppR.id.tv_partition_table)
        tvAvailableSpace = view.findViewById(AppR.id.tv_available_space)
        tvGameCount = view.findViewById(AppR.id.tv_game_count)
        btnFix = view.findViewById(AppR.id.btn_fix)
        btnImportGameFromISO = view.findViewById(AppR.id.btn_import_game_from_iso)
        btnImportGamesFromUL = view.findViewById(AppR.id.btn_import_games_from_ul)
        btnImportVcdGame = view.findViewById(AppR.id.btn_import_vcd_game)
        btnRegenerateUlCfg = view.findViewById(AppR.id.btn_regenerate_ul_cfg)
        btnDeleteGame = view.findViewById(AppR.id.btn_delete_game)
        btnRenameGame = view.findViewById(AppR.id.btn_rename_game)
        btnExportGame = view.findViewById(AppR.id.btn_export_games)
        btnDefragmentGames = view.findViewById(AppR.id.btn_defragment_games)
        btnDownloadArts = view.findViewById(AppR.id.btn_download_arts)
        btnClearGames = view.findViewById(AppR.id.btn_clear_games)

        rvGames.layoutManager = LinearLayoutManager(view.context)
        rvGames.adapter = adapter

        btnFix.setOnClickListener(ClickDispatchListener(this, 5))
        btnImportGameFromISO.setOnClickListener(ClickDispatchListener(this, 6))
        btnClearGames.setOnClickListener(ClickDispatchListener(this, 9))
        btnExportGame.setOnClickListener(ClickDispatchListener(this, 8))
        btnDeleteGame.setOnClickListener { launchDialog(14) }
        btnRenameGame.setOnClickListener { launchDialog(15) }
        btnRegenerateUlCfg.setOnClickListener { launchDialog(13) }
        btnImportGamesFromUL.setOnClickListener(ClickDispatchListener(this, 7))
        btnImportVcdGame.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { GamesCoroutine(this@ActivityController, 6).invoke(this) } }
        btnDefragmentGames.setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { defragment(this) } }
        btnDownloadArts.setOnClickListener(ClickDispatchListener(this, 4))
    }

    override fun onResume() {
        super.onResume()
        UsbDeviceManager.readingLiveData.removeObserver(readingObserver)
        UsbDeviceManager.readingLiveData.observe(viewLifecycleOwner, readingObserver)
        viewModel.loading.removeObserver(loadingObserver)
        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)
    }

    /** The screen may be left unless a job runs. */
    override suspend fun handleResult(): Boolean = viewModel.loading.value != true

    private fun launchDialog(body: Byte) {
        viewLifecycleOwner.lifecycleScope.launch { Ps2DialogLambda(this@ActivityController, null, body).invoke(this, null) }
    }

    /** The screen's job state as the export calls it: busy while a job runs, and its dialogs. */
    val state: JobState get() = JobState()

    /** The same job state as FragmentProgressTask (kind 1, the PS2 format's progress) reads it. */
    @JvmField val progressHost = JobState()

    inner class JobState {
        val busy: Boolean get() = viewModel.loading.value == true
        val fileSystem: FileSystemAccess? get() = this@ActivityController.fileSystem
        fun loadingDialog(): ProgressDialogFragment = jobDialog
        fun progressDialog(): ProgressDialogFragment = jobDialog
        fun getProgressDialog(): ProgressDialogFragment = jobDialog
    }

    /** The busy flag as the cover-art summary clears it. */
    val busy: androidx.lifecycle.MutableLiveData<Boolean> get() = viewModel.loading
    private val jobDialog = ProgressDialogFragment()
    fun loadingDialog(): ProgressDialogFragment = jobDialog
    fun progressDialog(): ProgressDialogFragment = jobDialog

    /** The selected game, or null. */
    fun selectedGame(): FileEntry2? = if (selectedIndex != -1 && selectedIndex < games.size) games[selectedIndex] else null

    fun getSelectedGames(): List<FileEntry2> = games

    /** Redraws the list and the counts. */
    fun refreshList() {
        adapter.notifyDataSetChanged()
        tvGameCount?.text = DialogHelper.getFormattedString(R.string.ps2_games_found_count, games.size)
    }

    /** GamesCoroutine 13: opens the drive's partition and lists its games. */
    suspend fun refreshGames() {
        withContext(Dispatchers.IO) { prepareDevice() }
        withContext(Dispatchers.IO) { loadGameList() }
    }

    /** GamesCoroutine 14: the buttons follow the drive and the selection (stage 16). */
    suspend fun updateButtons() {
        GamesCoroutine(this, 16).invoke(viewLifecycleOwner.lifecycleScope)
    }

    /** The drive's file system, its partition table and free space. */
    suspend fun updateState() {
        val fs = fileSystem
        if (fs == null) {
            tvFileSystem.text = ""
            tvPartitionTable.text = ""
            tvAvailableSpace.text = ""
            return
        }
        tvFileSystem.text = fs.getFileSystemType().name
        tvPartitionTable.text = if (partitionTable is GptPartitionTable) "GPT" else "MBR"
        val free = withContext(Dispatchers.IO) { fs.freeSpace() } ?: -1L
        tvAvailableSpace.text = if (free >= 0) DialogHelper.getString2(R.string.ps2_available_space) + ": " + DialogHelper.formatFileSize(free) else ""
        refreshList()
    }

    /**
     * Opens the file system of the drive's only partition (or of the whole drive when it has no
     * partition table).
     */
    suspend fun prepareDevice() {
        val device = UsbDeviceManager.getBlockDevice()
        if (device == null) {
            fileSystem = null
            return
        }
        val table = BlockDeviceProcessor.processDevice(device)
        val entries = table?.entries.orEmpty()
        val volume = if (entries.size == 1) ChildBlockDevice(device, entries[0].startSector, entries[0].sectorCount) else device
        partitionTable = table
        fileSystem = FileSystemAccess.openDevice(volume, AppUtils.requireApplication())
    }

    /**
     * GamesCoroutine 9 when the drive is not one FAT32 or exFAT partition under MBR: formats it
     * FAT32 on one MBR partition, then loads it.
     */
    suspend fun formatDevice(device: com.torbera.blockdevice.BlockDevice) {
        withContext(Dispatchers.Main) {
            viewModel.loading.value = true
            viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_formatting), DialogHelper.getString2(R.string.ps2_please_wait))
        }
        val outcome = try {
            withContext(Dispatchers.IO) {
                FormatEngine.format(AppUtils.requireApplication(), device, FileSystemType.FAT32, 0, "PS2", true, false, null)
            }
        } finally {
            withContext(Dispatchers.Main) { viewModel.loading.value = false }
        }
        if (outcome.getStatus() != ResultStatus.SUCCESS) withContext(Dispatchers.Main) { showError(Exception(outcome.getErrorMessage())) }
        refreshGames()
    }

    /**
     * GamesCoroutine 7: the games on the drive, the UL games of ul.cfg first, then the images of
     * /CD, /DVD and /POPS, each checked for missing or fragmented files.
     */
    suspend fun loadGameList() {
        val fs = fileSystem
        val found = if (fs == null) emptyList() else {
            withContext(Dispatchers.Main) {
                viewModel.loading.value = true
                viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_scanning_games), DialogHelper.getString2(R.string.ps2_please_wait))
            }
            try {
                DiscFileScanner().scan(fs, Ref.BooleanRef())
            } finally {
                withContext(Dispatchers.Main) { viewModel.loading.value = false }
            }
        }
        withContext(Dispatchers.Main) {
            games.clear()
            games.addAll(found)
            selectedIndex = -1
            updateState()
            updateButtons()
        }
        poll()
    }

    /** GamesCoroutine 10: picks the ISO image to import. */
    suspend fun launchIsoImport() {
        Ps2DialogLambda(this, null, 18).invoke(viewLifecycleOwner.lifecycleScope, null)
    }

    /** GamesCoroutine 11: picks the folder of UL games to import. */
    suspend fun launchUlImport() {
        Ps2DialogLambda(this, null, 20).invoke(viewLifecycleOwner.lifecycleScope, null)
    }

    /**
     * GamesCoroutine 6, "Import VCD game": with the POPS file on the drive (or kept in the app and
     * put there now) the VCD is picked (DocumentScanLambda 1); without it, the set-up dialog.
     */
    suspend fun launchImport() {
        if (viewModel.loading.value == true) return
        val fs = fileSystem ?: return GamesCoroutine(this, 1).invoke(viewLifecycleOwner.lifecycleScope)
        val pops = withContext(Dispatchers.IO, SuspendLambdaDispatch(fs, null, 0).asScopeBlock())
        if (pops is ScanResult2 && pops.type == BackingType.CACHE) installPops(File(PopsStorage.getPopsDir(), pops.name))
        poll()
        @Suppress("UNCHECKED_CAST")
        if (pops is ScanResult2) DialogHelper.INSTANCE.pickFile("r", DocumentScanLambda(this, null, 1) as Function2<Any?, Any?, Any?>)
        else Ps2DialogLambda(this, null, 22).invoke(viewLifecycleOwner.lifecycleScope, null)
    }

    /** Shows the POPS banner while the open drive has no POPS file in /POPS (UpdateBannerContinuation 2). */
    suspend fun poll() {
        val fs = fileSystem
        val installed = fs != null && withContext(Dispatchers.IO) { PopsStorage.findExistingPopsName(fs) } != null
        withContext(Dispatchers.Main) { UpdateBannerContinuation(this@ActivityController, 2, fs != null, installed).invokeSuspend(null) }
    }

    /** Puts the POPS file kept in the app into /POPS of the drive; true once it is there. */
    private suspend fun installPops(file: File): Boolean {
        val fs = fileSystem ?: return false
        return withContext(Dispatchers.IO) {
            runCatching { FileInputStream(file).use { input -> PopsStorage.installPopsFile(fs, file.name, file.length()) { input.read(it) } } }.getOrDefault(false)
        }
    }

    /**
     * DocumentScanLambda 2: the POPS file picked in the set-up dialog. Another file gets the
     * wrong-file alert (Ps2DialogLambda 12); this one is kept in the app (for the next drives) and put
     * into /POPS: "installed" (DeviceStatusCoroutine 23), or the note that the drive still lacks it.
     */
    suspend fun handleBlockDevice(device: UriBlockDevice) {
        val name = PopsStorage.popsFileNames.firstOrNull { it.equals(device.fileName.orEmpty().substringAfterLast('/'), true) }
        val kept = File(PopsStorage.getPopsDir(), name.orEmpty())
        val copied = name != null && withContext(Dispatchers.IO) {
            try {
                val temp = File(PopsStorage.getPopsDir().apply { mkdirs() }, "temp-$name")
                val buffer = ByteArray(65536)
                var offset = 0L
                FileOutputStream(temp).use { out ->
                    while (offset < device.fileLength) {
                        val read = device.readAt(offset, buffer, minOf(65536L, device.fileLength - offset).toInt())
                        if (read <= 0) break
                        out.write(buffer, 0, read)
                        offset += read
                    }
                }
                if (offset == device.fileLength) kept.delete()
                if (offset == device.fileLength && temp.renameTo(kept)) true else { temp.delete(); false }
            } catch (e: Exception) {
                false
            }
        }
        runCatching { device.close() }
        val installed = copied && installPops(kept)
        withContext(Dispatchers.Main) {
            when {
                name == null -> Ps2DialogLambda(this@ActivityController, null, 12).invoke(this, null)
                !copied -> showError(R.string.ps2_import_vcd_install_failed)
                installed -> DeviceStatusCoroutine(23).invoke(this, null)
                else -> BackgroundTaskCoroutine().run(-1, false)
            }
        }
        poll()
    }

    /** The set-up dialog's "select file": the picker of ClickDispatchListener's last kind. */
    fun selectPopsAction(): Function1<Any?, Any?> = action { ClickDispatchListener(this, 11).onClick(mainView) }

    /** The wrong-file alert's OK: the set-up dialog again. */
    fun popsSetupAction(): Function1<Any?, Any?> = action { coroutineScope { Ps2DialogLambda(this@ActivityController, null, 22).invoke(this, null) } }

    /** Writes [data] as the file [path] (a launcher ELF, or the index put back); true when all of it is written. */
    suspend fun writeLauncher(fs: FileSystemAccess, path: String, data: ByteArray): Boolean {
        if (fs.exists(path)) fs.deleteEntry(path)
        if (fs.createFile(path, data.size.toLong()).getStatus() != ResultStatus.SUCCESS) return false
        val file = fs.openFile(path).payload as FileHandle? ?: return false
        return try {
            file.setFileLength(data.size.toLong())
            data.isEmpty() || file.pwrite(0L, data) == data.size
        } finally {
            file.close()
        }
    }

    /** The drive's list of apps that Open PS2 Loader shows (conf_apps.cfg, "Title=mass:/path.ELF" lines), or null when there is none. */
    suspend fun readIndex(fs: FileSystemAccess): ByteArray? {
        if (!fs.exists(CONFIG_PATHS[0])) return null
        val file = fs.openFile(CONFIG_PATHS[0]).payload as FileHandle? ?: return null
        return try {
            ByteArray(file.fileSize.toInt()).also { file.pread(0L, it) }
        } finally {
            file.close()
        }
    }

    /** Adds "[name]=[path]" to the index, in place of an entry of the same title. */
    suspend fun addIndexEntry(fs: FileSystemAccess, name: String, path: String): Boolean {
        val entries = readIndex(fs)?.toString(Charsets.UTF_8)?.lines().orEmpty().filter { it.isNotBlank() && it.substringBefore('=').trim() != name }
        return writeLauncher(fs, CONFIG_PATHS[0], (entries + "$name=$path").joinToString("\n", postfix = "\n").toByteArray())
    }

    /** The VCD import's end: the success dialog, after the note that POPS is still missing on the drive if it is. */
    suspend fun showSummary(summary: PopsSummary) {
        BackgroundTaskCoroutine().run(-1, summary.popsName != null)
    }

    /** GamesCoroutine 8: downloads the games' cover art from the art server onto the drive. */
    suspend fun loadArtwork() = withContext(Dispatchers.Main) {
        try {
            GameCacheLoader(this@ActivityController).invoke(this)
        } catch (e: Exception) {
            showError(e)
        } finally {
            viewModel.loading.value = false
        }
    }

    /** GamesCoroutine 12: clears the selection. */
    suspend fun loadSelectionState() {
        withContext(Dispatchers.Main) { GamesCoroutine(this@ActivityController, 3).invoke(this) }
    }

    /** Shows a failed job's error: its own message under the generic one. */
    fun showError(e: Throwable) {
        val message = (e as? LocalizedException)?.let { DialogHelper.getString2(it.resId) }
            ?: (DialogHelper.getString2(R.string.ps2_an_error_happened) + "\n" + (e.message ?: ""))
        DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_error), message, DialogHelper.getString2(R.string.ps2_ok))
    }

    /** Shows the progress of a copy, with the cancel button setting [cancelled]. */
    fun showProgress(title: String, name: String?, fraction: Float, speed: Long?, cancelled: Ref.BooleanRef) {
        viewModel.copyState.updateProgress(title, name, fraction * 100f, 100f, null, null, speed, null, { cancelled.element = true })
    }

    /**
     * PickResultLambda 1: imports the picked ISO image. On FAT32 an image larger than
     * [splitThreshold] is split into ul.* parts of [partSize] and listed in ul.cfg; any other is
     * copied to /DVD (or /CD up to 700 MiB) as "ID.Name.iso".
     */
    suspend fun importIso(device: UriBlockDevice, scope: CoroutineScope) {
        val fs = fileSystem ?: throw LocalizedException(R.string.ps2_no_device_connected, "No device connected")
        val gameId = withContext(Dispatchers.IO) { ChunkCodec.readPublisherId(RandomAccessInStream(device)) }
            ?: throw Exception("No game id found in " + (device.fileName ?: "the image") + ": SYSTEM.CNF is missing or names no boot file")
        val fileName = (device.fileName ?: "$gameId.iso").substringAfterLast('/')
        var title = fileName.substringBeforeLast('.')
        GAME_ID_REGEX.find(title)?.takeIf { it.range.first == 0 }?.let { title = title.substring(it.value.length).trimStart('-', '_', ' ', '.') }
        title = DialogHelper.sanitizeFileName(title).take(31).ifBlank { gameId }
        val size = device.fileLength
        val free = fs.freeSpace() ?: Long.MAX_VALUE
        // Keeps 10 MiB of the drive free.
        if (free - 10485760L < size) {
            withContext(Dispatchers.Main) { Ps2DialogLambda(this@ActivityController, null, 10).invoke(scope, null) }
            return
        }
        val cancelled = Ref.BooleanRef()
        val isCancelled = { cancelled.element || !scope.isActive }
        val progress: (Float, Long?) -> Unit = { fraction, speed ->
            showProgress(DialogHelper.getString2(R.string.ps2_importing), title, fraction, speed, cancelled)
        }
        withContext(Dispatchers.Main) { viewModel.loading.value = true }
        val ok = try {
            withContext(Dispatchers.IO) {
                if (fs.getFileSystemType() == FileSystemType.FAT32 && size > splitThreshold) {
                    val parts = ((size + partSize - 1) / partSize).toInt()
                    val entry = FileEntry2(title, gameId, parts, size > 734003200L)
                    splitPs2IsoFiles(isCancelled, progress, device, entry, partSize, fs)
                } else {
                    val path = (if (size > 734003200L) "/DVD" else "/CD") + "/$gameId.$title.iso"
                    // A copy stopped part way is deleted, so that no partial game is listed.
                    Ps2IsoCopier(isCancelled, progress, device, fs, path).copy().also { if (!it) runCatching { fs.deleteEntry(path) } }
                }
            }
        } finally {
            runCatching { device.close() }
            withContext(Dispatchers.Main) { viewModel.loading.value = false }
        }
        if (!ok && !cancelled.element) throw Exception("Failed to import $fileName")
        withContext(Dispatchers.IO) { loadGameList() }
        if (ok) withContext(Dispatchers.Main) { DialogHelper.showSuccessDialog() }
    }

    /** PickResultLambda 0: imports the UL games (ul.cfg and its ul.* parts, or the parts alone) of the picked folder. */
    suspend fun importUlGames(folder: DocumentFile, scope: CoroutineScope) {
        val fs = fileSystem ?: throw LocalizedException(R.string.ps2_no_device_connected, "No device connected")
        val cancelled = Ref.BooleanRef()
        withContext(Dispatchers.Main) { viewModel.loading.value = true }
        val ok = try {
            withContext(Dispatchers.IO) {
                importPs2UlGames(folder, MyMainActivity.instance!!, null, DeviceReadyCheck(scope, cancelled), DriveFileSystem(fs)) { fraction, speed, name ->
                    showProgress(DialogHelper.getString2(R.string.ps2_importing), name, fraction, speed, cancelled)
                }.invoke(this)
            }
        } finally {
            withContext(Dispatchers.Main) { viewModel.loading.value = false }
        }
        withContext(Dispatchers.IO) { loadGameList() }
        if (!ok && !cancelled.element) throw Exception("Failed to import the UL games of " + folder.name)
        if (ok) withContext(Dispatchers.Main) { DialogHelper.showSuccessDialog() }
    }

    /**
     * GameEntryLambda (rename): a UL game gets its ul.cfg record and parts renamed; an image keeps
     * the game id that starts its file name and takes the new name after it.
     */
    suspend fun renameGame(game: FileEntry2, newName: String, scope: CoroutineScope) {
        val fs = fileSystem
        try {
            withContext(Dispatchers.Main) { viewModel.loading.value = true }
            if (fs == null || UsbDeviceManager.activeDeviceRef.get()?.device == null) {
                throw LocalizedException(R.string.ps2_no_device_connected, "No device connected")
            } else if (game.imageFormat == ImageFormat.UL) {
                ChunkCodec.nameExists = false
                val renamed = withContext(Dispatchers.IO) { ChunkCodec.runLocked { GameImportCoroutine(fs, scope, game, newName).run() } }
                if (!renamed) {
                    val lastError = ChunkCodec.lastError
                    val message = "Failed to rename game " + game.name + " to " + newName +
                        (if (lastError != null && !lastError.isBlank()) ": " + lastError else " in UL file")
                    throw if (ChunkCodec.nameExists) LocalizedException(R.string.common_games_already_exist, message) else Exception(message)
                }
            } else {
                val oldPath = game.filePath ?: throw Exception("Game file path is null")
                // For "/DVD/Old Name.iso" this gives directory "/DVD", extension "iso" and
                // fileName "Old Name.iso".
                val directory = oldPath.substringBeforeLast("/", oldPath)
                val extension = oldPath.substringAfterLast(".", "")
                val fileName = oldPath.substringAfterLast("/", oldPath)
                val gameId = GAME_ID_REGEX.find(fileName)
                val cleanName = DialogHelper.sanitizeFileName(newName)
                if (cleanName.isEmpty()) throw Exception("Invalid clean name")
                // The id is kept only when it starts the file name, with the separator after it.
                val newFileName = if (gameId != null && fileName.indexOf(gameId.value) == 0) {
                    val rest = fileName.substring(gameId.value.length)
                    val separator = Regex("^[-_ .]+").find(rest)?.value ?: "."
                    gameId.value + separator + cleanName + "." + extension
                } else {
                    "$cleanName.$extension"
                }
                val newPath = "$directory/$newFileName"
                if (oldPath != newPath) {
                    val result = withContext(Dispatchers.IO) { fs.rename(oldPath, newPath) }
                    if (result.getStatus() != ResultStatus.SUCCESS) {
                        throw Exception("Failed to rename file: " + (result.getErrorMessage() ?: "unknown error"))
                    }
                }
            }
        } catch (e: Throwable) {
            CrashReporter.report(e)
            withContext(Dispatchers.Main) { showError(e) }
        } finally {
            withContext(Dispatchers.Main) { viewModel.loading.value = false }
        }
        withContext(Dispatchers.IO) { loadGameList() }
    }

    /** btn_defragment_games: defragments the fragmented game files of a FAT32 drive. */
    suspend fun defragment(scope: CoroutineScope) {
        val fs = fileSystem ?: return
        val fragmented = games.filter { it.type == EntryType.FRAGMENTED }
        if (fs.getFileSystemType() != FileSystemType.FAT32 || fragmented.isEmpty()) {
            DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_defragmentation_completed), DialogHelper.getString2(R.string.ps2_no_fragmented_files_found), DialogHelper.getString2(R.string.ps2_ok))
            return
        }
        viewModel.loading.value = true
        val failed = try {
            withContext(Dispatchers.IO) {
                val paths = fragmented.flatMap { it.fileNames() }.map { "/$it" }.toSet()
                paths.withIndex().count { (i, path) ->
                    withContext(Dispatchers.Main) { TaskSuspendLambda(this@ActivityController, path, i, paths, null).invoke(scope, null) }
                    !com.torbera.filesystems.fs.fat.Fat.defragment(path) { }
                }
            }
        } finally {
            viewModel.loading.value = false
        }
        withContext(Dispatchers.IO) { loadGameList() }
        if (failed > 0) Ps2DialogLambda(this, null, 1).invoke(scope, null)
    }

    /** The drive and its UL games for the cover-art run (GameCacheLoader); images are read from /CD, /DVD, /POPS. */
    val session: ArtSession
        get() = ArtSession(fileSystem, games.filter { it.imageFormat == ImageFormat.UL }.map { CachedGame(it.code, it.name) })

    fun isStopped(scope: CoroutineScope, flag: Boolean): Boolean = isCancelled(scope, flag)

    fun shouldSkipSummary(scope: CoroutineScope, flag: Boolean): Boolean = isCancelled(scope, flag)

    /** The run has no pause of its own: it goes on unless stopped. */
    suspend fun waitWhilePaused(scope: CoroutineScope, stopped: Ref.BooleanRef) {}

    fun showCacheProgress(stopped: Ref.BooleanRef) {
        viewModel.loading.value = true
        viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_downloading_arts), DialogHelper.getString2(R.string.ps2_please_wait), null, null, null, null, null, null, { stopped.element = true })
    }

    fun showReadingCache() = showScanningFolder("ul.cfg")

    fun showScanningFolder(root: String) {
        viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_scanning_games), root)
    }

    fun showScanningFile(file: RemoteFile, index: Int, count: Int) {
        viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_scanning_games), file.fileName, (index + 1).toFloat(), count.toFloat())
    }

    fun showNoGamesFound() {
        viewModel.loading.value = false
        DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_downloading_arts), DialogHelper.getString2(R.string.ps2_no_games_found), DialogHelper.getString2(R.string.ps2_ok))
    }

    fun showArtProgress(total: Int, totalSteps: Float, stopped: Ref.BooleanRef) {
        viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_downloading_arts), null, 0f, totalSteps, null, null, null, null, { stopped.element = true })
    }

    fun updateArtProgress(label: String, game: ProgressInfo, artType: String, progress: FloatHolder, totalSteps: Float, stopped: Ref.BooleanRef) {
        LogProgress(this, label, game, artType, progress, totalSteps, stopped).run()
    }

    @Suppress("UNCHECKED_CAST")
    fun onArtDownloadEvent(status: EventData, label: String, game: ProgressInfo, artType: String, downloaded: Ref.BooleanRef, finished: Ref.BooleanRef, lastError: Ref.ObjectRef<Any?>, failed: Counter, stopped: Ref.BooleanRef) {
        StatusLogAction(this, label, game, artType, downloaded, finished, lastError as Ref.ObjectRef<String?>, failed, stopped).invoke(status)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun showArtResult(stopped: Ref.BooleanRef, total: Int, complete: Counter, updated: Counter, downloaded: Counter, failed: Counter, lastError: Ref.ObjectRef<Any?>) {
        reportArtsSummary(viewLifecycleOwner.lifecycleScope, stopped, total, complete, updated, downloaded, failed, lastError as Ref.ObjectRef<CharSequence?>)
    }

    /** What the remove confirmation's Yes runs for [entry]. */
    fun removeAction(entry: FileEntry2): Function1<Any?, Any?> = action { coroutineScope { RemoveGameCoroutine(this@ActivityController, entry).invoke(this) } }

    /** What the regenerate confirmation's OK runs. */
    fun regenerateAction(): Function1<Any?, Any?> = action { coroutineScope { regenerateUlCfg(this) } }

    /** Rebuilds ul.cfg from the ul.* parts at the drive's root, then reloads the list and tells how many games it holds. */
    suspend fun regenerateUlCfg(scope: CoroutineScope) {
        val fs = fileSystem ?: return GamesCoroutine(this, 1).invoke(scope)
        withContext(Dispatchers.Main) {
            viewModel.loading.value = true
            viewModel.copyState.updateProgress(DialogHelper.getString2(R.string.ps2_regenerating_ul_cfg), DialogHelper.getString2(R.string.ps2_please_wait))
        }
        val count = try {
            withContext(Dispatchers.IO) { PS2Utils.regenerateUlCfg(DeviceReadyCheck(scope, Ref.BooleanRef()), fs, null, scope) }
        } finally {
            withContext(Dispatchers.Main) { viewModel.loading.value = false }
        }
        withContext(Dispatchers.IO) { loadGameList() }
        withContext(Dispatchers.Main) {
            when {
                count > 0 -> DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_success), DialogHelper.getFormattedString(R.string.ps2_ul_cfg_regenerated_successfully, count), DialogHelper.getString2(R.string.ps2_ok))
                count == 0 -> Ps2DialogLambda(this@ActivityController, null, 6).invoke(scope, null)
                count == -1 -> showError(Exception("Failed to regenerate ul.cfg"))
            }
        }
    }

    /** When the quick defragmentation failed: the full defragmenter screen. */
    fun fullDefragmentAction(): Function1<Any?, Any?> = action {
        (MyMainActivity.instance as? com.torbera.usbtools.MainActivity)?.showFragment(DefragmenterFragment())
    }

    /** A dialog button's action as DialogHelper takes it (a suspend function of no argument). */
    @Suppress("UNCHECKED_CAST")
    private fun action(block: suspend () -> Unit): Function1<Any?, Any?> = block as Function1<Any?, Any?>

    /** One row per game: title, id and state, size. A tap selects it. */
    inner class GameListAdapter : RecyclerView.Adapter<GameListAdapter.Row>() {
        var selectedPosition: Int
            get() = selectedIndex
            set(value) {
                selectedIndex = value
            }

        inner class Row(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(AppR.id.tv_file_name)
            val id: TextView = view.findViewById(AppR.id.tv_date_modified)
            val size: TextView = view.findViewById(AppR.id.tv_file_size)
        }

        fun updateItems(items: List<FileEntry2>) {
            if (items !== games) {
                games.clear()
                games.addAll(items)
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(LayoutInflater.from(parent.context).inflate(AppR.layout.item_ps2_game, parent, false))

        override fun getItemCount(): Int = games.size

        override fun onBindViewHolder(holder: Row, position: Int) {
            val game = games[position]
            holder.title.text = game.name
            holder.id.text = game.code + " · " + game.imageFormat.name + if (game.type != EntryType.VALID) " · " + game.type.name else ""
            holder.size.text = DialogHelper.formatFileSize(game.size)
            holder.itemView.isActivated = position == selectedIndex
            holder.itemView.setOnClickListener {
                val old = selectedIndex
                selectedIndex = holder.bindingAdapterPosition
                notifyItemChanged(old)
                notifyItemChanged(selectedIndex)
                ClickDispatchListener(this@ActivityController, 1).onClick(it)
            }
        }
    }

    companion object {
        /** A game id at the start of a name: "SLUS_212.45", "SCES-50000", "SLPM_123.45". */
        @JvmField
        val GAME_ID_REGEX = Regex("[A-Z]{4}[_-][0-9]{3}\\.?[0-9]{2}")

        /** The files of a game that may name its ELF, rewritten when a VCD game is renamed. */
        @JvmField
        val CONFIG_PATHS = listOf("/conf_apps.cfg", "/CFG/conf_apps.cfg", "/conf_elm.cfg", "/CFG/conf_elm.cfg")

        /** Largest image the import copies whole onto FAT32 (its file size limit). */
        @JvmField
        var splitThreshold = 4294967295L

        /** Size of the ul.* parts a split image is cut into (1 GiB, as Open PS2 Loader writes). */
        @JvmField
        var partSize = 1073741824L

        /** The id as art names use it: "SLUS-21245" or "SLUS_212.45" give "SLUS_212.45". */
        @JvmStatic
        fun toGameId(id: String): String {
            val bare = id.uppercase().replace("-", "").replace("_", "").replace(".", "")
            return if (bare.length == 9) bare.substring(0, 4) + "_" + bare.substring(4, 7) + "." + bare.substring(7) else id
        }

        /** A failed step's message (a string of the screen, formatted with [args]) in an error alert. */
        @JvmStatic
        fun showError(resId: Int, vararg args: Any?) =
            DialogHelper.showAlert(DialogHelper.getString2(R.string.ps2_error), DialogHelper.getFormattedString(resId, *args), DialogHelper.getString2(R.string.ps2_ok))

        /** A job stops when its flag is set or its scope was cancelled. */
        @JvmStatic
        fun isCancelled(scope: CoroutineScope, flag: Boolean): Boolean = flag || !scope.isActive
    }
}
