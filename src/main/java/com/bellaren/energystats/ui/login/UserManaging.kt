/*
 * UserManager is the single implementation and adds no members.
 */
package com.bellaren.energystats.ui.login

/**
 * The user, handed to the screens that talk to the cloud; none of them asks anything of it yet.
 */
interface UserManaging

class UserManager : UserManaging
