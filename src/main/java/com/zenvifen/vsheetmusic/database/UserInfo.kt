package com.zenvifen.vsheetmusic.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_info_table")
data class UserInfo(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    // user info
    @ColumnInfo(name = "email_col")
    var email: String = "",

    @ColumnInfo(name = "is_user_logged_col")
    var is_user_logged: Int = 0, // 1: logged in, 0: not logged in

    @ColumnInfo(name = "is_user_member_col")
    var is_user_member: Int = 0, // 1: member, 0: not member

    @ColumnInfo(name = "is_user_active_member_col")
    var is_user_active_member: Int = 0, // 1: paying, 0: not paying

    @ColumnInfo(name = "user_expiration_date_col")
    var user_expiration_date: String = "", // in readable format

    @ColumnInfo(name = "timestamp_col")
    var timestamp: Int = 0, // in unix time format

    @ColumnInfo(name = "is_main_auto_sync_col")
    var isMainAutoSyncOn: Int = 0, // 1: Main Auto sync is on, 0: Main Auto sync is off

    @ColumnInfo(name = "is_auto_sync_col")
    var isAutoSyncOn: Int = 0, // 1: Auto sync is on, 0: Auto sync is off

    // app settings
    @ColumnInfo(name = "is_page_turn_lighting_effect_on_col")
    var isPageTurnLightingEffectOn: Int = 0, // 1: on, 0: off

    @ColumnInfo(name = "disable_os_dimming_col")
    var disableOSDimming: Int = 0, // 1: On, 0: off

    @ColumnInfo(name = "dimming_value_col")
    var dimmingValue: Float = 0f,

    @ColumnInfo(name = "pdf_vertical_scroll_duration_col")
    var pdfVerticalScrollDuration: Float = 0f,

    @ColumnInfo(name = "has_seen_edit_jumps_message_col")
    var hasSeenEditJumpsMessage: Int = 0, // 1: seen, 0: not seen

    @ColumnInfo(name = "has_created_a_jump_button_col")
    var hasCreatedAJumpButton: Int = 0, // 1: created, 0: not created

    @ColumnInfo(name = "has_created_a_jump_target_col")
    var hasCreatedAJumpTarget: Int = 0, // 1: created, 0: not created

    @ColumnInfo(name = "is_air_turn_on_col")
    var isAlmeLiaOn: Int = 0 // 1: on, 0: off
)
