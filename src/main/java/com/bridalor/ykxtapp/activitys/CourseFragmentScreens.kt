package com.bridalor.ykxtapp.activitys

/*
 * Screens the home tab's classes (CourseFragment) open under other names than the app's screens
 * carry, where the screen and the extras it reads are the same.
 */

/** Pays the balance order of a class (skuId, orderId, price: what the order still owes, as the order detail hands it on). */
typealias PayTailActivity = OrderPayActivity

/** The class's page to buy it again once it has expired (skuId). */
typealias PayDetailActivity = CourseDetailActivity

/** The user's orders. */
typealias OrderListActivity = MyOrderListActivity
