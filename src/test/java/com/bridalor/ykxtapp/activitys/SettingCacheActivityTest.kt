/*
 * Checks the cache settings screen: each click on its two switches writes a boolean into the
 * jswApp preferences and posts a NetEvent, and a new instance of the screen reads the stored
 * values back. The test itself is the EventBus subscriber; it registers in setUp, unregisters in
 * tearDown, and collects events in a list.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.event.NetEvent
import kotlinx.android.synthetic.main.activity_setting_cache.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import vellador.zhixing.com.vellador.utils.SPUtils

/** The cache settings the download screens rest on: kept in "jswApp", each change re-announced as a NetEvent. */
@RunWith(RobolectricTestRunner::class)
class SettingCacheActivityTest {

    /**
     * onNet runs on the posting thread under EventBus's default thread mode, so events are already
     * counted when performClick returns.
     */
    private val events = ArrayList<NetEvent>()

    @Subscribe
    fun onNet(event: NetEvent) {
        events.add(event)
    }

    @Before
    fun setUp() = EventBus.getDefault().register(this)

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun theSwitchesAreKeptAndShownAgainOnTheNextVisit() {
        val screen = Robolectric.buildActivity(SettingCacheActivity::class.java).setup().get()
        // Off at first, because Robolectric gives each test empty preferences.
        assertFalse(screen.messageSwitch.isChecked)
        screen.messageSwitch.performClick()
        screen.signalSwitch.performClick()
        // Two clicks leave the signal switch where it began, yet the three clicks give three
        // events.
        screen.signalSwitch.performClick()
        assertTrue(SPUtils.getBooleanPreference(screen, "jswApp", "cacheAuto", false))
        // Reading with a default of true means this false can only have come from storage.
        assertFalse(SPUtils.getBooleanPreference(screen, "jswApp", "cache4G", true))
        assertEquals(3, events.size)

        val again = Robolectric.buildActivity(SettingCacheActivity::class.java).setup().get()
        assertTrue(again.messageSwitch.isChecked)
        assertFalse(again.signalSwitch.isChecked)
    }
}
