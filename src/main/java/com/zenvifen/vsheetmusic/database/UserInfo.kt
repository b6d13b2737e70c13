package com.zenvifen.vsheetmusic.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "user_info", indices = [Index(value = ["email"])])
data class UserInfo(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    // user info
    @ColumnInfo(name = "email")
    var email: String = "",

    @ColumnInfo(name = "is_user_logged")
    var is_user_logged: Int = 0, // 1: logged in, 0: not logged in

    @ColumnInfo(name = "is_user_member")
    var is_user_member: Int = 0, // 1: member, 0: not member

    @ColumnInfo(name = "is_user_active_member")
    var is_user_active_member: Int = 0, // 1: paying, 0: not paying

    @ColumnInfo(name = "user_expiration_date")
    var user_expiration_date: String = "", // in readable format

    @ColumnInfo(name = "timestamp")
    var timestamp: Int = 0, // in unix time format

    @ColumnInfo(name = "isMainAutoSyncOn")
    var isMainAutoSyncOn: Int = 0, // 1: Main Auto sync is on, 0: Main Auto sync is off

    @ColumnInfo(name = "isAutoSyncOn")
    var isAutoSyncOn: Int = 0, // 1: Auto sync is on, 0: Auto sync is off

    // app settings
    @ColumnInfo(name = "isPageTurnLightingEffectOn")
    var isPageTurnLightingEffectOn: Int = 0, // 1: on, 0: off

    @ColumnInfo(name = "disableOSDimming")
    var disableOSDimming: Int = 0, // 1: On, 0: off

    @ColumnInfo(name = "dimmingValue")
    var dimmingValue: Float = 0f,

    @ColumnInfo(name = "pdfVerticalScrollDuration")
    var pdfVerticalScrollDuration: Float = 0f,

    @ColumnInfo(name = "hasSeenEditJumpsMessage")
    var hasSeenEditJumpsMessage: Int = 0, // 1: seen, 0: not seen

    @ColumnInfo(name = "hasCreatedAJumpButton")
    var hasCreatedAJumpButton: Int = 0, // 1: created, 0: not created

    @ColumnInfo(name = "hasCreatedAJumpTarget")
    var hasCreatedAJumpTarget: Int = 0, // 1: created, 0: not created

    @ColumnInfo(name = "isAlmeLiaOn")
    var isAlmeLiaOn: Int = 0 // 1: on, 0: off
)
