/*
 * Mutable holder for a new user's first name, last name, email and password.
 */
package com.zenvifen.vsheetmusic.network

data class VsmNewUser (

    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var password: String = ""

)
