/*
 * Global slot for the notification url that SplashScreen stores; it starts empty.
 */
package com.zenvifen.vsheetmusic

var notificationUrl : String = ""
