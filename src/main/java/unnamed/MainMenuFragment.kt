/*
 * Shows the main menu as a set of cards, each opening a tool screen when tapped. onViewCreated
 * finds every card in the inflated layout and registers this fragment as its click listener.
 * onClick then lets through at most one tap per second, checks that the menu is still the top
 * fragment and hands a screen, made from its class name, to the main activity. Lifecycle callbacks
 * wrap their super calls so that errors are logged and reported instead of crashing. Showing the
 * menu again asks the activity to reattach its menu scroll listener.
 */
package unnamed

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torbera.commons.MixCardView
import com.torbera.commons.MyMainActivity
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R

/**
 * The fragment is its own click listener, so one onClick serves every card and picks the screen by
 * the clicked view's id.
 */
class MainMenuFragment : BaseFragment(), View.OnClickListener {
    /**
     * Elapsed-realtime time in ms of the last tap that got past the one-second check; only onClick
     * reads and writes it.
     */
    @Volatile
    var lastClickTime = 0L


    /**
     * The card fields are set only in onViewCreated and are all non-null once that method returns
     * without throwing.
     */
    @Volatile
    var formatCard: MixCardView? = null

    @Volatile
    var partitionManagerCard: MixCardView? = null

    @Volatile
    var deviceInfoCard: MixCardView? = null

    @Volatile
    var benchmarkCard: MixCardView? = null

    @Volatile
    var badBlocksCard: MixCardView? = null

    @Volatile
    var ps2UsbUtilsCard: MixCardView? = null

    @Volatile
    var ps3UsbUtilsCard: MixCardView? = null

    @Volatile
    var wipeCard: MixCardView? = null

    @Volatile
    var backupCard: MixCardView? = null

    @Volatile
    var fat32DefragmenterCard: MixCardView? = null

    @Volatile
    var gameConverterCard: MixCardView? = null

    override fun onClick(view: View?) {
        try {
            // Ignore clicks that come within a second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                // The time is stored before any screen is opened. A tap that matches no card, or
                // whose screen fails to open, still starts a new one-second window.
                lastClickTime = SystemClock.elapsedRealtime()
                // The last fragment in the activity's manager counts as the one on top. If another
                // screen sits over the menu, the tap only updates the time.
                val currentFragment = getActivityFragmentManager()?.fragments?.lastOrNull()
                if (currentFragment is MainMenuFragment) {
                    // A null view or an unknown id matches no branch, so that tap does nothing
                    // more.
                    when (view?.id) {
                        R.id.card_format -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("FormatFragment"))
                            }
                        }
                        R.id.card_partition_manager -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("PartitionManagerFragment"))
                            }
                        }
                        R.id.card_device_info -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("UsbDeviceInfoFragment"))
                            }
                        }
                        R.id.card_benchmark -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("BenchmarkFragment"))
                            }
                        }
                        R.id.card_bad_blocks -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("BadBlocksFragment"))
                            }
                        }
                        // The PS2 card opens the screen named ActivityController.
                        R.id.card_ps2_usb_utils -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("ActivityController"))
                            }
                        }
                        R.id.card_ps3_usb_utils -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("Ps3ToolsFragment"))
                            }
                        }
                        R.id.card_wipe -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("WipeFragment"))
                            }
                        }
                        R.id.card_backup -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("BackupFragment"))
                            }
                        }
                        R.id.card_fat32_defragmenter -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("DefragmenterFragment"))
                            }
                        }
                        R.id.card_game_converter -> {
                            if (getActivityFragmentManager()?.fragments?.lastOrNull() is MainMenuFragment) {
                                (MyMainActivity.instance as MainActivity).showFragment(screen("GameConverterFragment"))
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure here is logged and reported, and the menu stays as it is. This covers a
            // MyMainActivity.instance that is not a MainActivity, a missing fragment manager chain
            // and a screen class that cannot be made.
            Log.e(MainMenuFragment::class.java.name, "Error opening screen from menu card", e)
            CrashReporter.report(e)
        }
    }


    /**
     * A card's screen, made by name through the fragment manager's factory, so that the menu is
     * built while a screen is still out of the build; pressing that card then opens nothing.
     */
    private fun screen(name: String) =
        parentFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, "unnamed.$name") as BaseFragment

    /**
     * The view is inflated without attaching it to container, because the fragment manager adds
     * the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_main, container, false)

    /**
     * This runs when the fragment is shown or hidden. A failure in super is reported, and the
     * method still goes on to the visible case below.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        try {
            super.onHiddenChanged(hidden)
        } catch (e: Throwable) {
            Log.e(MainMenuFragment::class.java.name, "Error in onHiddenChanged", e)
            CrashReporter.report(e)
        }
        // Each time the menu becomes visible again, the activity's menu scroll listener is
        // reattached.
        if (!hidden) {
            try {
                // as? gives null when the instance is not a MainActivity, and the safe call below
                // then skips the reattach.
                val activity = MyMainActivity.instance as? MainActivity
                try {
                    activity?.attachMenuScrollListener()
                } catch (t: Throwable) {
                    CrashReporter.report(t)
                }
            } catch (t: Throwable) {
                CrashReporter.report(t)
            }
        }
    }

    /**
     * A failure while saving state is logged and reported instead of being thrown. The bundle
     * keeps whatever super had written before the failure.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
        } catch (e: Throwable) {
            Log.e(MainMenuFragment::class.java.name, "Error saving instance state", e)
            CrashReporter.report(e)
        }
    }

    /**
     * Cards are looked up and registered in layout order. A card missing from the layout throws
     * UninitializedPropertyAccessException with its short name; this method does not catch it, and
     * the cards before it stay registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        formatCard = view.findViewById(R.id.card_format)
        (formatCard ?: throw UninitializedPropertyAccessException("format")).setOnClickListener(this)

        partitionManagerCard = view.findViewById(R.id.card_partition_manager)
        (partitionManagerCard ?: throw UninitializedPropertyAccessException("partitionManager")).setOnClickListener(this)

        deviceInfoCard = view.findViewById(R.id.card_device_info)
        (deviceInfoCard ?: throw UninitializedPropertyAccessException("deviceInfo")).setOnClickListener(this)

        benchmarkCard = view.findViewById(R.id.card_benchmark)
        (benchmarkCard ?: throw UninitializedPropertyAccessException("benchmark")).setOnClickListener(this)

        badBlocksCard = view.findViewById(R.id.card_bad_blocks)
        (badBlocksCard ?: throw UninitializedPropertyAccessException("badBlocks")).setOnClickListener(this)

        ps2UsbUtilsCard = view.findViewById(R.id.card_ps2_usb_utils)
        (ps2UsbUtilsCard ?: throw UninitializedPropertyAccessException("ps2UsbUtils")).setOnClickListener(this)

        ps3UsbUtilsCard = view.findViewById(R.id.card_ps3_usb_utils)
        (ps3UsbUtilsCard ?: throw UninitializedPropertyAccessException("ps3UsbUtils")).setOnClickListener(this)

        wipeCard = view.findViewById(R.id.card_wipe)
        (wipeCard ?: throw UninitializedPropertyAccessException("wipe")).setOnClickListener(this)

        backupCard = view.findViewById(R.id.card_backup)
        (backupCard ?: throw UninitializedPropertyAccessException("backup")).setOnClickListener(this)

        fat32DefragmenterCard = view.findViewById(R.id.card_fat32_defragmenter)
        (fat32DefragmenterCard ?: throw UninitializedPropertyAccessException("fat32Defragmenter")).setOnClickListener(this)

        gameConverterCard = view.findViewById(R.id.card_game_converter)
        (gameConverterCard ?: throw UninitializedPropertyAccessException("gameConverter")).setOnClickListener(this)
    }

    /**
     * A failure while restoring view state is logged and reported, so the menu still appears,
     * though perhaps without its saved view state.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        try {
            super.onViewStateRestored(savedInstanceState)
        } catch (e: Throwable) {
            Log.e(MainMenuFragment::class.java.name, "Error restoring instance state", e)
            CrashReporter.report(e)
        }
    }

    /**
     * Returns true every time and does no other work.
     */
    override suspend fun handleResult(): Boolean = true
}
