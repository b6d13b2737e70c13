/*
 * Shows the AlmeLia warning dialog only if the database reports the warning flag unset, a web view
 * is opening and checkBtKeyboard passes; exceptions are logged, not rethrown.
 */
package com.zenvifen.vsheetmusic

 suspend fun almeLiaWarnJob(fullscreenActivity: FullscreenActivity,
                                    openWebView: Boolean?){
    try {
        val db = getDatabase()
        val almeLiaWarn = db.checkAlmeLiaWarn()
        if (!almeLiaWarn) {
            // A null openWebView counts as false.
            if (openWebView == true) {
                if(checkBtKeyboard(fullscreenActivity)){
                    fprintln("AlmeLia warning!!!")
                    getWindowsize(fullscreenActivity)
                    createAlmeLiaWarningDialog(fullscreenActivity)
                }
            }
        }
    } catch (e: Exception) {
        fprintln("Failure in AlmeLiaWarnJob: " + e.message)
    }

}
