/*
 * Mutable pair of a bank name and phone; as a plain class it gets no generated equals, hashCode or
 * copy.
 */
package com.bridalor.ykxtapp.entity

class BankPhoneBean(
    var bankName: String,
    var bankPhone: String
)
