/*
 * Shows a four-step tutorial as a ViewPager2 of image-and-text pages, with tab indicators, left
 * and right arrows and a done button. onCreate binds the views, puts a TutorialPagerAdapter over
 * steps, links the tabs to the pager through TabLayoutMediator, and registers a page-change
 * callback that gets this activity and the adapter. updateArrows is public and works on the bound
 * arrow views, so it may only run after onCreate has assigned them.
 */
package com.torbera.commons

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import unnamed.DialogHelper
import unnamed.TutorialNavListener
import unnamed.TutorialPageChangeCallback
import unnamed.TutorialPagerAdapter
import unnamed.TutorialStep
import unnamed.TypedDispatcher2

class OtgTutorialActivity : MyActivity() {

    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var doneButton: MixButton
    lateinit var arrowLeft: ImageView
    lateinit var arrowRight: ImageView

    /**
     * This property initializer runs when the activity object is constructed, so the four strings
     * are fetched before onCreate.
     */
    val steps = listOf(
        TutorialStep(R.drawable.otg_tut_1, DialogHelper.getString2(R.string.otg_tutorial_step_1_open_the_settings_app_on_your_phone)),
        TutorialStep(R.drawable.otg_tut_2, DialogHelper.getString2(R.string.otg_tutorial_step_2_scroll_down_and_tap_on_system_or_additional_settings)),
        TutorialStep(R.drawable.otg_tut_3, DialogHelper.getString2(R.string.otg_tutorial_step_3_find_otg_connection_or_otg_storage_option_to_enable_it)),
        TutorialStep(R.drawable.otg_tut_4, DialogHelper.getString2(R.string.otg_tutorial_step_4_turn_on_the_otg_option))
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otg_tutorial)

        viewPager = findViewById(R.id.view_pager_tutorial)
        tabLayout = findViewById(R.id.tab_layout_tutorial)
        doneButton = findViewById(R.id.button_done)
        arrowLeft = findViewById(R.id.image_arrow_left)
        arrowRight = findViewById(R.id.image_arrow_right)

        val adapter = TutorialPagerAdapter(steps)
        viewPager.adapter = adapter

        // The adapter has to be set before this line, because TabLayoutMediator.attach throws
        // IllegalStateException when the ViewPager2 has no adapter.
        TabLayoutMediator(tabLayout, viewPager, TypedDispatcher2(1)).attach()

        arrowLeft.setOnClickListener(TutorialNavListener(this, 0))
        arrowRight.setOnClickListener(TutorialNavListener(this, 1))
        doneButton.setOnClickListener(TutorialNavListener(this, 2))
        doneButton.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE

        viewPager.registerOnPageChangeCallback(TutorialPageChangeCallback(this, adapter))
        // This sets the arrows for the starting page once. On a fresh pager currentItem is 0, so
        // with four pages the left arrow is hidden and the right arrow is shown.
        updateArrows(viewPager.currentItem, adapter.pages.size)
    }

    /**
     * The arrows are shown only where there is a neighbour page. With count 4, position 0 hides
     * left and shows right, position 3 shows left and hides right, and positions 1 and 2 show
     * both. A count of 0 or 1 hides both arrows, and that check runs first.
     */
    fun updateArrows(position: Int, count: Int) {
        if (count <= 1) {
            arrowLeft.visibility = View.GONE
            arrowRight.visibility = View.GONE
            return
        }
        if (position == 0) {
            arrowLeft.visibility = View.GONE
            arrowRight.visibility = View.VISIBLE
        } else if (position == count - 1) {
            arrowLeft.visibility = View.VISIBLE
            arrowRight.visibility = View.GONE
        } else {
            arrowLeft.visibility = View.VISIBLE
            arrowRight.visibility = View.VISIBLE
        }
    }
}
