// Stand-in for the game SDK's sign-in state: the logged-in user's unique id and access token, empty
// while nobody is logged in. The host sets them; no sign-in service is behind it.
package com.bytedance.ttgame.main.internal

interface IGameSdkConfigService {
    val uniqueId: String?
    val accessToken: String?
}

class GameSdkConfigService(override var uniqueId: String? = "", override var accessToken: String? = "") :
        IGameSdkConfigService
