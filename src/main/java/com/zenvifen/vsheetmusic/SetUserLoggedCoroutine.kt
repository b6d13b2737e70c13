/*
 * Copies the login state from global flags into the user-info row, updating the row if one exists
 * and inserting it otherwise. When auto-sync is on and the caller passes userLoggedSafe, it then
 * starts a sync. Failures are caught and logged.
 */
package com.zenvifen.vsheetmusic

import com.zenvifen.vsheetmusic.database.UserInfo

suspend fun setUserLoggedCoroutine(email: String, userLoggedSafe: Boolean, activity: FullscreenActivity) {
    try {
        val userInfo: UserInfo = UserInfo()
        userInfo.email = email
        // The Boolean globals are stored as 0/1 ints. The login bit comes from isUserLogged, not
        // from the userLoggedSafe parameter, which only gates the sync below.
        if (isUserLogged) {
            userInfo.is_user_logged = 1
        } else {
            userInfo.is_user_logged = 0
        }
        if (isUserMember) {
            userInfo.is_user_member = 1
        } else {
            userInfo.is_user_member = 0
        }
        if (isUserActiveMember) {
            userInfo.is_user_active_member = 1
        } else {
            userInfo.is_user_active_member = 0
        }
        if (userExpirationDate != "") {
            userInfo.user_expiration_date = userExpirationDate
        } else {
            userInfo.user_expiration_date = ""
        }

        // An existing row is updated field by field instead of getting a second insert.
        if (database.getUserInfo() != null) {
            fprintln("Update here???")
            // Update the DB
            database.updateUserInfo(userInfo.email, userInfo.is_user_logged, userInfo.is_user_member, userInfo.is_user_active_member, userInfo.user_expiration_date)
        } else {
            database.insertUserInfo(userInfo)
        }
        // Only sync if auto-sync is enabled and the user is logged
        if ((autoSyncSwitchFlag) && userLoggedSafe) {
            fprintln("Initiate triggersync from setuserlogged!")
            // collectFoldersInfo is called with an empty folder id, and its list goes to
            // triggerSync with the application context.
            val folderId: String = ""
            val fList = collectFoldersInfo(folderId, database)
            triggerSync(activity.applicationContext, fList)
        }
    } catch (e: Exception) {
        fprintln( "Failure Store User Info Coroutine: " + e.message);
    }
}
