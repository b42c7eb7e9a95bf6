/*
 * Checks how the application's onCreate rebuilds the session from the jswApp preferences. A stored
 * user JSON, access token and cc token become user_2, token and ccToken. After those entries are
 * blanked, a second onCreate leaves no user and an empty token.
 */
package com.bridalor.ykxtapp

import com.bridalor.ykxtapp.entity.RespUserBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vellador.zhixing.com.vellador.utils.SPUtils

/** What a start finds of the last login: LoadingActivity routes on it. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun aStartRestoresTheStoredLoginAndNothingAfterALogout() {
        val app = App.getInstance()
        assertNull(app.user_2)
        val user = RespUserBean.DataBean().apply { id = "1001"; tag = "12" }
        SPUtils.setStringPreferences(app, "jswApp", "user", Gson().toJson(user))
        SPUtils.setStringPreferences(app, "jswApp", "token", "access-1")
        SPUtils.setStringPreferences(app, "jswApp", "ccToken", "cc-1")
        app.onCreate()
        assertEquals("12", app.user_2!!.tag)
        assertEquals("access-1", app.token)
        assertEquals("cc-1", app.ccToken)

        SPUtils.setStringPreferences(app, "jswApp", "user", "")
        SPUtils.setStringPreferences(app, "jswApp", "token", "")
        // The in-memory user is cleared by hand as well, so the second onCreate starts with no
        // session in memory.
        app.user = null
        app.onCreate()
        assertNull(app.user_2)
        assertEquals("", app.token)
    }
}
