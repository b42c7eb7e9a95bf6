/*
 * Carries one required mutable string, ids, with no default value.
 */
package com.bridalor.ykxtapp.event

class UpdateExpirePopStatusEvent(var ids:String)
