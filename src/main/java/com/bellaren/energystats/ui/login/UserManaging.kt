package com.bellaren.energystats.ui.login

/**
 * The signed-in user, handed to the screens that talk to the cloud. Sign-in itself is not part
 * of this app, so nothing is asked of it yet.
 */
interface UserManaging

class UserManager : UserManaging
