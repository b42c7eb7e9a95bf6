/*
 * Captures the generic type List<AddressBean> so Gson can read a JSON array into that list.
 */
package com.bridalor.ykxtapp.activitys

import com.bridalor.ykxtapp.entity.AddressBean
import com.google.gson.reflect.TypeToken

class AddressListType : TypeToken<List<AddressBean>>()
