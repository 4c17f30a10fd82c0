package com.bytedance.ttgame.module.location.impl

import android.app.Activity
import com.bytedance.ttgame.module.location.api.ILocationService
import lbs.LbsServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric

/** The jobs' tests start from here: the host started with the LBS stand-in, and a game's activity. */
abstract class StartedHost {
    /**
     * JUnit makes one instance per test method, so each test gets its own server.
     */
    protected val server = LbsServer()
    protected lateinit var service: ILocationService
    protected lateinit var activity: Activity

    @Before
    fun startTheHost() {
        // Null settings leave BDLocationConfig as it was.
        service = startHost(server, null)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stopTheServer() = server.close()
}
